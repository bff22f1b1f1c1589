/*
 * A grid adapter with one cell per album folder, read live from the static
 * WWImageAlbumActivity.contentList rather than a list of its own, so the count and cells follow
 * whatever that list holds when the grid asks. Each cell shows the folder's first image through
 * Glide, plus its name and image count. A tap on the image reports the position to the hosting
 * folder-chooser activity.
 */
package com.hyphenate.easeui.chosephoto.image.choose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;

public class FolderAdapter extends BaseAdapter {	
    private Context mContext;

    public FolderAdapter( Context c) {
    	init(c);
    }

    public void init( Context c) {
        mContext = c;
    }

    /**
     * Returns 0 until the album screen has loaded contentList.
     */
    public int getCount() {
    	if(WWImageAlbumActivity.contentList != null)
    		return WWImageAlbumActivity.contentList.size();
    	else
    		return 0;
    }

    /**
     * The position stands in for both the item and its id; callers index contentList themselves.
     */
    public Object getItem(int parent) {
        return parent;
    }

    public long getItemId(int parent) {
        return parent;
    }

    public View getView(final int parent, View convertView, ViewGroup arg2) {
    	ViewHolder holder;
        // Views are reused through a ViewHolder stored as the tag, so lookups run only when a cell
        // is first inflated.
        if (convertView == null) {
        	convertView  = LayoutInflater.from(mContext).inflate(R.layout.ww_adapter_camera_file, null);

			holder = new ViewHolder();
			
			holder.imageView = (ImageView) convertView.findViewById(R.id.image_img);
			holder.folderName = (TextView) convertView.findViewById(R.id.image_name_text);
			holder.fileNum = (TextView) convertView.findViewById(R.id.image_count_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        
        // The first image of the folder is the cover, loaded from a plain filesystem path turned
        // into a file URI.
        if(WWImageAlbumActivity.contentList.get(parent).imageList != null){
        	String path = WWImageAlbumActivity.contentList.get(parent).imageList.get(0).imagePath;

        	holder.folderName.setText(WWImageAlbumActivity.contentList.get(parent).bucketName);
			holder.fileNum.setText(""+WWImageAlbumActivity.contentList.get(parent).count);
			
			Glide.with(mContext).load("file://"+path)
					.asBitmap().placeholder(R.drawable.ease_default_avatar).into(holder.imageView);
        }
        
        // The listener is set on every bind so that a recycled cell reports its current position.
        // The cast requires the adapter's context to be WWImageChooseImageFileActivity.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((WWImageChooseImageFileActivity)mContext).showSelectedFolderImgs(parent);
			}
		});

        return convertView;
    }

    private class ViewHolder {
		public ImageView imageView;
		public TextView folderName;
		public TextView fileNum;
	}
}
