/*
 * True only when the external storage state is MEDIA_MOUNTED; a read-only mount gives false.
 */
package com.rensarel.smarttradetwo.utils;

import android.os.Environment;

/**
 * SD卡相关
 */
public class SDCardUtils {

    /**
     * SD卡是否可用
     */
    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
