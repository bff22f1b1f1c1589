/*
 * Fetches a list of categories from the server, shows each as an image with a caption in a single
 * column, and hands the tapped category's id back to the calling screen. onCreate builds the views
 * around the still-empty listInfo, then starts an asynchronous GET. A successful reply replaces
 * listInfo and installs a new adapter. onEnterAnimationComplete installs an adapter again and
 * plays the layout animation. A tap on an item, or the cancel button, puts a "categoryid" extra
 * into the result under result code 131 and closes the screen; cancel sends an empty id.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopClassInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.widgets.SpacesItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCategory extends BaseActivity {

    RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    /**
     * The network callback replaces this list object rather than filling it, and each adapter
     * keeps the reference it was built with, so new data shows only after a new adapter is set.
     */
    private ArrayList<PointShopClassInfo> listInfo = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
        GetPointShopClassListInfoReplay();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // The cancel path returns the same result code as an item tap, so the caller can
                // tell them apart only by the empty id.
                Intent i = new Intent(this,ActivityMainLswlNew.class);
                i.putExtra("categoryid","");
                setResult(131,i);
                finish();
                break;

        }
    }
    @Override
    public void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
        // A new adapter is built from whatever listInfo holds at this moment, so the animation
        // runs over loaded items if the reply has already arrived and over an empty list
        // otherwise.
        setRecyclerAdapter(recyclerView);
        recyclerView.scheduleLayoutAnimation();
    }
    private void setRecyclerAdapter(RecyclerView recycler) {
        adapter = new RecyclerViewAdapter(listInfo);
        recycler.setAdapter(adapter);
    }
    @Override
    protected void initViews() {
        super.initViews();
        rightButton.setText("取消");
        rightButton.setVisibility(View.GONE);
        title.setText("选择分类");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A span count of 1 makes the grid a single vertical column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        //设置Item增加、移除动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        SpacesItemDecoration decoration=new SpacesItemDecoration(10);
        recyclerView.addItemDecoration(decoration);
        // At this point listInfo is still empty, so the list shows no rows until the server reply
        // is handled.
        setRecyclerAdapter(recyclerView);
    }
    private void GetPointShopClassListInfoReplay() {
        OkHttpUtils.get()
                .url(APIConstant.GetPointShopClassListInfoReplay)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int error = jsonObject.getInt("error");
                            // Only error 0 replaces the data; any other code leaves the current
                            // list, and malformed JSON is only logged.
                            if (error == 0) {
                                JSONArray jsonArray = jsonObject.getJSONArray("items");
                                String jipinList = jsonArray.toString();
                                // The TypeToken keeps the element type of the ArrayList, which
                                // Gson needs because generic types are erased at run time.
                                listInfo = GsonHelper.getGson().fromJson(jipinList, new TypeToken<ArrayList<PointShopClassInfo>>() {
                                }.getType());
                                setRecyclerAdapter(recyclerView);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public  class MyHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;
        public MyHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView1);
            textView = (TextView) itemView.findViewById(R.id.textView1);
        }
    }
    /**
     * Holds the position and the list that were current when the row was bound, and looks up the
     * clicked item from them.
     */
    public class MyClickListener implements View.OnClickListener {
        private int position;
        private ArrayList<PointShopClassInfo> list;
        public MyClickListener(int position, ArrayList<PointShopClassInfo> list) {
            this.position = position;
            this.list = list;
        }
        @Override
        public void onClick(View v) {
            Intent intent =new Intent();
            intent.putExtra("categoryid",list.get(position).getClassId());
            setResult(131,intent);
            finish();
            onBackPressed();
        }
    }
    public class RecyclerViewAdapter extends RecyclerView.Adapter<MyHolder> {
        public  ArrayList<PointShopClassInfo> list;
        public RecyclerViewAdapter(ArrayList<PointShopClassInfo> list) {
            // getbeans turns a null list into an empty one, so getItemCount never dereferences
            // null.
            this.list = getbeans(list);
        }
        @Override
        public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(ActivityCategory.this).inflate(R.layout.imagebtn,viewGroup,false);
            MyHolder holder = new MyHolder(view);
            return holder;
        }
        private ArrayList<PointShopClassInfo> getbeans(ArrayList<PointShopClassInfo> list) {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }
        private void reflash(ArrayList<PointShopClassInfo> list) {
            list = getbeans(list);
            this.list = list;
            notifyDataSetChanged();
        }
        @Override
        public int getItemCount() {
            return list.size();
        }
        @Override
        public void onBindViewHolder(MyHolder arg0, int arg1) {
            // Glide decodes the image as a bitmap and shows the default picture until it has
            // loaded.
            Glide.with(ActivityCategory.this).load(list.get(arg1).getImgUrl()).asBitmap().placeholder(R.mipmap.detail_default)
                    .into(arg0.imageView);
            arg0.textView.setText(list.get(arg1).getCaption());
            arg0.textView.setTextSize(16);

            // A new listener is attached on every bind, so a recycled row always reports its
            // current position.
            arg0.itemView.setOnClickListener(new MyClickListener(arg1, list));
        }
    }


}
