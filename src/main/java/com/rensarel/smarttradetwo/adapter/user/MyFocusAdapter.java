/*
 * Binds rows of the followed-companies list from EpInfoList items. setModify shows or hides each
 * row's selection marker. The marker image shows whether the item is in the list passed to the
 * constructor, which the caller keeps and changes. setModify only stores the flag, so rows change
 * when they are next bound.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.member.EpInfoList;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

import java.util.ArrayList;

/**
 * 我关注的图片浏览的Adapter
 */
public class MyFocusAdapter<T> extends CommonAdapterUtil<T> {

    /**
     * Selected companies, held by reference and only read here through contains, which relies on
     * EpInfoList's equals.
     */
    private ArrayList<EpInfoList> mepInfoLists;
    private boolean isModify;

    public void setModify(boolean isModify) {
        this.isModify = isModify;
    }

    public MyFocusAdapter(Context context, int layoutId, ArrayList<EpInfoList> mepInfoLists) {
        super(context, layoutId);
        this.mepInfoLists = mepInfoLists;
    }

    /**
     * @param holder   ： 相应的item的ViewHolder
     * @param position ： 相应的item的position
     */
    @Override
    protected void fillData(ViewHolderUtil holder, int position) {
        ImageView img_head = (ImageView) holder.getView(R.id.img_head);
        TextView tv_comany_name = (TextView) holder.getView(R.id.tv_comany_name);
        TextView tv_company_address = (TextView) holder.getView(R.id.tv_company_address);
        TextView tv_company_industry = (TextView) holder.getView(R.id.tv_company_industry);
        TextView tv_view_count = (TextView) holder.getView(R.id.tv_view_count);
        TextView check_selected_all = (TextView) holder.getView(R.id.check_selected_all);
        //加载数据
        T t = getItem(position);
        // Visibility is decided before the type check, so it applies to items of any type.
        if (isModify){
            check_selected_all.setVisibility(View.VISIBLE);
        }else {
            check_selected_all.setVisibility(View.GONE);
        }
        if (t instanceof EpInfoList){
            EpInfoList epInfoList = (EpInfoList) t;
            // The checked or unchecked image is set even while the marker is hidden, so it is
            // already correct when modify mode is turned on.
            if (mepInfoLists.contains(epInfoList)) {
                check_selected_all.setBackgroundResource(R.mipmap.img_item_checked);
            } else {
                check_selected_all.setBackgroundResource(R.mipmap.img_item_unchecked);
            }
            Glide.with(mContext)
                    .load(epInfoList.getImageUrl())
                    .asBitmap()
                    .placeholder(R.mipmap.detail_default)
                    .into(img_head);
                tv_comany_name.setText(epInfoList.getCaption());
                // Without location info the address is cleared, so a recycled row does not keep the
                // previous company's address.
                if (epInfoList.getLocationInfo()!=null){
                    // City and district names are joined with no separator. Example: "A" and "B"
                    // show "AB".
                    tv_company_address.setText(epInfoList.getLocationInfo().getCityName()+epInfoList.getLocationInfo().getDistrictName());
                } else {
                    tv_company_address.setText("");
                }
                tv_company_industry.setText(epInfoList.getEpIndustryTest());
                // Appending "" turns the click count into a String for setText.
                tv_view_count.setText(epInfoList.getClickNum()+"" );
        }
    }
}
