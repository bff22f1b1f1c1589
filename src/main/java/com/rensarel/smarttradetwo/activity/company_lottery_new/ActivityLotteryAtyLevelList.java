/*
 * Shows a read-only list of the prize items for one lottery level, with the level name and the
 * items handed in through the Intent as a string and a JSON array. onCreate inflates the shared
 * swipe-list layout, parses the extras, then binds the views. The parsed list goes straight to the
 * inner adapter, which fills one row per item with image, name, amount and model. Refresh and
 * load-more are turned off, so the list stays as it was passed in.
 */
package com.rensarel.smarttradetwo.activity.company_lottery_new;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

import java.util.List;

public class ActivityLotteryAtyLevelList extends BaseActivity {

    private String levelName;
    private List<ShopingCartInfo> list;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @Bind(R.id.swipe_target)
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_swipe_list);
        // getIntentData has to run before initViews, since initViews uses levelName for the title
        // and list for the adapter.
        getIntentData(savedInstanceState);
        initViews();
    }

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        levelName = getIntent().getStringExtra("name");
        list = GsonHelper.getGson().fromJson(getIntent().getStringExtra("list"), new TypeToken<List<ShopingCartInfo>>() {
        }.getType());
        // A missing name, or a list that isEmpty rejects, brings up the data-error exit dialog,
        // but onCreate still goes on to initViews.
        if (TextUtils.isEmpty(levelName) || isEmpty(list)) {
            showExitDialog(R.string.data_wrong);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding follows super.initViews and must come before the bound fields are touched on the
        // next lines.
        ButterKnife.bind(this);
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        title.setText(levelName);
        AdapterLotteryAtyLevelList adapter = new AdapterLotteryAtyLevelList(this, R.layout.item_adapter_lottery_aty_level_list, list);
        listView.setAdapter(adapter);
    }

    private class AdapterLotteryAtyLevelList extends CommonAdapterUtil<ShopingCartInfo> {

        AdapterLotteryAtyLevelList(Context context, int layoutId, List<ShopingCartInfo> items) {
            super(context, layoutId, items);
        }

        @Override
        protected void fillData(ViewHolderUtil holder, int position) {
            RoundedImageView img = holder.getView(R.id.img);
            TextView tv_count = holder.getView(R.id.tv_count);
            TextView tv_model = holder.getView(R.id.tv_model);
            TextView tv_title = holder.getView(R.id.tv_title);

            View line  = holder.getView(R.id.line);

            ShopingCartInfo gift = getItem(position);
            Glide.with(mContext)
                    .load(gift.getGoodInfo().getImgUrl())
                    .asBitmap()
                    .placeholder(R.mipmap.detail_default)
                    .into(img);
            tv_title.setText(gift.getGoodInfo().getName());
            tv_count.setText(mContext.getString(R.string.how_much_count, gift.getAmount()));
            // The model line is the localized "standard" label, a full-width colon, then the model
            // name.
            String str_money = mContext.getString(R.string.standard) + "：" + gift.getModelInfo().getName();
            tv_model.setText(str_money);

            // The divider is hidden only on the last row; with 3 items, position 2 gets GONE and
            // positions 0 and 1 stay VISIBLE.
            line.setVisibility(position==getCount()-1?View.GONE:View.VISIBLE);
        }
    }
}
