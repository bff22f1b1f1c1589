/*
 * Backs a list of product brands for the retail and shopping guide. Each row shows the brand's
 * name, description and picture, a check box and a "more" link. Check boxes record selections as
 * brand IDs in a CustomList handed in by the caller. Each row's check state is rebuilt from that
 * list whenever the row is drawn, so selections outlive view recycling. The "more" link packs the
 * brand's pictures into a Product and opens the picture screen with it. The constructor supplies
 * the first data, setListAndRefresh replaces the list and addListAndRefresh appends a page.
 */
package com.rensarel.smarttradetwo.adapter.retailandshopping;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.retail_and_shopping_guide.ActivityPictureShow;
import com.rensarel.smarttradetwo.bean.retailandshopping.Product;
import com.rensarel.smarttradetwo.bean.retailandshopping.ProductBrand;
import com.rensarel.smarttradetwo.bean.retailandshopping.ProductImage;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.CustomList;

import java.util.ArrayList;

/**
 * 零售与导购--品牌列表
 */

public class ListRetailShoppingGuideBrandAdapter extends BaseAdapter {


    //当前适配器包含的上下文
    private Context mContext;

    //品牌列表对象
    private ArrayList<ProductBrand> list_mProductBrand;

    private LayoutInflater layoutInflater;

    //品牌列表对象（ID集合）
    private CustomList list_mProductBrand_Id_Choosed = null;

    /**
     * A null brand list becomes an empty one, while a non-null list is kept as is, so later
     * appends go into the caller's list. The ID list must be non-null, since getView and the check
     * listener call it for every row.
     */
    public ListRetailShoppingGuideBrandAdapter(Context mContext, ArrayList<ProductBrand> list_mProductBrand, CustomList list_mProductBrand_Id_Choosed) {
        this.mContext = mContext;
        this.list_mProductBrand = getBeans(list_mProductBrand);
        this.list_mProductBrand_Id_Choosed = list_mProductBrand_Id_Choosed;
        this.layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list_mProductBrand.size();
    }

    @Override
    public ProductBrand getItem(int position) {
        return list_mProductBrand.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are positions, not brand IDs, so they point to different brands once
        // setListAndRefresh replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row looks up its views once and stores them in a ViewHolder tag, and a recycled
        // row takes them back from the tag. Every field below must therefore be set again for the
        // new position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_retail_shopping_guide_brand, null);
            viewHolder.check_selected = (CheckBox) convertView.findViewById(R.id.check_selected);
            viewHolder.item_header = (ImageView) convertView.findViewById(R.id.item_header);
            viewHolder.ItemName = (TextView) convertView.findViewById(R.id.ItemName);
            viewHolder.tv_describ = (TextView) convertView.findViewById(R.id.tv_describ);
            viewHolder.ItemImage = (ImageView) convertView.findViewById(R.id.ItemImage);
            viewHolder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //设置商品品牌的名字
        viewHolder.ItemName.setText(getItem(position).getBrandName());
        //设置商品品牌描述
        viewHolder.tv_describ.setText(StringHelper.isNotEmpty(getItem(position).getDescription()) ? getItem(position).getDescription() : "");
        //设置商品品牌的头像
        Glide.with(mContext).load(getItem(position).getBrandImg()).asBitmap().placeholder(R.mipmap.detail_default).into(viewHolder.item_header);
        //设置监听
        viewHolder.check_selected.setOnCheckedChangeListener(new MyCheckBoxClickListener(position));
        //列表复用的时候，当选中时，行复用后把该孤单复用的状态状态还应该写在这里
        if (list_mProductBrand_Id_Choosed.contains(list_mProductBrand.get(position).getBrandId())) {
            // Checked state comes from the shared ID list, not from the recycled view. The
            // listener for this position was set just before, so setChecked reports to it and
            // touches this row's own brand ID rather than the ID of the row the view showed
            // earlier.
            viewHolder.check_selected.setChecked(true);
        } else {
            viewHolder.check_selected.setChecked(false);

        }
        //当看更多的时候，说明可能有多个产品，应该跳转到更多图片查看
        viewHolder.tv_more.setOnClickListener(new MyOnImageClickListener(position));
        return convertView;
    }

