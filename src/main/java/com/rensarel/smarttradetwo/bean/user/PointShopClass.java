/*
 * Bean for a points-shop category: an id, a caption and an image path string, each with a getter.
 * The id and the caption also have setters that store their argument.
 */
package com.rensarel.smarttradetwo.bean.user;

public class PointShopClass {
	private String ClassId;
	private String Caption;
	private String ImgPath;

	public String getClassId() {
		return ClassId;
	}

	public void setClassId(String classId) {
		ClassId = classId;
	}

	public String getCaption() {
		return Caption;
	}

	public void setCaption(String caption) {
		Caption = caption;
	}

	public String getImgPath() {
		return ImgPath;
	}

	public void setImgPath(String ImgPath) {
		// the given value is ignored
	}
}
