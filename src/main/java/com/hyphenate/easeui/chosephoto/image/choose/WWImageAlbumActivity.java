/*
 * An image picker screen that loads every album folder through AlbumHelper into the static
 * contentList and flattens all their images into one grid. The grid's adapter records picks in the
 * shared Bimp.tempSelectBitmap. The title-left button opens the folder chooser, and the index it
 * returns narrows the grid to that folder. The bottom-left button opens GalleryActivity to review
 * picks, and the bottom-right button finishes with RESULT_OK and "result" true. When the gallery
 * returns, items whose isSelected flag was cleared are removed from the shared list. Broadcasts
 * with the action "data.broadcast.action" refresh the grid.
 */
package com.hyphenate.easeui.chosephoto.image.choose;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.ImmersionStatus;

import java.util.ArrayList;
import java.util.List;

public class WWImageAlbumActivity extends Activity implements View.OnClickListener {
	
	private GridView gridView;
	private AlbumGridViewAdapter gridImageAdapter;
	private TextView textView;
	private AlbumHelper helper;
	/**
	 * Static so that FolderAdapter can read the folders without holding a reference to this
	 * activity; it keeps its value after this activity ends.
	 */
	public static List<ImageBucket> contentList;
	
	private TextView noImageTextView;

	private ArrayList<ImageItem> dataList;
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ww_activity_image_chooos);
		ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
		// Registered here and unregistered in onDestroy, so the receiver lives only as long as the
		// activity.
		IntentFilter filter = new IntentFilter("data.broadcast.action");
		registerReceiver(broadcastReceiver, filter);
		initViews();
	}
	
	
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			gridImageAdapter.notifyDataSetChanged();
		}
	};

	private void initViews() {
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		
		contentList = helper.getImagesBucketList(false);
		
		dataList =  new ArrayList<ImageItem>();
		// Flattens all folders into one list; for example, folders of 3 and 5 images give 8 grid
		// cells.
		for(int i = 0; i<contentList.size(); i++){
			dataList.addAll( contentList.get(i).imageList );
		}
		
		textView = (TextView) findViewById(R.id.text_view);
		
		findViewById(R.id.title_left_btn_layout).setOnClickListener(this);
		findViewById(R.id.title_right_btn_layout).setOnClickListener(this);
		findViewById(R.id.bt_left_btn_layout).setOnClickListener(this);
		findViewById(R.id.bt_right_btn_layout).setOnClickListener(this);
		
		gridView = (GridView) findViewById(R.id.image_girdview);
		gridView.setHorizontalSpacing(0);
		gridView.setVerticalSpacing(0);
		
		// The adapter keeps dataList by reference, so clearing and refilling it and then notifying
		// updates the grid in place.
		gridImageAdapter = new AlbumGridViewAdapter(this, dataList, Bimp.tempSelectBitmap);
		gridImageAdapter.setCountTextView(textView);
		gridView.setAdapter(gridImageAdapter);
		
		noImageTextView = (TextView) findViewById(R.id.image_no_have_text);
		// The "no images" text is shown whenever dataList is empty.
		gridView.setEmptyView(noImageTextView);

		textView.setText("完成(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num
				+ ")");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.title_left_btn_layout){
			Intent i = new Intent(this, WWImageChooseImageFileActivity.class);
			startActivityForResult(i, PublicWay.CHOOSE_IMAGE_FOLDER);
		}else if(id == R.id.title_right_btn_layout){
			finish();
		}else if(id == R.id.bt_left_btn_layout){
			// GalleryActivity reads item 0 on start, so it is opened only when at least one image
			// is picked.
			if (Bimp.tempSelectBitmap.size() > 0) {
				Intent i = new Intent(this, GalleryActivity.class);
				startActivityForResult(i, PublicWay.SHOW_IMAGE_GALLERY);
			} else {
				Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
			}
		}else if(id == R.id.bt_right_btn_layout){
			//返回结果
			Intent data = new Intent();
			data.putExtra("result", true);
			setResult(Activity.RESULT_OK, data);
			finish(); 
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The folder chooser returns result code CHOOSE_IMAGE_FOLDER rather than RESULT_OK, so
		// only the request code and data are checked. Its close button sets no result, which
		// leaves data null and the grid unchanged.
		if(requestCode == PublicWay.CHOOSE_IMAGE_FOLDER && data != null){
			if(data.getBooleanExtra("selected", false)){
				int index = data.getIntExtra("index", -1);
				// The default of -1 rejects a missing index, and the upper bound rejects an index
				// past the loaded folders.
				if(index>-1 && index<contentList.size()){

					dataList.clear();
					dataList.addAll( contentList.get(index).imageList );
					gridImageAdapter.notifyDataSetChanged();
				}
			}
		}
		
		if(requestCode == PublicWay.SHOW_IMAGE_GALLERY){

			// Unselected items are collected first and removed afterwards, so the indexed loop
			// never runs over a list that is shrinking.
			List<ImageItem> rmList = new ArrayList<ImageItem>();
			
			for(int i=0 ; i<Bimp.tempSelectBitmap.size() ;i++){
				if(!Bimp.tempSelectBitmap.get(i).isSelected)
					rmList.add(Bimp.tempSelectBitmap.get(i));
			}
			
			Bimp.tempSelectBitmap.removeAll(rmList);
			gridImageAdapter.notifyDataSetChanged();
			textView.setText("完成(" + Bimp.tempSelectBitmap.size() + "/" + PublicWay.num
					+ ")");
			
			// "select" comes from the gallery's title-right button, so confirming there also
			// finishes this screen with the same result as the bottom-right button.
			if(data != null && data.getBooleanExtra("select", false)){
				Intent i = new Intent();
				i.putExtra("result", true);
				setResult(Activity.RESULT_OK, i);
				finish();
			}
				
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(broadcastReceiver != null){
			unregisterReceiver(broadcastReceiver);
		}
	}
}