    public final static class ViewHolder {

        //商品品牌的选择
        public CheckBox check_selected;

        //商品品牌的头像
        public ImageView item_header;

        //商品品牌的名字
        public TextView ItemName;

        //商品品牌的描述
        public TextView tv_describ;

        //商品品牌的图片
        public ImageView ItemImage;

        //商品品牌查看更多
        public TextView tv_more;
    }

    class MyOnImageClickListener implements View.OnClickListener {
        int position;

        public MyOnImageClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The brand is read at click time through the stored position; if the brand has no
            // pictures, only a toast is shown.
            if (getItem(position).getBrandImgs().size() == 0) {
                ToastUtil.showToastResId(mContext, R.string.no_more_picture, Toast.LENGTH_SHORT);
            } else {

                // The picture screen takes a Product extra, so each brand image URL is wrapped in
                // a ProductImage, and the brand name, ID and description are copied into the
                // matching Product fields. A brand with three URLs yields a Product with three
                // images in the same order.
                Intent intent = new Intent(mContext, ActivityPictureShow.class);
                //将品牌所有图片放到商品列表中，然后传递到详情
                Product mProduct = new Product();
                ArrayList<ProductImage> list_ProductImage = new ArrayList<ProductImage>();
                for (int i = 0; i < getItem(position).getBrandImgs().size(); i++) {
                    ProductImage mProductImage = new ProductImage();
                    mProductImage.setImgUrl(getItem(position).getBrandImgs().get(i));
                    list_ProductImage.add(mProductImage);
                }
                mProduct.setProductName(getItem(position).getBrandName());
                mProduct.setProductId(getItem(position).getBrandId());
                mProduct.setImages(list_ProductImage);
                mProduct.setDescription(getItem(position).getDescription());
                intent.putExtra("Product", mProduct);
                mContext.startActivity(intent);
            }
        }
    }


    /**
     * Turns a null list into a new empty one so that size, get and addAll never see null; a
     * non-null list is returned itself.
     */
    private ArrayList<ProductBrand> getBeans(ArrayList<ProductBrand> list) {
        return list == null ? new ArrayList<ProductBrand>() : list;
    }

    /**
     * 加载更多数据刷新列表
     *
     * @param list_mProductBrand
     */
    public void addListAndRefresh(ArrayList<ProductBrand> list_mProductBrand) {

        //判断商品品牌列表是否为空
        this.list_mProductBrand.addAll(getBeans(list_mProductBrand));
        // The page is appended to the list held since construction or the last set call, which is
        // the caller's own list when that was non-null; the notification makes the list redraw its
        // rows.
        notifyDataSetChanged();
    }

    /**
     * 重新设置列表
     *
     * @param list_mProductBrand
     */
    public void setListAndRefresh(ArrayList<ProductBrand> list_mProductBrand) {

        //判断商品品牌列表是否为空
        this.list_mProductBrand = getBeans(list_mProductBrand);
        // Replaces the list reference instead of copying into it. Selected IDs in the CustomList
        // are left as they were.
        notifyDataSetChanged();
    }

    /**
     * 设置选项监听，只要选中的id，添加到容器中
     */
    class MyCheckBoxClickListener implements CompoundButton.OnCheckedChangeListener {
        int position;

        public MyCheckBoxClickListener(int position) {
            this.position = position;
        }

        //选中项状态改变时引发该方法
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // Checking adds the brand ID of the position bound at draw time and unchecking
                // removes it. The shared CustomList is the selection the caller reads.
                list_mProductBrand_Id_Choosed.add(list_mProductBrand.get(position).getBrandId());
            } else {
                list_mProductBrand_Id_Choosed.remove(list_mProductBrand.get(position).getBrandId());
            }
        }


    }
}
