/*
 * Reads every picture row on external storage from the media store and groups the rows into folder
 * buckets, cached in one shared instance. init must run first so that a context is there for the
 * query. getImagesBucketList then builds one ImageBucket per bucket id, holding the folder name,
 * an ImageItem with the file path for each picture, and a running count.
 */
package com.hyphenate.easeui.chosephoto.image.choose;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from the media store, grouped by folder.
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private Context context;
	private List<ImageBucket> bucketList;

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
	}

	/**
	 * The folders with their pictures; read once and kept unless refresh is true.
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		// The cached list is returned as it is, so every caller shares the same bucket and item
		// objects.
		if (bucketList != null && !refresh) {
			return bucketList;
		}
		// LinkedHashMap keeps the folders in the order in which each folder's first picture came
		// from the cursor.
		Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		// The columns are read by index below: 0 is the file path, 1 the bucket id and 2 the
		// folder name, matching the order of this projection.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null, null);
		// A null cursor gives an empty list, which is still cached like a real result.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String bucketId = cursor.getString(1);
				ImageBucket bucket = buckets.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(2);
					bucket.imageList = new ArrayList<ImageItem>();
					buckets.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imagePath = cursor.getString(0);
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		bucketList = new ArrayList<ImageBucket>(buckets.values());
		return bucketList;
	}
}
