/*
 * A full-screen pager that previews the images in the shared Bimp.tempSelectBitmap list, with a
 * toggle that marks the current image as kept or not. The toggle writes into each ImageItem's
 * isSelected flag and removes nothing, so the album screen drops unselected items after this
 * activity returns. The title-left button and the back key set a result carrying "change". The
 * title-right button sets one carrying "select", which makes the album screen finish as well. Both
 * use result code SHOW_IMAGE_GALLERY.
 */
package com.hyphenate.easeui.chosephoto.image.choose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.chosephoto.photo.zoom.PhotoView;
import com.hyphenate.easeui.chosephoto.photo.zoom.ViewPagerFixed;
import com.hyphenate.easeui.utils.ImmersionStatus;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends Activity implements
		View.OnClickListener {

	private Context mContext;
	private ViewPagerFixed pager;
	private MyPageAdapter adapter ;
	private ToggleButton toggleButton;

	private TextView imageCountText;

	public List<Bitmap> bmp = new ArrayList<Bitmap>();
	public List<String> drr = new ArrayList<String>();
	public List<String> del = new ArrayList<String>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ww_activity_image_gallery);
		ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
		mContext = this;

		findViewById(R.id.title_left_btn_layout).setOnClickListener(this);
		findViewById(R.id.title_right_btn_layout).setOnClickListener(this);

		imageCountText = (TextView) findViewById(R.id.image_count_text);
		toggleButton = (ToggleButton) findViewById(R.id.image_checked_tb);

		pager = (ViewPagerFixed) findViewById(R.id.image_gallery);
		pager.setPageMargin(20);

		// The adapter holds the same list object, so flag changes made here are seen by the album
		// screen.
		adapter = new MyPageAdapter(mContext, Bimp.tempSelectBitmap);
		pager.setAdapter(adapter);

		// On entry the counter shows the list size over PublicWay.num. After a toggle it shows
		// only the flagged items.
		imageCountText.setText("完成(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num
				+ ")");

		// Reads index 0, so the list must not be empty; the album screen opens this activity only
		// when its size is above 0.
		toggleButton.setChecked(Bimp.tempSelectBitmap.get(0).isSelected);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int arg0) {
				// Keeps the toggle in step with the image now on screen.
				toggleButton.setChecked(Bimp.tempSelectBitmap.get(arg0).isSelected);
			}
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Writes the choice straight into the shared item at the pager's current position.
				Bimp.tempSelectBitmap.get(pager.getCurrentItem()).isSelected = isChecked;
				
				imageCountText.setText("完成(" + getSelectedCount() + "/" + PublicWay.num
						+ ")");
				
				for(int i = 0 ; i < Bimp.tempSelectBitmap.size() ; i++)
					System.out.println("bim  " + Bimp.tempSelectBitmap.get(i).isSelected);
			}
		});
	}
	
	/**
	 * Counts the items whose flag is set. For example, 3 items with one unchecked gives 2.
	 */
	private int getSelectedCount(){
		int count = 0 ;
		for(int i = 0 ; i < Bimp.tempSelectBitmap.size() ; i++){
			if(Bimp.tempSelectBitmap.get(i).isSelected)
				count ++ ;
		}
		return count ;
	}
	
	public void onSelectedStatusChanged(){
		Intent it = new Intent();
		it.putExtra("change", true);
		// The album screen checks only the request code and the extras, not this result code.
		this.setResult(PublicWay.SHOW_IMAGE_GALLERY, it);
	}
	
	public void onSelected(){
		Intent it = new Intent();
		it.putExtra("select", true);
		this.setResult(PublicWay.SHOW_IMAGE_GALLERY, it);
	}
	
	/**
	 * Sets the result before default handling closes the activity, so leaving with back is treated
	 * like the title-left button.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onSelectedStatusChanged();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.title_left_btn_layout){
			onSelectedStatusChanged();
			finish();
		}else if(id == R.id.title_right_btn_layout){
			onSelected();
			finish();
		}
	}

	/**
	 * A pager adapter that builds one zoomable image page per list item on demand and removes it
	 * when it is discarded.
	 */
	class MyPageAdapter extends PagerAdapter {

		private ArrayList<ImageItem> datas;
		
		private Context context;

		public MyPageAdapter(Context cxt, ArrayList<ImageItem> list) {
			datas = list;
			context = cxt;
		}

		@Override
		public int getCount() {
			return datas != null ? datas.size() : 0;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page whenever the data set is reported
			// as changed.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPagerFixed) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = LayoutInflater.from(context).inflate(R.layout.ww_adapter_image_gallery, null);
			
			
			final PhotoView img = (PhotoView) view.findViewById(R.id.image_zoom_img);
			// Black background behind the zoomable image.
			img.setBackgroundColor(0xff000000);
			
			ImageItem item = datas.get(position);
			String path = item.imagePath;
			
			Glide.with(GalleryActivity.this.mContext).load("file://"+path)
					.asBitmap().placeholder(R.drawable.plugin_camera_album_back).into(img);
			
			((ViewPagerFixed) container).addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View vw1,
				Object vw2) {
			// The page object returned by instantiateItem is the page view itself, so identity
			// comparison is enough.
			return vw1 == vw2;
		}
		
	}
}
