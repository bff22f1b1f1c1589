/*
 * Binds one row for a SearchHospitalListInfo item. Glide loads its image with the logo as
 * placeholder, and the caption, the info string and the department count go into three text views.
 * The class adds no state beyond what its superclass provides.
 */
package com.rensarel.smarttradetwo.adapter.help;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.help.SearchHospitalListInfo;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

public class HelpHospitalAdapter extends CommonAdapterUtil<SearchHospitalListInfo> {


    public HelpHospitalAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position) {
        RoundedImageView img = holder.getView(R.id.img);
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_count = holder.getView(R.id.tv_count);
        TextView tv_city = holder.getView(R.id.tv_city);
        final SearchHospitalListInfo info = getItem(position);
        Glide.with(mContext)
                .load(info.getImgUrl())
                .asBitmap()
                .placeholder(R.mipmap.logo)
                .into(img);
        tv_title.setText(info.getCaption());
        tv_city.setText(info.getInfo());
        // The number is followed directly by the num_of_department string. For example, 12 gives
        // "12" and then that label, with no separator added here.
        tv_count.setText(info.getNum() + mContext.getString(R.string.num_of_department));
    }
}
