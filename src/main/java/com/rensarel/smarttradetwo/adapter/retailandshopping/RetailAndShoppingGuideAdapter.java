/*
 * Backs the mall list of the retail and shopping guide. Each row shows the mall's picture, name,
 * address, phone and distance, plus a block for the first product the mall sells. The user
 * location and local city ID given at construction are passed on, together with the tapped mall,
 * to the shop business screen and the map screen. The phone link asks for confirmation in a dialog
 * before starting a call, and the product parts open the picture screen. Each click listener keeps
 * only a position and looks the mall up in the current list when clicked.
 */
package com.rensarel.smarttradetwo.adapter.retailandshopping;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.retail_and_shopping_guide.ActivityAllRetailShoppingGuideMapMarker;
import com.rensarel.smarttradetwo.activity.retail_and_shopping_guide.ActivityBusinessOfShop;
import com.rensarel.smarttradetwo.activity.retail_and_shopping_guide.ActivityPictureShow;
import com.rensarel.smarttradetwo.bean.publish.PosRetail;
import com.rensarel.smarttradetwo.bean.retailandshopping.PosMall;
import com.rensarel.smarttradetwo.bean.retailandshopping.ProductImage;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.StringHelper;

import java.util.ArrayList;

/**
 * 零售与导购--所有的商城列表
 */

public class RetailAndShoppingGuideAdapter extends BaseAdapter {

    //上下文对象
    private Context mContext;

    //覆盖物集合（缓存）
    ArrayList<PosMall> list_PosMalls = new ArrayList<>();

    //所有商城
    private ArrayList<PosMall> list_PosMall;

    /**
     * Inflates rows from item_retail_shopping_guide_main.
     */
    private LayoutInflater listContainer;

    /**
     * The user's location, passed unchanged to the map and shop screens; the shop click also reads
     * its city name.
     */
    private BDLocation mBDLocation;
    //当前城市的ID
    private String cityId_localCity;

    /**
     * Holds the holder of the row drawn last. getView overwrites it on every call, so it carries
     * no state from one row to the next.
     */
    private ViewHolder viewHolder = null;

    /**
     * A null mall list becomes empty. The location and city ID are stored only so the click
     * listeners can forward them.
     */
    public RetailAndShoppingGuideAdapter(Context mContext, ArrayList<PosMall> list_PosMall, BDLocation mBDLocation, String cityId_localCity) {
        this.mContext = mContext;
        this.mBDLocation = mBDLocation;
        this.cityId_localCity = cityId_localCity;
        this.list_PosMall = getBeans(list_PosMall);
        this.listContainer = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Both branches give the list size: zero for an empty list, otherwise the size itself.
        return list_PosMall.size() == 0 ? 0 : list_PosMall.size();
    }

