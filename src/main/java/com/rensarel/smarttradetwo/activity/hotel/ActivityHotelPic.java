/*
 * Shows a hotel's photos one category at a time: a horizontal RecyclerView lists the category
 * names, and the ViewPager pages through the photos of the chosen category under a "current/total"
 * label. The full photo list arrives in the intent and is kept in images. imageList holds only the
 * photos whose type matches the selected category, and the pager adapter uses that same list. On
 * start the photos of type 8 are shown, and each category click refilters imageList and installs a
 * fresh adapter.
 */
package com.rensarel.smarttradetwo.activity.hotel;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.hotel.RecyclerViewAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.HotelImage;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.widgets.HackyViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ActivityHotelPic extends BaseActivity implements ViewPager.OnPageChangeListener, RecycleViewItemClickListner {

    private ViewPager pager;
    private int pagerPosition = 0;
    private ImagePagerAdapter imagePagerAdapter;
    /**
     * images keeps every photo from the intent and is never filtered; imageList is the filtered
     * subset the pager shows, cleared and refilled on each category change.
     */
    private ArrayList<HotelImage> images,imageList = new ArrayList<>();
    private String hotelName;
    private RecyclerView recyclerView;
    private TextView picNameTv,picIndexTv;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * Index-aligned with the names in R.array.pictype: a click at position p filters by
     * typeTags[p], so position 2 gives type 8, the default filter.
     */
    private int[] typeTags =new int[]{5,6,8,3,1,2,11,10,12};/**酒店照片类型*/
    private List<String> typeNameList;
    private int selecedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_pic);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        images = (ArrayList<HotelImage>) getIntent().getSerializableExtra("images");
        // A missing extra becomes an empty list, so the filtering loops need no null checks and
        // the pager simply has no pages.
        images = images!=null?images:new ArrayList<HotelImage>();
        hotelName=getIntent().getStringExtra("hotelName");
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setTextColor(getResources().getColor(R.color.white));
        title.setText(hotelName != null ? hotelName : "酒店照片");
        pager = (HackyViewPager)findViewById(R.id.pager_hotel);
        // Builds the first page set from type-8 photos, matching the category highlighted by
        // setMySelection(2) below.
        for(HotelImage img : images){
            if(img.getType() == 8){//默认显示8
                imageList.add(img);
            }
        }
        imagePagerAdapter = new ImagePagerAdapter(imageList);
        pager.setAdapter(imagePagerAdapter);
        pager.setCurrentItem(pagerPosition);
        pager.setPadding(10, 0, 10, 0);
        pager.setPageMargin(20);// 若设置为负值时，可在两边预加载前一页和后一页的图片
        pager.setOnPageChangeListener(this);//pager的页面选择事件
        pager.setEnabled(false);
        picNameTv=(TextView)findViewById(R.id.picNameTv);
        picIndexTv=(TextView)findViewById(R.id.picIndexTv);
        // For example, 4 matching photos give "1/4"; with none the label shows "无".
        if(imageList.size()>=1){
            picIndexTv.setText("1/"+imageList.size());
        }else{
            picIndexTv.setText("无");
        }
        recyclerView=(RecyclerView)findViewById(R.id.recyclerview);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        String[] picType=getResources().getStringArray(R.array.pictype);
        typeNameList= Arrays.asList(picType);
        recyclerViewAdapter=new RecyclerViewAdapter(this,typeNameList);
        recyclerView.setAdapter(recyclerViewAdapter);
        // Index 2 is highlighted because typeTags[2] is 8, the type filtered above.
        recyclerViewAdapter.setMySelection(2);
        recyclerViewAdapter.setOnItemClickListener(this);//recycleview的页面选择事件
    }

    /**
     * ViewPager creates pages as they are needed; each page is an inflated layout whose PhotoView
     * Glide fills asynchronously from the photo URL.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        List<HotelImage> imageList = new ArrayList<>();

        public ImagePagerAdapter(List<HotelImage> images){
            // Keeps the caller's list object rather than a copy, so later clear and add calls on
            // it change what getCount reports.
            imageList = images;
        }

        public void refreshData(List<HotelImage> images) {
            imageList = images;
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View imageLayout = LayoutInflater.from(ActivityHotelPic.this).inflate(R.layout.image_pager_item, container,
                    false);
            assert imageLayout != null;
            final PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.seeimage);
            final ProgressBar bar = (ProgressBar) imageLayout.findViewById(R.id.loading);
            String url = imageList.get(position).getUrl();
            Glide.with(ActivityHotelPic.this).load(url).into(photoView);
            // The inflated view itself is returned as the page key, so isViewFromObject can match
            // it with equals and destroyItem can remove it directly.
            container.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Example: moving to position 2 of 5 photos sets the label to "3/5".
        selectedPage=position;
        if(imageList.size()>=1){
            picIndexTv.setText((position+1)+"/"+imageList.size());
        }else{
            picIndexTv.setText("无");
        }
    }
    private int selectedPage;

    @Override
    public void onItemClick(View view, int postion) {
        // Refills the shared imageList in place from images, then attaches a new adapter so the
        // pager rebuilds from page 0 (pagerPosition stays 0) and the label restarts at 1.
        selecedIndex=postion;
        int typeTag = typeTags[postion];//点击某类时对应的typetag
        imageList.clear();
        for (HotelImage img : images) {
            if(img.getType() == typeTag){
                imageList.add(img);
            }
        }
        picNameTv.setText(typeNameList.get(postion));
        if(imageList.size()>=1){
            picIndexTv.setText(String.valueOf("1/" + imageList.size()));
        }else{
            picIndexTv.setText("无");
        }
        recyclerViewAdapter.setMySelection(postion);
        imagePagerAdapter = new ImagePagerAdapter(imageList);
        pager.setAdapter(imagePagerAdapter);
        pager.setCurrentItem(pagerPosition);
        pager.setPadding(10, 0, 10, 0);
        pager.setPageMargin(20);// 若设置为负值时，可在两边预加载前一页和后一页的图片
        pager.setOnPageChangeListener(this);//pager的页面选择事件
        pager.setEnabled(false);
    }

}
