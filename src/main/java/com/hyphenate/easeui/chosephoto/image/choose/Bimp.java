/*
 * Holds the picked pictures in one static list that lives as long as the process and is shared by
 * every screen that reads it.
 */
package com.hyphenate.easeui.chosephoto.image.choose;

import java.util.ArrayList;

/**
 * The pictures picked so far, shared by the album, folder and gallery screens.
 */
public class Bimp {
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
