/*
 * A plain holder for one album folder: its name, image count and images.
 */
package com.hyphenate.easeui.chosephoto.image.choose;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
