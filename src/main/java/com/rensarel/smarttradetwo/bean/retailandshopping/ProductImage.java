/*
 * Describes one image of a product: its image id, product id, URL and a sequence number, through
 * plain getters and setters.
 */
package com.rensarel.smarttradetwo.bean.retailandshopping;

import java.io.Serializable;

/**
 * 单个图片集合信息
 */
public class ProductImage implements Serializable {
	
	private String ImageId;// 图片ID
	private String ProductId;
	private String ImgUrl;
	/**
	 * Nothing here sorts by SeqNo, so callers that need ordered images must sort on it themselves.
	 */
	private long SeqNo;// 顺序号

	public String getImageId() {
		return ImageId;
	}

	public void setImageId(String imageId) {
		ImageId = imageId;
	}

	public String getProductId() {
		return ProductId;
	}

	public void setProductId(String productId) {
		ProductId = productId;
	}

	public long getSeqNo() {
		return SeqNo;
	}

	public void setSeqNo(long seqNo) {
		SeqNo = seqNo;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
}
