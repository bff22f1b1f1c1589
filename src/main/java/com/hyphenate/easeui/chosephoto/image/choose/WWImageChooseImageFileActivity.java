/*
 * A folder chooser that lists album folders in a grid through FolderAdapter, which reads
 * WWImageAlbumActivity.contentList, so that list must be loaded before this screen opens. Tapping
 * a folder's image calls showSelectedFolderImgs, which returns "selected" and the folder index
 * under result code CHOOSE_IMAGE_FOLDER. The title-right button finishes without setting a result.
 */
package com.hyphenate.easeui.chosephoto.image.choose;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.ImmersionStatus;

public class WWImageChooseImageFileActivity extends Activity implements View.OnClickListener{

	private Context mContext;
	private FolderAdapter folderAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ww_activity_image_choose_file);
		ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
		mContext = this;
		
		findViewById(R.id.title_right_btn_layout).setOnClickListener(this);
		
		GridView gridView = (GridView)findViewById(R.id.image_floder_gridview);
		folderAdapter = new FolderAdapter(mContext);
		gridView.setAdapter(folderAdapter);
	}
	
	/**
	 * Public because FolderAdapter calls it by casting its context to this class.
	 */
	public void showSelectedFolderImgs(int index){
		Intent data = new Intent();
		data.putExtra("selected", true);
		data.putExtra("index", index);
		setResult(PublicWay.CHOOSE_IMAGE_FOLDER, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.title_right_btn_layout){
			finish();
		}
	}
}
