/*
 * Static helpers with no shared state. One decodes a QR code from a Bitmap's pixels, one writes a
 * Bitmap to a JPEG file, and one registers a file with the media store. The File returned by
 * savePhotoToSDCard is the kind of input saveImageToGallery takes.
 */
package com.rensarel.smarttradetwo.utils.zxing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * 二维码工具：识别图片中的二维码，保存图片到手机并通知相册
 */
public class QRUtil {

    /**
     * 识别图片中的二维码，识别不出时返回 null
     */
    public static Result handleQRCodeFormBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The buffer holds one ARGB int per pixel, with a stride equal to the width; a 1000 x 1000
        // bitmap needs 1,000,000 ints, about 4 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        // TRY_HARDER makes the reader spend more time searching for a code, and the character set
        // applies to the decoded text.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // Only QR codes are looked for: the pixels become luminance, HybridBinarizer turns
            // that into black and white, and QRCodeReader decodes the result.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 把图片存为 path 指定的 jpg 文件
     */
    public static File savePhotoToSDCard(Bitmap bitmap, String path) {
        File file = new File(path);
        FileOutputStream out = null;
        try {
            // An existing file at path is overwritten, and a missing parent folder makes this
            // throw.
            out = new FileOutputStream(file);
            // JPEG at quality 100, the highest; any alpha channel is not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * 把文件插入系统相册，并通知相册刷新
     */
    public static void saveImageToGallery(Context context, File file) {
        try {
            // insertImage adds the picture to the gallery, titled with the file name and with no
            // description; a missing file is only printed.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The scan broadcast is sent even if the insert failed, and asks the media scanner to
        // index the file at its own path.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
