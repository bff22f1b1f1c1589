/*
 * Checks whether external storage is mounted, and clears Glide's memory and disk caches.
 */
package com.rensarel.smarttradetwo.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.bumptech.glide.Glide;

/**
 * 常用方法
 */
public class CommonUtils {

    /**
     * SD卡是否存在
     */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 清除 Glide 的图片缓存（磁盘缓存在后台线程清除）
     */
    public static void clearImageDiskCache(final Context context) {
        Glide.get(context).clearMemory();
        // Glide clears memory on the calling thread but needs clearDiskCache off the main thread,
        // so that call moves to a new thread only when we are on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            }).start();
        } else {
            Glide.get(context).clearDiskCache();
        }
    }
}
