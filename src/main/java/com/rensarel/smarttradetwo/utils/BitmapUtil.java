/*
 * Starts the gallery picker and the system crop activity with startActivityForResult, and decodes
 * a content Uri into a Bitmap. Picker and crop results arrive in the calling activity's
 * onActivityResult under the request codes used here.
 */
package com.rensarel.smarttradetwo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 选图、裁剪与读取图片
 */
public class BitmapUtil {
    /**
     * 相册选图的请求码
     */
    public static final int REQUEST_CODE_LOCAL = 2;

    /**
     * 从相册选图，结果以请求码 2 返回
     */
    public static void selectPicFromLocal(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * 裁剪图片，裁剪结果写回 uri
     */
    public static void startPhotoZoom(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The crop app both reads and writes uri, so it is granted both permissions.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // Asks for a square 1:1 crop scaled to 300x300 pixels.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false the cropped image is not put in the result intent; it is written
        // to EXTRA_OUTPUT, which is the same uri as the input, so the picked image is overwritten.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Decodes the whole stream at full size with no subsampling; returns null when the uri can't
     * be opened or its data isn't a decodable image.
     */
    public static Bitmap getBitmapFromURI(Context context, Uri uri) {
        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
