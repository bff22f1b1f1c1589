/*
 * Stores string values in private SharedPreferences files, picked by name on each call. Writes use
 * commit, which is synchronous, so the change is saved when save or remove returns.
 */
package com.rensarel.smarttradetwo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写：file 为首选项文件名，key 为键
 */
public class SharePreferenceUtil {
    /**
     * Held for the lifetime of this object, so a passed activity stays referenced as long as this
     * util does.
     */
    private Context context;

    public SharePreferenceUtil(Context context) {
        this.context = context;
    }

    public void savePreference(String file, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

    /**
     * 没有保存过时返回 null
     */
    public String getPreference(String file, String key) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    public void removePreference(String file, String key) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        sp.edit().remove(key).commit();
    }
}
