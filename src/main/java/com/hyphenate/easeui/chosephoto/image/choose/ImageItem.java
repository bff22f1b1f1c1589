/*
 * Plain data holder with public fields for a picture's file path and its checked flag.
 */
package com.hyphenate.easeui.chosephoto.image.choose;

/**
 * One picture of the album: its file path and whether it is checked in the current selection.
 */
public class ImageItem {
	public String imagePath;
	public boolean isSelected = false;
}
