/*
 * Binds one guest review per list row from a HouseEvaluateInfo, filling an avatar, a date, a
 * display name and the review text; the base CommonAdapterUtil supplies the row holder, the item
 * at each position and mContext.
 */
package com.rensarel.smarttradetwo.adapter.house_short_rent;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseEvaluateInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

public class AdapterHouseShortRentEvaluateDialog extends CommonAdapterUtil<HouseEvaluateInfo> {
    public AdapterHouseShortRentEvaluateDialog(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position) {
        RoundedImageView img_head = holder.getView(R.id.img_head);
        TextView tv_date = holder.getView(R.id.tv_date);
        TextView tv_name = holder.getView(R.id.tv_name);
        TextView tv_content = holder.getView(R.id.tv_content);
        HouseEvaluateInfo info = getItem(position);


        // The avatar path is joined to RENSAREL_HOST, so getUserFace must be a path relative to that
        // host; the placeholder shows until the bitmap loads.
        Glide.with(mContext)
                .load(APIConstant.RENSAREL_HOST + info.getUserFace())
                .asBitmap()
                .placeholder(R.mipmap.img_team_default_user)
                .into(img_head);
        // Dates longer than 10 characters are cut to their first 10, so a 19-character timestamp
        // keeps only its leading 10 characters, while shorter values are shown whole; getCreatedOn
        // must not be null here.
        if (info.getCreatedOn().length() > 10){
            tv_date.setText(info.getCreatedOn().substring(0,10));
        }else {
            tv_date.setText(info.getCreatedOn());
        }

        tv_name.setText(info.getUserShowName());
        tv_content.setText(info.getEvaluate());
    }
}
