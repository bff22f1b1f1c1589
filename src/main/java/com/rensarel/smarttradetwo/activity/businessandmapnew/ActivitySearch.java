/*
 * Shows a search box over a list of earlier search terms and reports the chosen keyword to other
 * screens through RxBus event 3 before closing. History lives in the private preferences file
 * posvisithistory under the keys "0", "1", "2" and so on. selectFromShare reads them in order into
 * searchHistory and the adapter, putToShare writes a term under the next index, and
 * deleteShareFile wipes the file and reloads. initViews must run after ButterKnife.bind because it
 * uses the bound views, and it creates the adapter before selectFromShare hands it the list.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.customer.MyCustomAdapter;
import com.rensarel.smarttradetwo.activity.customer.OnItemClickListener;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.RxBus;

import java.util.ArrayList;

import rx.functions.Action1;

public class ActivitySearch extends BaseActivity {
    ///////////////// *****************   INITIALIZE   ***************** /////////////////
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.mRecycleView)
    RecyclerView mRecycleView;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.tv_clearhistory)
    TextView tvClearhistory;
    /**
     * Mirrors the stored history in key order, so its size is the next free key when a new term is
     * saved.
     */
    ArrayList<String> searchHistory;
    MyCustomAdapter<String> visitHistoryAdapter;

    ///////////////// *****************   INITIALIZE   ***************** /////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shsearch);
        // Fills the @Bind fields; initViews below dereferences them, so this call must come first.
        ButterKnife.bind(this);

        initViews();
    }

    /**
     * Makes the field focusable and toggles the soft keyboard; toggling shows it when it is
     * hidden, so this is called once as the screen opens.
     */
    void EdittextGetFocus(EditText et) {
        et.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void initViews() {
        super.initViews();
        searchHistory = new ArrayList<>();

        //这里是监听输入法的搜索键
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key publishes the text; other editor actions fall
                // through to return false so their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Bundle bundle = new Bundle();
                    bundle.putString("keyword", etSearch.getText().toString());
                    RxBus.getInstance().send(3, bundle);

                    // Example: with keys "0" and "1" stored, size is 2, so the term is saved under
                    // "2"; a repeated term is saved again under a new key.
                    putToShare(searchHistory.size(), etSearch.getText().toString());

                    finish();
                }
                return false;
            }
        });

        //获得焦点
        EdittextGetFocus(etSearch);

        // Cancel publishes an empty keyword, yet still saves whatever text is typed to history.
        // bindToLifecycle ties the click subscription to the activity's lifecycle.
        RxView.clicks(btnCancel).compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Bundle bundle = new Bundle();
                        bundle.putString("keyword", "");
                        RxBus.getInstance().send(3, bundle);
                        putToShare(searchHistory.size(), etSearch.getText().toString());

                        finish();
                    }
                });

        RxView.clicks(tvClearhistory).compose(this.<Void>bindToLifecycle())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Clears every stored term, then reloads so the list shows empty.
                        deleteShareFile();
                    }
                });
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        //设置适配器
        visitHistoryAdapter = new MyCustomAdapter<String>(this, searchHistory, R.layout.item_pos_searshhistory) {
            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
                super.onBindViewHolder(holder, position);
                TextView text = (TextView) holder.itemView.findViewById(R.id.tv_name);
                // Each row shows the history term at its position.
                text.setText(Datas.get(position));
            }
        };
        //添加单击事件

        visitHistoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
                Bundle bundle = new Bundle();
                // Tapping a row publishes that stored term as the keyword without saving it again.
                bundle.putString("keyword", visitHistoryAdapter.getDate().get(position));
                RxBus.getInstance().send(3, bundle);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
            }
        });
        //添加分割线
        mRecycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private Paint dividerPaint;
            // Divider height in pixels; onDraw draws it and getItemOffsets reserves the same
            // space, so both must use this value.
            private int mydevider = 1;

            {
                dividerPaint = new Paint();
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                //获得还有多少个
                int count = parent.getChildCount();

                int left = parent.getPaddingLeft();//指的是RecycleView里面得到的数据对齐，即距离左边或者右边的距离
                int right = parent.getWidth() - parent.getPaddingRight();

                dividerPaint.setColor(0xffcccccc);//设置颜色
                // Stops at count - 1 so no line is drawn below the last visible row: with three
                // rows, lines go under rows 0 and 1 only. Each line spans the width inside the
                // horizontal padding, from the child's bottom to one pixel lower.
                for (int i = 0; i < count - 1; i++) {
                    View view = parent.getChildAt(i);

                    float t = view.getBottom();//点：矩形距离上矩形的位置
                    float b = view.getBottom() + mydevider;//点：矩形距离下矩形的位置
                    c.drawRect(left, t, right, b, dividerPaint);//画矩形的方法，其中这里是画一个长方形
                }
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Reserves one pixel under every row, the last one included, so the drawn lines do
                // not overlap the next row.
                outRect.bottom = mydevider;
            }
        });

        mRecycleView.setAdapter(visitHistoryAdapter);

        // Must follow the adapter's creation, because selectFromShare calls into
        // visitHistoryAdapter.
        selectFromShare();
    }


    private void selectFromShare() {
        SharedPreferences share = getSharedPreferences("posvisithistory", Context.MODE_PRIVATE);

        // Cleared first so a reload after deleteShareFile does not keep old terms.
        searchHistory.clear();
        int i = 0;
        // Reads consecutive keys from "0" until the first missing or empty one, so the keys must
        // stay gap-free; a gap would hide every later entry.
        while (!share.getString(i + "", "").equals("")) {
            searchHistory.add(share.getString(i + "", ""));
            i++;
        }

        visitHistoryAdapter.setListAndRefresh(searchHistory);
    }


    private void deleteShareFile() {
        SharedPreferences share = getSharedPreferences("posvisithistory", Context.MODE_PRIVATE);
        share.edit().clear().commit();
        selectFromShare();
    }

    private void putToShare(int i, String name) {
        // Blank input is not saved, since selectFromShare treats an empty value as the end of the
        // history.
        if (!name.equals("")) {
            SharedPreferences share = getSharedPreferences("posvisithistory", Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = share.edit();
            editor.putString(i + "", name);
            // commit writes synchronously, so the entry is stored before finish closes the screen.
            editor.commit();
        }
    }

    @Override
    protected void onPause() {
        // Disables the transition animation as this screen leaves.
        overridePendingTransition(0, 0);
        super.onPause();
    }
}
