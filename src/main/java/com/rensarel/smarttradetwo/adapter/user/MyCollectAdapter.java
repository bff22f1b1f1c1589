/*
 * Binds one row of a favourites list whose items may be hotels (UserCollectionHotelListInfo),
 * points-shop goods (PointShopGoods) or homestay houses (HouseInfo), and picks the views to fill
 * by the item's runtime type. The caller passes in the three lists of checked items and owns them;
 * this adapter only reads them through contains. The public isEdit flag decides whether each row's
 * check marker is shown. Changing the flag or a checked list changes nothing on screen until the
 * rows are bound again.
 */
package com.rensarel.smarttradetwo.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseInfo;
import com.rensarel.smarttradetwo.bean.user.PointShopGoods;
import com.rensarel.smarttradetwo.bean.user.UserCollectionHotelListInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

import java.util.ArrayList;

/**
 * 收藏的Adapter
 */
public class MyCollectAdapter<T> extends CommonAdapterUtil<T> {
    /**
     * Read on every fillData call: true shows the check marker on every row, false hides it.
     */
    public boolean isEdit = false;

    private ArrayList<PointShopGoods> list_Checked_pointShopGoodses;//积分商城商品被选中的项
    private ArrayList<UserCollectionHotelListInfo> list_Checked_categoryListInfos;//我的收藏—酒店被选中的项
   private ArrayList<HouseInfo> list_Checked_houseInfos;//我的收藏—房源被选中的项
    /**
     * The three checked lists are stored by reference, so the caller's later additions and
     * removals show on the next bind. Each list must be non-null while isEdit is true, because
     * contains is called on it.
     */
    public MyCollectAdapter(Context context, int layoutId,
                            ArrayList<UserCollectionHotelListInfo> list_Checked_categoryListInfos,
                            ArrayList<PointShopGoods> list_Checked_pointShopGoodses,ArrayList<HouseInfo> list_Checked_houseInfos) {
        super(context, layoutId);

        this.list_Checked_pointShopGoodses = list_Checked_pointShopGoodses;
        this.list_Checked_categoryListInfos = list_Checked_categoryListInfos;
        this.list_Checked_houseInfos = list_Checked_houseInfos;

    }

