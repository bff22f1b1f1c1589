package com.rensarel.smarttradetwo.widgets;

import android.widget.PopupWindow;

/**
 * Popup for choosing a photo. Its only user (ActivityUploadMaterial) declares a field of this type
 * and never builds it; the upload screen picks photos through ActionSheetDialog.
 */
public class PhotoPopupWindow extends PopupWindow {
}
