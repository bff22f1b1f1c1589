/*
 * Shared request codes, and the selection limit shown as the counter's denominator.
 */
package com.hyphenate.easeui.chosephoto.image.choose;

public class PublicWay {
	
	public final static int TAKE_PICTURE = 7004;
	public final static int CHOOSE_IMAGE_FOLDER = 7005;
	public final static int SHOW_IMAGE_GALLERY = 7006;

	public static int num = 9;

	
}