    /**
     * @param holder   ： 相应的item的ViewHolder
     * @param position ： 相应的item的position
     */
    @Override
    protected void fillData(ViewHolderUtil holder, int position) {
        // All views are fetched up front for every row, though each type branch uses only some of
        // them.
        ImageView img_head = (ImageView) holder.getView(R.id.img_head);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_footer = (TextView) holder.getView(R.id.tv_footer);
        TextView tv_region = (TextView) holder.getView(R.id.tv_region);
        TextView tv_collection_count = (TextView) holder.getView(R.id.tv_collection_count);
        TextView tv_price = (TextView) holder.getView(R.id.tv_price);
        Button btn_price = (Button) holder.getView(R.id.btn_price);
        TextView check_selected = (TextView) holder.getView(R.id.check_selected);

        T t = getItem(position);
        //我的收藏 --- 酒店
        if (t instanceof UserCollectionHotelListInfo) {
            //酒店
            UserCollectionHotelListInfo info = (UserCollectionHotelListInfo) t;
            // Glide loads the bitmap asynchronously and shows detail_default until it arrives.
            Glide.with(mContext)
                    .load(info.getHeadImgUrl())
                    .asBitmap()
                    .placeholder(R.mipmap.detail_default)
                    .into(img_head);

            tv_name.setText(info.getCaption());
            tv_footer.setText(info.getSubhead());
            tv_collection_count.setText(String.valueOf(info.getCollectionCount()));
            // TextUtils.isEmpty covers both null and "", and either case clears tv_price so that a
            // recycled row does not keep an old price.
            if (!TextUtils.isEmpty(info.getPoint())) {
                String integral = info.getPoint();
                // Example: point "500" gives "500" followed by the integral string resource.
                tv_price.setText(integral + mContext.getString(R.string.integral));
            } else {
                tv_price.setText("");
            }
            //添加编辑按钮的显示
            if (isEdit) {
                check_selected.setVisibility(View.VISIBLE);
                // contains relies on the bean's equals; under Object's default equals, only the
                // very same instance in the checked list counts as selected.
                if (list_Checked_categoryListInfos.contains(info)) {
                    check_selected.setBackgroundResource(R.mipmap.img_item_checked);
                } else {
                    check_selected.setBackgroundResource(R.mipmap.img_item_unchecked);
                }
            } else {
                check_selected.setVisibility(View.GONE);
            }
        }
        //我的积分商城收藏
        else if (t instanceof PointShopGoods) {
            PointShopGoods info = (PointShopGoods) t;
            Glide.with(mContext)
                    .load(info.getImgUrl())
                    .asBitmap()
                    .placeholder(R.mipmap.detail_default)
                    .into(img_head);
            tv_name.setText(info.getName());
            tv_collection_count.setText(String.valueOf(info.getCollectionCount()));

            // Example: price 20 and integral 300 give rmb_icon + "20" + or + "300" + integral,
            // joined with no extra spaces.
            StringBuilder total = new StringBuilder();
            total.append(mContext.getString(R.string.rmb_icon))
                    .append(info.getPrice())
                    .append(mContext.getString(R.string.or))
                    .append(info.getIntegral())
                    .append(mContext.getString(R.string.integral));
            tv_price.setText(total.toString());
            //添加编辑按钮的显示
            if (isEdit) {
                check_selected.setVisibility(View.VISIBLE);
                if (list_Checked_pointShopGoodses.contains(info)) {
                    check_selected.setBackgroundResource(R.mipmap.img_item_checked);
                } else {
                    check_selected.setBackgroundResource(R.mipmap.img_item_unchecked);
                }
            } else {
                check_selected.setVisibility(View.GONE);
            }
        }

        //我的收藏 --- 民宿房源列表
        else if (t instanceof HouseInfo) {
            HouseInfo houseInfo = (HouseInfo) t;

            // The house image path is relative and is prefixed with APIConstant.RENSAREL_HOST to
            // form the URL.
            Glide.with(mContext)
                    .load(APIConstant.RENSAREL_HOST + houseInfo.getHeadImg())
                    .asBitmap()
                    .placeholder(R.mipmap.detail_default)
                    .into(img_head);


            // getCaption(), getLocationInfo() and getPrice() are dereferenced without null checks,
            // so each must be non-null for a house item.
            tv_name.setText(houseInfo.getCaption().getCaption());
            tv_footer.setText(houseInfo.getLocationInfo().getAddress());
            // Region falls back from landmark name, to business name, to district name. Example:
            // an empty landmark and business "X" give "X".
            String region;
            if (StringHelper.isNotEmpty(houseInfo.getLocationInfo().getLandmarkName())) {
                region = houseInfo.getLocationInfo().getLandmarkName();
            } else if (StringHelper.isNotEmpty(houseInfo.getLocationInfo().getBusinessName())) {
                region = houseInfo.getLocationInfo().getBusinessName();
            } else {
                region = houseInfo.getLocationInfo().getDistrictName();
            }
            tv_region.setText(region);
            // Example: a nightly price of 188 shows "￥188/晚".
            btn_price.setText("￥"+houseInfo.getPrice().getPriceNight()+"/晚");
            // The adapter-level isEdit block below sets visibility again in both of its branches,
            // so the adapter flag decides what the user finally sees.
            if (houseInfo.isEdit()) {
                check_selected.setVisibility(View.VISIBLE);
            } else {
                check_selected.setVisibility(View.GONE);
            }

            //添加编辑按钮的显示
            if (isEdit) {
                check_selected.setVisibility(View.VISIBLE);
                if (list_Checked_houseInfos.contains(houseInfo)) {
                    check_selected.setBackgroundResource(R.mipmap.img_item_checked);
                } else {
                    check_selected.setBackgroundResource(R.mipmap.img_item_unchecked);
                }
            } else {
                check_selected.setVisibility(View.GONE);
            }
        }
    }
}
