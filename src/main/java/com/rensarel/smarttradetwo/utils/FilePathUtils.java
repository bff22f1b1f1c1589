/*
 * Builds two directory paths under the external storage root once, when the class is first loaded.
 */
package com.rensarel.smarttradetwo.utils;

import android.os.Environment;

public class FilePathUtils {

    public static final String VIDEO_PATH = Environment.getExternalStorageDirectory() + "/IPcamer/video/";

    public static final String ALARM_CACHE_PATH = Environment.getExternalStorageDirectory() + "/IPcamer/alarmpic/";



}
