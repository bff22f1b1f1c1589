/*
 * Decodes image files with power-of-two subsampling so that neither side exceeds 1280 pixels. It
 * then re-encodes the bitmap as JPEG at falling quality until the result fits a KB limit. The
 * bytes go into an "image" folder under the external cache dir, or under the internal cache when
 * there is no external one. The path-based overload chains these two steps and can delete the
 * source once a new file exists.
 */
package com.rensarel.smarttradetwo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与缓存目录
 */
public class BitmapHelper {

    /**
     * 图片缓存目录
     */
    public static String getImageCacheDir(Context context) {
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * 读取图片，宽或高超过 1280 像素时按比例缩小
     */
    public static Bitmap compressBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass fills only outWidth and outHeight; no pixels are decoded here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: 4000x3000 goes 1 → 2 → 4, because 4000/2 = 2000 is still over 1280 and 4000/4 =
        // 1000 is not, so the image decodes at about 1000x750.
        while (options.outWidth / sampleSize > 1280 || options.outHeight / sampleSize > 1280) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 把图片压缩成不超过 maxSize（KB）的 JPEG，存入缓存目录，返回文件路径
     */
    public static String compressBitmap(Context context, Bitmap bitmap, long maxSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps 100, 90, … down to 10 and stops there even if the data is still too big,
        // so maxSize is a target, not a guarantee; size is compared in whole KB by integer
        // division.
        while (baos.toByteArray().length / 1024 > maxSize && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The file name is the current time in milliseconds.
        File file = new File(getImageCacheDir(context), System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Removes any partly written file before reporting failure with null.
            file.delete();
            return null;
        }
        return file.getPath();
    }

    /**
     * 压缩图片文件，返回压缩后的文件路径
     *
     * @param deleteSource 压缩后删除原文件
     */
    public static String compressBitmap(Context context, String path, boolean deleteSource, long maxSize) {
        Bitmap bitmap = compressBitmap(path);
        // null when the path can't be decoded as an image.
        if (bitmap == null) {
            return null;
        }
        String newPath = compressBitmap(context, bitmap, maxSize);
        // The source is kept when writing the compressed file failed.
        if (deleteSource && newPath != null) {
            new File(path).delete();
        }
        return newPath;
    }
}
