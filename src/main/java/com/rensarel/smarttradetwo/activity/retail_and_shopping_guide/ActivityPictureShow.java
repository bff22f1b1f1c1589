/*
 * Presents a product's pictures in a pager, with its name, a scrollable description and a
 * "current/total" indicator. onCreate pulls the Product from the Intent and keeps its image list.
 * initViews binds the views, sets the texts and attaches an ImagePagerAdapter built on that list.
 * Page selections come back to the activity, which updates the indicator, and the adapter creates
 * one PhotoView page per image whose picture Glide loads from the image URL.
 */
package com.rensarel.smarttradetwo.activity.retail_and_shopping_guide;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.retailandshopping.Product;
import com.rensarel.smarttradetwo.bean.retailandshopping.ProductImage;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.widgets.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 产品图片浏览
 */
public class ActivityPictureShow extends BaseActivity implements ViewPager.OnPageChangeListener {

    //Views--------------------------
    //Views--------------------------
    /**
     * 返回
     */
    private View backButton;

    /**
     * 图片指示
     */
    private TextView tv_pic_index;
    /**
     * 图片名称
     */
    private TextView tv_pic_name;
    /**
     * 图片
     */
    private ViewPager hackyViewPager;
    /**
     * 图片描述
     */
    private TextView tv_pic_description;
    // 图片适配器
    private ImagePagerAdapter imagePagerAdapter;

    //Data--------------------------------
    //Data--------------------------------

    /**
     * 产品信息
     */
    private Product mProduct;

    /**
     * 当前Page指示
     */
    private int pagerPosition = 0;

    /**
     * 产品图片集合
     */
    private ArrayList<ProductImage> list_ProductImage = null;

    // 活动周期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_show);
        ImmersionStatus.getInstance().setImmerseLayout(this, R.id.ll_top);
        // A serializable Product is expected under the key "Product". Both it and its getImages()
        // result are dereferenced without null checks.
        mProduct = (Product) getIntent().getSerializableExtra("Product");
        list_ProductImage = mProduct.getImages();
        // Must follow the two assignments above, because initViews reads both fields.
        initViews();
    }


    @Override
    protected void initViews() {
        super.initViews();
        backButton = findViewById(R.id.backButton);
        tv_pic_index = (TextView) findViewById(R.id.tv_pic_index);
        tv_pic_name = (TextView) findViewById(R.id.tv_pic_name);
        hackyViewPager = (HackyViewPager) findViewById(R.id.hackyViewPager);
        tv_pic_description = (TextView) findViewById(R.id.tv_pic_description);

        // Clicks on the back button reach this activity's onClick.
        backButton.setOnClickListener(this);
        tv_pic_name.setText(mProduct.getProductName());
        // Needed so a description longer than the TextView can be scrolled.
        tv_pic_description.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_pic_description.setText(mProduct.getDescription());

        // The adapter shares the activity's list object rather than copying it.
        imagePagerAdapter = new ImagePagerAdapter(list_ProductImage);
        hackyViewPager.setAdapter(imagePagerAdapter);
        // pagerPosition is never changed from 0 here, so paging starts at the first image.
        hackyViewPager.setCurrentItem(pagerPosition);
        // These values are in pixels and are not scaled by screen density.
        hackyViewPager.setPadding(10, 0, 10, 0);
        hackyViewPager.setPageMargin(20);
        // The listener is attached only after the current item is set, so the first indicator text
        // is written below by hand.
        hackyViewPager.setOnPageChangeListener(this);
        hackyViewPager.setEnabled(false);
        tv_pic_name = (TextView) findViewById(R.id.tv_pic_name);
        tv_pic_index = (TextView) findViewById(R.id.tv_pic_index);


        // Non-empty lists start at "1/size", so 3 images show "1/3". An empty list shows "无".
        if (list_ProductImage.size() >= 1) {
            tv_pic_index.setText("1/" + list_ProductImage.size());
        } else {
            tv_pic_index.setText("无");
        }

    }

    @Override
    public void onClick(View v) {
        // Lets BaseActivity's click handling run before the back-button check.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.backButton:
                this.onBackPressed();
                break;
        }
    }


    /**
     * 图片Page滚动监听
     *
     * @param position             The position index of the currently selected page .
     * @param positionOffset       The offset of the page currently being scrolled.
     * @param positionOffsetPixels The value in pixels indicating the offset from position.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }


    /**
     * 图片Page改变监听
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
        if (list_ProductImage.size() >= 1) {
            // Converts the zero-based position to one-based, so position 0 of 3 shows "1/3".
            tv_pic_index.setText((position + 1) + "/" + list_ProductImage.size());
        } else {
            tv_pic_index.setText("无");
        }
    }

    /**
     * Page滚动状态改变事件
     *
     * @param state The new scroll state.
     * @see ViewPager#SCROLL_STATE_IDLE
     * @see ViewPager#SCROLL_STATE_DRAGGING
     * @see ViewPager#SCROLL_STATE_SETTLING
     */

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    //图片适配器
    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * Overwritten by the constructor argument, so this initial ArrayList is not what getCount
         * reads.
         */
        List<ProductImage> list_ProductImage = new ArrayList<>();

        public ImagePagerAdapter(List<ProductImage> list_ProductImage) {
            this.list_ProductImage = list_ProductImage;
        }

        /**
         * notifyDataSetChanged is needed so the pager re-reads the count and rebuilds its pages
         * for the new list.
         */
        public void refreshData(List<ProductImage> list_ProductImage) {
            this.list_ProductImage = list_ProductImage;
            notifyDataSetChanged();
        }


        /**
         * 将当前视图移除
         *
         * @param container 容器
         * @param position  当前视图所在位置（也就是将要移除的视图部分）
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view instantiateItem added, so it is removed as a View.
            container.removeView((View) object);

        }

        /**
         * 获取当前窗体界面数
         *
         * @return the number of views available.
         */
        @Override
        public int getCount() {
            // Page count equals image count, and 0 when the list is empty.
            return list_ProductImage.size();
        }


        /**
         * 判断一个View是否与一个Object相关联
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because the key returned by instantiateItem is the view itself.
            return view.equals(object);
        }


        /**
         * 生成相应位置上面的View
         * @param container 容器
         * @param position  当前视图的位置
         * @return 当前位置上的View
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, so that addView further down is the only place the view
            // enters the container.
            View imageLayout = LayoutInflater.from(ActivityPictureShow.this).inflate(R.layout.image_pager_item, container, false);
            assert imageLayout != null;
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.seeimage);
            // ViewPager asks only for positions 0 to getCount()-1, which keeps this get in range.
            // Glide then loads the URL as a center-cropped bitmap, using detail_default as the
            // placeholder and error image.
            String imgUrl = list_ProductImage.get(position).getImgUrl();
            // 设置图片
            Glide.with(ActivityPictureShow.this)
                    .load(imgUrl)
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.mipmap.detail_default)
                    .error(R.mipmap.detail_default)
                    .into(imageView);

            // The returned view serves as the page key for isViewFromObject and destroyItem.
            container.addView(imageLayout, 0);
            return imageLayout;
        }
    }

}
