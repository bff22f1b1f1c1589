/*
 * Keeps three chat switches (new-message notification, sound and vibration) as booleans in a
 * private SharedPreferences file, one key each. Every getter falls back to true when its key was
 * never written, so on a fresh install all three are on.
 */
package com.rensarel.hx.db.Ease;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聊天设置：新消息通知、声音、振动，保存在本机，默认都打开
 */
public class HXModel {

    private static final String PREFERENCE_NAME = "hx_settings";
    private static final String KEY_NOTIFICATION = "setting_notification";
    private static final String KEY_SOUND = "setting_sound";
    private static final String KEY_VIBRATE = "setting_vibrate";

    private SharedPreferences preferences;

    public HXModel(Context context) {
        preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public boolean getSettingMsgNotification() {
        return preferences.getBoolean(KEY_NOTIFICATION, true);
    }

    /**
     * apply() queues the disk write and returns at once, but the in-memory value changes
     * immediately, so a getter called right after already sees the new value.
     */
    public void setSettingMsgNotification(boolean paramBoolean) {
        preferences.edit().putBoolean(KEY_NOTIFICATION, paramBoolean).apply();
    }

    public boolean getSettingMsgSound() {
        return preferences.getBoolean(KEY_SOUND, true);
    }

    public void setSettingMsgSound(boolean paramBoolean) {
        preferences.edit().putBoolean(KEY_SOUND, paramBoolean).apply();
    }

    public boolean getSettingMsgVibrate() {
        return preferences.getBoolean(KEY_VIBRATE, true);
    }

    public void setSettingMsgVibrate(boolean paramBoolean) {
        preferences.edit().putBoolean(KEY_VIBRATE, paramBoolean).apply();
    }
}
