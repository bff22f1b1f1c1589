/*
 * Shows and edits the list of prizes for one prize level of a lottery, then hands the edited list
 * back to the caller. onCreate reads the level index, a details-only flag and any existing list
 * from the intent, binds the views, and wraps the list in SelectLotteryListAdapter, through which
 * select-all and delete act. Adding a prize opens ActivityMainLswlNew for a result, and the chosen
 * item is merged into the same list the adapter shows. Pressing back always returns that list
 * together with the level index as RESULT_OK.
 */
package com.rensarel.smarttradetwo.activity.company_lottery_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.ActivityMainLswlNew;
import com.rensarel.smarttradetwo.adapter.lottery.SelectLotteryListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;
import com.rensarel.smarttradetwo.widgets.FlowLayout;

import java.util.ArrayList;

/**
 * 选择奖品列表
 */
public class ActivitySelectLotteryListFromUSang extends BaseActivity {
    /**
     * Zero-based prize level from the "number" extra; it picks the title and is sent back as
     * "position" so the caller knows which level was edited.
     */
    private int titleNumber;
    private ShopingCartInfo shoppingCartInfo;
    private SelectLotteryListAdapter selectLotteryListAdapter;
    private CheckableImageView img_all;
    private LinearLayout btn_all;
    private TextView tv_money;
    private ListView swipe_target;
    private LinearLayout addLlyt;
    /**
     * Passed to the adapter and returned on back; additions made in onActivityResult are followed
     * by notifyDataSetChanged so the adapter redraws.
     */
    private ArrayList<ShopingCartInfo> ShopingCartInfoLists;
    private LinearLayout bottom_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_lottery_list_from_usang);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Defaults to 0, the first-prize level, when the extra is absent.
        titleNumber = getIntent().getIntExtra("number", 0);
        boolean isShowDetails = getIntent().getBooleanExtra("isShowDetails", false);
        // Starts as an empty list so the adapter never receives null when the caller sends no
        // list.
        ShopingCartInfoLists = new ArrayList<>();
        //得到传递过来的对象
        shoppingCartInfo = (ShopingCartInfo) getIntent().getSerializableExtra("list_ShopingCartInfos");
        if (getIntent().getSerializableExtra("ShopingCartInfoLists") != null) {
            ShopingCartInfoLists = (ArrayList<ShopingCartInfo>) getIntent().getSerializableExtra("ShopingCartInfoLists");
        }
        // Must run after titleNumber is read, because setTitle uses it, and before the adapter is
        // built, because the adapter receives img_all, tv_money and bottom_ll, which are found
        // here.
        initViews();
        //设置奖品列表
        selectLotteryListAdapter = new SelectLotteryListAdapter(this, ShopingCartInfoLists, img_all, tv_money, bottom_ll, isShowDetails);
        swipe_target.setAdapter(selectLotteryListAdapter);
        // Details mode hides adding prizes and select-all, while the same flag is also passed to
        // the adapter.
        if (isShowDetails) {
            addLlyt.setVisibility(View.GONE);
            btn_all.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitle();
        TextView hintTv = (TextView) findViewById(R.id.hintTv);
        addLlyt = (LinearLayout) findViewById(R.id.addLlyt);
        swipe_target = (ListView) findViewById(R.id.swipe_target);
        btn_all = (LinearLayout) findViewById(R.id.btn_all);
        btn_all.setOnClickListener(this);
        img_all = (CheckableImageView) findViewById(R.id.img_all);
        Button btn_del = (Button) findViewById(R.id.btn_del);
        btn_del.setOnClickListener(this);
        tv_money = (TextView) findViewById(R.id.tv_money);
        SwipeToLoadLayout swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        bottom_ll = (LinearLayout) findViewById(R.id.bottom_ll);
        // The bottom bar starts hidden; the adapter receives this view together with the money
        // text and the select-all icon.
        bottom_ll.setVisibility(View.GONE);
        // Pull-to-refresh and load-more are both off because the list comes entirely from the
        // intent and from prizes added here.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        // The empty view is added to the swipe layout's parent so the ListView can show it in
        // place of an empty list.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, (ViewGroup) swipeToLoadLayout.getParent(), false);
        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        emptyView.setLayoutParams(params);
        ((ViewGroup) swipeToLoadLayout.getParent()).addView(emptyView);
        swipe_target.setEmptyView(emptyView);
        addLlyt.setOnClickListener(this);
        //设置提示文字
        hintTv.setText("添加奖品");
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_all://全选
                // Toggles first, then reads the new state: checked selects every row, unchecked
                // clears the selection.
                img_all.toggle();
                if (img_all.isChecked()) {
                    selectLotteryListAdapter.checkedAll();
                } else {
                    selectLotteryListAdapter.removeAll();
                }
                break;
            case R.id.btn_del://删除
                selectLotteryListAdapter.delChecked();
                break;
            case R.id.addLlyt://添加奖品
                Intent intent = new Intent(this, ActivityMainLswlNew.class);
                intent.putExtra("fromLottery", true);
                // Request code 139 must match the check in onActivityResult.
                startActivityForResult(intent, 139);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave the list untouched.
        if (requestCode == 139 && resultCode == RESULT_OK) {
            data.getIntExtra("posUserId", 0);
            shoppingCartInfo = (ShopingCartInfo) data.getSerializableExtra("list_ShopingCartInfos");
            if (shoppingCartInfo != null) {
                // contains and indexOf rely on ShopingCartInfo equality, so picking an item
                // already in the list raises its amount by one, e.g. 2 becomes 3, instead of
                // adding a second row.
                if (ShopingCartInfoLists.contains(shoppingCartInfo)) {
                    ShopingCartInfo shopingCartInfo = ShopingCartInfoLists.get(ShopingCartInfoLists.indexOf(shoppingCartInfo));
                    shopingCartInfo.setAmount(shopingCartInfo.getAmount() + 1);
                } else {
                    ShopingCartInfoLists.add(shoppingCartInfo);
                }
                selectLotteryListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("ShopingCartInfoLists", ShopingCartInfoLists);
        intent.putExtra("position", titleNumber);
        this.setResult(RESULT_OK, intent);
        // The result is set before super.onBackPressed finishes the activity so the caller
        // receives it.
        super.onBackPressed();
    }

    /**
     * 根据传过来的 position
     * 设置对应的标题
     */
    private void setTitle() {
        // Maps the zero-based index to a one-based level: 0 gives the first-prize title and 9 the
        // tenth; any other value leaves the title as it was.
        switch (titleNumber+1) {
            case 1:
                title.setText("一等奖奖品");
                break;
            case 2:
                title.setText("二等奖奖品");
                break;
            case 3:
                title.setText("三等奖奖品");
                break;
            case 4:
                title.setText("四等奖奖品");
                break;
            case 5:
                title.setText("五等奖奖品");
                break;
            case 6:
                title.setText("六等奖奖品");
                break;
            case 7:
                title.setText("七等奖奖品");
                break;
            case 8:
                title.setText("八等奖奖品");
                break;
            case 9:
                title.setText("九等奖奖品");
                break;
            case 10:
                title.setText("十等奖奖品");
                break;
        }
    }
}
