/*
 * Fills a grid with the album's pictures and keeps the shared selected list in step with each
 * cell's toggle button. Each bound cell loads its picture from the local file through Glide and is
 * checked when the selected list holds an item with the same path. A click then adds or removes
 * that item, refuses additions past PublicWay.num with a toast, and rewrites the count text if one
 * was set. Selection is matched by imagePath rather than by object, so a list handed in from
 * another screen still marks its pictures.
 */
package com.hyphenate.easeui.chosephoto.image.choose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;

import java.util.ArrayList;

/**
 * Grid of the album's pictures. Tapping a picture's check box adds it to or takes it out of the
 * selected list (at most PublicWay.num pictures) and updates the count text.
 */
public class AlbumGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ImageItem> dataList;
	/**
	 * Owned by the caller and changed in place by clicks, so the caller sees every addition and
	 * removal without a callback.
	 */
	private ArrayList<ImageItem> selectedDataList;
	private TextView countTextView;

	public AlbumGridViewAdapter(Context c, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedDataList) {
		mContext = c;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	/**
	 * Optional: when it is never set, clicks still change the selection but no count text is
	 * updated.
	 */
	public void setCountTextView(TextView countTextView) {
		this.countTextView = countTextView;
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ww_adapter_image_grid, parent, false);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.image_view);
		final ToggleButton toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
		final ImageItem item = dataList.get(position);
		Glide.with(mContext).load("file://" + item.imagePath)
				.asBitmap().placeholder(R.drawable.plugin_camera_album_back).into(imageView);
		// A recycled cell must have its check state reset on every bind, otherwise it would keep
		// the state of the picture it showed before.
		toggleButton.setChecked(contains(item));
		toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle has already flipped by the time onClick runs, so true here means the
				// user just checked it.
				if (toggleButton.isChecked()) {
					// At the limit the toggle is flipped back and nothing is added; e.g. with
					// PublicWay.num at 9 and 9 already picked, a tenth tap leaves the list at 9
					// and only shows the toast.
					if (selectedDataList.size() >= PublicWay.num) {
						toggleButton.setChecked(false);
						Toast.makeText(mContext, mContext.getString(R.string.ww_image_max, PublicWay.num), Toast.LENGTH_SHORT).show();
						return;
					}
					item.isSelected = true;
					selectedDataList.add(item);
				} else {
					item.isSelected = false;
					remove(item);
				}
				if (countTextView != null) {
					// e.g. 3 picked with a limit of 9 gives 完成(3/9).
					countTextView.setText("完成(" + selectedDataList.size() + "/" + PublicWay.num + ")");
				}
			}
		});
		return convertView;
	}

	/**
	 * Compares by path, so two different ImageItem objects for the same file count as one picture.
	 */
	private boolean contains(ImageItem item) {
		for (ImageItem selected : selectedDataList) {
			if (selected.imagePath.equals(item.imagePath)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes only the first entry with a matching path and stops; a path not in the list leaves
	 * it unchanged.
	 */
	private void remove(ImageItem item) {
		for (int i = 0; i < selectedDataList.size(); i++) {
			if (selectedDataList.get(i).imagePath.equals(item.imagePath)) {
				selectedDataList.remove(i);
				return;
			}
		}
	}
}
