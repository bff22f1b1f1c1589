/*
 * Binds one row per gift in a points order. Each row shows the gift image, loaded by Glide with a
 * placeholder, the gift name, the point value taken from the gift's model, and the amount.
 */
package com.rensarel.smarttradetwo.adapter.lottery;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderDetailInfo;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

/**
 * 领取奖品 - 积分奖开处理的礼品
 */
public class AdapterReceiveLotteryOrderGiftCardDetails extends CommonAdapterUtil<PointShopOrderDetailInfo> {
    public AdapterReceiveLotteryOrderGiftCardDetails(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void fillData(ViewHolderUtil viewHolder, int position) {
        RoundedImageView img = (RoundedImageView) viewHolder.getView(R.id.img);
        TextView tv_title = (TextView) viewHolder.getView(R.id.tv_title), tv_integral = (TextView) viewHolder.getView(R.id.tv_integral)
                , tv_count = (TextView) viewHolder.getView(R.id.tv_count);
        PointShopOrderDetailInfo info = getItem(position);
        // The placeholder is shown until the image loads, and it also covers a missing path.
        Glide.with(mContext).load(info.getGoodImgPath()).asBitmap().placeholder(R.mipmap.detail_default).into(img);
        tv_title.setText(info.getGoodName());
        // The integral is concatenated to "" so the format string receives it as text whatever its
        // numeric type.
        tv_integral.setText(mContext.getString(R.string.how_much_integral, "" + info.getModel().getIntegral()));
        tv_count.setText(mContext.getString(R.string.how_much_count, info.getAmount()));
    }
}