    @Override
    public PosMall getItem(int position) {
        return list_PosMall.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //商城名称
    String name = "";

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on each call, but for a recycled row it is replaced at once by
        // the one saved in the view's tag.
        viewHolder = new ViewHolder();
        if (convertView == null) {
            convertView = listContainer.inflate(R.layout.item_retail_shopping_guide_main, null);
            viewHolder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            viewHolder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
            viewHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.img_tel = (ImageView) convertView.findViewById(R.id.img_tel);
            viewHolder.img_online_chat = (ImageView) convertView.findViewById(R.id.img_online_chat);
            // ll_product, ll_phone, ll_address and ll_detail are kept as plain Views, since only
            // visibility and click listeners are set on them.
            viewHolder.ll_product = convertView.findViewById(R.id.ll_product);
            viewHolder.img_product_head = (ImageView) convertView.findViewById(R.id.img_product_head);
            viewHolder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            viewHolder.tv_currency = (TextView) convertView.findViewById(R.id.tv_currency);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_unit = (TextView) convertView.findViewById(R.id.tv_unit);
            viewHolder.tv_product_stock = (TextView) convertView.findViewById(R.id.tv_product_stock);
            viewHolder.tv_stock_unit = (TextView) convertView.findViewById(R.id.tv_stock_unit);

            viewHolder.ll_phone = convertView.findViewById(R.id.ll_phone);
            viewHolder.ll_address = convertView.findViewById(R.id.ll_address);
            viewHolder.ll_detail = convertView.findViewById(R.id.ll_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PosMall mPosMall = getItem(position);
        //商城的图片
        Glide.with(mContext)
                .load(mPosMall.getPhotoUrl())
                .asBitmap()
                .placeholder(R.mipmap.img_default_header)
                .into(viewHolder.img_head);
        //设置商城名字(如果后台传来商铺名，那么用商铺，否则用昵称)
        if (StringHelper.isNotEmpty(mPosMall.getOrgName())) {
            // The organisation name wins when non-empty; otherwise the nickname is shown, even if
            // it is empty. The result goes into the shared name field, which each call overwrites
            // before use.
            name = mPosMall.getOrgName();
        } else {
            name = mPosMall.getNickName();
        }
        viewHolder.tv_name.setText(name);
        //设置商城的地址
        viewHolder.tv_address.setText(mPosMall.getAddress());
        //设置商城的电话
        String phone;
        // Uses the same choice as the call listener, the link phone when non-empty and the mobile
        // phone otherwise, so the number shown is the number dialled.
        if (StringHelper.isNotEmpty(mPosMall.getLinkPhone())) {
            phone = mPosMall.getLinkPhone();
        } else {
            phone = mPosMall.getMobilePhone();
        }
        viewHolder.tv_phone.setText(phone);
        //设置距离(米转换为公里，保留一位小数)
        double distance = mPosMall.getDistance();
        // Distance is in metres. Below 1000, whole metres are shown, so 850.7 gives "距离 850m";
        // above 100000, the fixed ">100km" text is used.
        if (distance >= 1000) {
            if (distance > 100000) {
                viewHolder.tv_distance.setText("距离 >100km");
            } else {
                // Kilometres and tenths are cut, not rounded. For 2380 m, qian is 2 and bai is
                // 380/100 = 3, shown as "距离 2.3km". Exactly 100000 m still takes this branch and
                // gives "距离 100.0km".
                int qian = (int) distance / 1000;
                int bai = (int) distance % 1000 / 100;
                viewHolder.tv_distance.setText("距离 " + qian + "." + bai + "km");
            }
        } else {
            viewHolder.tv_distance.setText("距离 " + (int) distance + "m");
        }

        // Only the first retail entry is shown; if it or its product is missing, the product block
        // is hidden. Its image, if present, is left as it was on the recycled row.
        if (getItem(position).getPosRetailList() == null ||
                getItem(position).getPosRetailList().size() == 0
                || getItem(position).getPosRetailList().get(0) == null
                || getItem(position).getPosRetailList().get(0).getProduct() == null) {
            //如果没数据，会去隐藏
            viewHolder.ll_product.setVisibility(View.GONE);
        } else {
            //如果有数据，让其显示
            viewHolder.ll_product.setVisibility(View.VISIBLE);

            // The product is not null here; the image is skipped only when it has no images.
            if (getItem(position).getPosRetailList().get(0).getProduct() != null
                    && getItem(position).getPosRetailList().get(0).getProduct().getImages().size() != 0) {
                //商品的图片
                Glide.with(mContext)
                        .load(getItem(position).getPosRetailList().get(0).getProduct().getImages().get(0).getImgUrl())
                        .asBitmap().placeholder(R.mipmap.detail_default)
                        .into(viewHolder.img_product_head);
            }

            //设置商品的名字
            viewHolder.tv_product_name.setText(getItem(position).getPosRetailList().get(0).getProduct().getProductName());
            //设置商品的价格-货币
            viewHolder.tv_currency.setText(getItem(position).getPosRetailList().get(0).getCurrency());
            //设置商品的价格
            viewHolder.tv_price.setText("" + getItem(position).getPosRetailList().get(0).getPrice());
            //设置商品的价格(单位)
            viewHolder.tv_unit.setText("/" + getItem(position).getPosRetailList().get(0).getUnit());
            //设置商品的数量
            viewHolder.tv_product_stock.setText("库存:" + getItem(position).getPosRetailList().get(0).getStock());
            //设置商品数量单位
            viewHolder.tv_stock_unit.setText(getItem(position).getPosRetailList().get(0).getUnit());
        }
        //给商城的头像添加点击监听事件
        viewHolder.img_head.setOnClickListener(new MyOnDetailClickListener(position));

        //拨打电话
        viewHolder.ll_phone.setOnClickListener(new MyOnCallClickListener(position));
        //查看地址
        viewHolder.ll_address.setOnClickListener(new MyOnAddressClickListener(position));
        //商品图片点击查看
        viewHolder.img_product_head.setOnClickListener(new MyOnProductDetalClickListener(position));
        //商品详情监听
        viewHolder.ll_detail.setOnClickListener(new MyOnProductDetalClickListener(position));
        // Every click listener above is created anew on each bind with this position, so a
        // recycled row never keeps listeners from its earlier position.
        return convertView;
    }

    /**
     * Caches the views of one row and is attached to the row view as its tag.
     */
    public final class ViewHolder {

        //商城的头像
        ImageView img_head;

        //商城的名字
        TextView tv_name;

        //商城的地址
        TextView tv_address;

        //联系电话
        TextView tv_phone;

        //商城的距离
        TextView tv_distance;

        //联系电话
        ImageView img_tel;

        //在线聊天
        ImageView img_online_chat;

        /**
         * Wrapper of the product block, hidden when the mall has no usable first retail product.
         */
        View ll_product;

        //产品图片
        ImageView img_product_head;

        //商品名字
        TextView tv_product_name;

        //商品价格货币
        TextView tv_currency;

        //商品价格
        TextView tv_price;

        //商品价格单位
        TextView tv_unit;

        //商品库存
        TextView tv_product_stock;

        //商品库存单位
        TextView tv_stock_unit;

        //拨打电话

        View ll_phone;

        //查看位置
        View ll_address;

        /**
         * The product detail area; taps here and on img_product_head both open the picture screen.
         */
        View ll_detail;

    }

    /**
     * 获取列表对象
     *
     * @return
     */
    public ArrayList<PosMall> getList() {
        // Returns the live list, not a copy.
        return list_PosMall;
    }

    /**
     * Replaces the list reference, and a null list gives an empty one.
     */
    public void setListAndRefresh(ArrayList<PosMall> list) {
        list_PosMall = getBeans(list);
        notifyDataSetChanged();
    }

    /**
     * 加载更多后刷新列表
     *
     * @param list
     */
    public void addListAndRefresh(ArrayList<PosMall> list) {
        // Appends a page to the current list; if that list came from a caller, the caller's list
        // grows too.
        list_PosMall.addAll(getBeans(list));
        notifyDataSetChanged();
    }

    /**
     * 去除Null对象
     *
     * @param list
     * @return
     */
    private ArrayList<PosMall> getBeans(ArrayList<PosMall> list) {
        // Turns null into a new empty list and returns any other list unchanged.
        return list == null ? new ArrayList<PosMall>() : list;
    }


    /**
     * 商品图片点击查看
     */
    class MyOnProductDetalClickListener implements View.OnClickListener {

        int position;

        public MyOnProductDetalClickListener(int position) {

            this.position = position;
        }

        @Override
        public void onClick(View v) {
            PosMall mPosMall = getItem(position);
            Intent intent = new Intent(mContext, ActivityPictureShow.class);
            // Sends the Product of the mall's first retail entry, the same one the row's product
            // block shows, under the "Product" key that the brand adapter also uses for this
            // screen.
            intent.putExtra("Product", mPosMall.getPosRetailList().get(0).getProduct());
            mContext.startActivity(intent);
        }


    }

    /**
     * 查看位置
     */
    class MyOnAddressClickListener implements View.OnClickListener {

        int position;

        public MyOnAddressClickListener(int position) {

            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Every address click reuses list_PosMalls, and clearing it means the map receives a
            // one-element list holding just the tapped mall.
            list_PosMalls.clear();
            list_PosMalls.add(getItem(position));
            Intent intent = new Intent(mContext, ActivityAllRetailShoppingGuideMapMarker.class);
            intent.putExtra("mBDLocation", mBDLocation);
            intent.putExtra("list_PosMall", list_PosMalls);
            // The local city name, selected city ID and key words go as empty strings, while the
            // selected city name is the mall's own city.
            intent.putExtra("cityName_localCity", "");
            intent.putExtra("cityId_localCity", cityId_localCity);
            intent.putExtra("cityId_selectCity", "");
            intent.putExtra("cityName_selectCity", getItem(position).getCityName());
            intent.putExtra("keyWords", "");
            mContext.startActivity(intent);
        }
    }

    /**
     * 拨打电话
     */
    class MyOnCallClickListener implements View.OnClickListener {

        int position;

        public MyOnCallClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            String mobilePhone;
            // Picks the link phone unless it is empty, otherwise the mobile phone, matching the
            // number shown in the row.
            if (StringHelper.isEmpty(list_PosMall.get(position).getLinkPhone())) {
                mobilePhone = list_PosMall.get(position).getMobilePhone();
            } else {
                mobilePhone = list_PosMall.get(position).getLinkPhone();
            }
            // The prompt is the localized call text followed by the number and a full-width
            // question mark.
            final String str_Prompt = mContext.getString(R.string.call) + mobilePhone + " ？";
            final String finalMobilePhone = mobilePhone;
            // The call starts only from the dialog's ok callback; cancel does nothing.
            DialogUtil.getGeneralContentDialog(mContext, 0.8f, false, mContext.getString(R.string.cancel), mContext.getString(R.string.ok), str_Prompt, new DialogUtil.DialogCallBack() {
                @Override
                public void ok() {

                    Intent intent = new Intent();
                    // ACTION_CALL places the call directly without showing the dialer, which the
                    // platform allows only with the CALL_PHONE permission.
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + finalMobilePhone));
                    mContext.startActivity(intent);
                }

                @Override
                public void cancel() {
                }

            });
        }
    }

    /**
     * 给商城的头像添加点击监听事件,查看商家业务
     */
    class MyOnDetailClickListener implements View.OnClickListener {

        int position;

        public MyOnDetailClickListener(int position) {

            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // Passes the mall object itself to the shop screen, together with the location, the
            // local city ID and the city name taken from the location.
            PosMall mPosMall = getItem(position);

            Intent intent = new Intent(mContext, ActivityBusinessOfShop.class);
            intent.putExtra("mPosMall", mPosMall);
            intent.putExtra("mBDLocation", mBDLocation);
            intent.putExtra("cityId_localCity", cityId_localCity);
            intent.putExtra("cityName", mBDLocation.getCity());
            mContext.startActivity(intent);
        }
    }

}
