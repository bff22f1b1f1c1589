/*
 * Shows a house's facilities as a grid of icon-and-label cells, limited to those the house has and
 * to ten at most. setListAndRefresh keeps the full list in list and builds a filtered copy, and
 * getCount, getItem and so fillData all read that copy, so every position refers to a filtered
 * entry. A small mark appears on cells that carry a picture or a description.
 */
package com.rensarel.smarttradetwo.adapter.house_short_rent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseAllSupportBaseDetail;
import com.rensarel.smarttradetwo.utils.HouseRentUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

import java.util.ArrayList;
import java.util.List;

public class AdapterHouseShortRentFacilities extends CommonAdapterUtil<HouseAllSupportBaseDetail> {

    public AdapterHouseShortRentFacilities(Context context, int layoutId) {
        super(context, layoutId);
    }

    /**
     * Filtered copy of list; null until setListAndRefresh first runs, which is why getCount goes
     * through the isEmpty check.
     */
    private List<HouseAllSupportBaseDetail> realList;

    @Override
    public void setListAndRefresh(List<HouseAllSupportBaseDetail> list) {
        this.list = list;
        // only the facilities the house has, at most 10
        realList = new ArrayList<>();
        for (HouseAllSupportBaseDetail bean:list
             ) {
            if (bean.isHave()){
                realList.add(bean);
            }
            // The size check comes after the add, so the loop stops as soon as the tenth kept
            // facility is added; e.g. 25 entries with 12 present yield the first 10 present ones.
            if (realList.size() >= 10){
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return isEmpty(realList) ? 0 : realList.size();
    }

    @Override
    public HouseAllSupportBaseDetail getItem(int arg0) {
        return  realList.get(arg0);
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position) {
        TextView text = holder.getView(R.id.text);
        ImageView img_mark = holder.getView(R.id.img_mark);

        HouseAllSupportBaseDetail info = getItem(position);
        Drawable drawable = HouseRentUtil.getSupportsDrawable(mContext, info.getCode(), false, false);
        text.setCompoundDrawables(null, drawable, null, null);
        text.setText(info.getName());

        // The mark is hidden only when both the image path and the description are empty.
        if (TextUtils.isEmpty(info.getImgFilePath()) && TextUtils.isEmpty(info.getDecribe())) {
            img_mark.setVisibility(View.GONE);
        } else {
            img_mark.setVisibility(View.VISIBLE);
        }
    }
}
