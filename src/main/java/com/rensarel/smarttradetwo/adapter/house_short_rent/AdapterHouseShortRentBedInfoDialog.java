/*
 * Binds each bed-support entry to one dialog row: the row shows the entry's name, and a marker
 * image appears only when the entry has pictures or a description. Items come from the list handed
 * to the constructor, and fillData fills one row per position.
 */
package com.rensarel.smarttradetwo.adapter.house_short_rent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseSupportDetail;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

import java.util.List;

public class AdapterHouseShortRentBedInfoDialog extends CommonAdapterUtil<HouseSupportDetail> {

    public AdapterHouseShortRentBedInfoDialog(Context context, int layoutId, List<HouseSupportDetail> list) {
        super(context, layoutId, list);
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position) {
        TextView tv_content = (TextView) holder.getView(R.id.tv_content);
        ImageView img_mark = (ImageView) holder.getView(R.id.img_mark);
        HouseSupportDetail info = getItem(position);

        tv_content.setText(info.getName());
        // The marker is hidden only when both the image path list and the description are empty.
        // Any one of them is enough to show it, which matches when the bed dialog's click handler
        // opens a detail screen.
        if (isEmpty(info.getImgFilePathList()) && TextUtils.isEmpty(info.getDecribe())) {
            img_mark.setVisibility(View.GONE);
        } else {
            img_mark.setVisibility(View.VISIBLE);
        }
    }
}
