/*
 * Binds one row per prize level, showing its name, the number of people, a preview of the first
 * gift and, when there are several gifts, a "view all" button. The adapter itself is the shared
 * click listener for every button. Each button carries its row position as a tag, so onClick can
 * find the level. That handler opens ActivityLotteryAtyLevelList with the level name and the whole
 * gift list serialised to JSON by Gson.
 */
package com.rensarel.smarttradetwo.adapter.lottery;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityLotteryAtyLevelList;
import com.rensarel.smarttradetwo.bean.lottery.NewLotteryLevelSet;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

/**
 * 抽奖 - 活动详情 - 奖品列表
 */
public class AdapterLotteryAtyDetail extends CommonAdapterUtil<NewLotteryLevelSet> implements View.OnClickListener {
    public AdapterLotteryAtyDetail(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void fillData(ViewHolderUtil viewHolder, int position) {
        TextView tv_level = (TextView) viewHolder.getView(R.id.tv_level), tv_user_count = (TextView) viewHolder.getView(R.id.tv_user_count),
                tv_count = (TextView) viewHolder.getView(R.id.tv_count), tv_model = (TextView) viewHolder.getView(R.id.tv_model),
                tv_title = (TextView) viewHolder.getView(R.id.tv_title), tv_goods_count = (TextView) viewHolder.getView(R.id.tv_goods_count);
        View view_shop_goods = viewHolder.getView(R.id.view_shop_goods), view_more = viewHolder.getView(R.id.view_more);
        Button btn_view_all = (Button) viewHolder.getView(R.id.btn_view_all);
        RoundedImageView img = (RoundedImageView) viewHolder.getView(R.id.img);
        NewLotteryLevelSet info = getItem(position);
        tv_level.setText(info.getName());
        tv_user_count.setText(mContext.getString(R.string.how_much_people, info.getNum()));
        // Only the first gift is previewed. When isEmpty reports no gifts, the whole goods block
        // is hidden instead.
        if (!isEmpty(info.getGiftList())) {
            view_shop_goods.setVisibility(View.VISIBLE);
            ShopingCartInfo gift = info.getGiftList().get(0);
            Glide.with(mContext).load(gift.getGoodInfo().getImgUrl()).asBitmap().placeholder(R.mipmap.detail_default).into(img);
            tv_title.setText(gift.getGoodInfo().getName());
            tv_count.setText(mContext.getString(R.string.how_much_count, gift.getAmount()));
            // The spec line is the `standard` label, a full-width colon and the model name.
            String strModel = mContext.getString(R.string.standard) + "：" + gift.getModelInfo().getName();
            tv_model.setText(strModel);
            // The "more" block appears only for two or more gifts. For example, 3 gifts formats
            // `how_many_award` with 3.
            if (info.getGiftList().size() > 1) {
                view_more.setVisibility(View.VISIBLE);
                tv_goods_count.setText(mContext.getString(R.string.how_many_award, info.getGiftList().size()));
                // The tag is rewritten on every bind, so a recycled button always points at its
                // current row.
                btn_view_all.setTag(position);
                btn_view_all.setOnClickListener(this);
            } else {
                // Hidden explicitly so a recycled row that once had several gifts does not keep
                // showing the block.
                view_more.setVisibility(View.GONE);
            }
        } else {
            view_shop_goods.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_view_all:
                // Unboxes the Integer position stored as the tag in fillData.
                int position = (int) v.getTag();
                NewLotteryLevelSet info = getItem(position);
                // The target screen receives the level name as "name" and the gift list as a JSON
                // string under "list".
                mContext.startActivity(new Intent(mContext, ActivityLotteryAtyLevelList.class)
                        .putExtra("name", info.getName()).putExtra("list", GsonHelper.getGson().toJson(info.getGiftList())));
                break;
        }
    }
}
