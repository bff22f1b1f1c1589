/*
 * Stands in for EaseUI's utils.EaseUserUtils (Hyphenate's open-source chat UI module): finds a
 * user's profile through the app's EaseUI user profile provider and shows it.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {

    /**
     * The user's profile, or null when the app knows no such user.
     */
    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider == null ? null : provider.getUser(username);
    }

    public static void setUserNick(String username, TextView textView) {
        EaseUser user = getUserInfo(username);
        // A null nick is set as is in this stub; EaseUI's setUserNick shows the username when the
        // nick is null.
        textView.setText(user != null ? user.getNick() : username);
    }

    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        EaseUser user = getUserInfo(username);
        Glide.with(context).load(user != null ? user.getAvatar() : null).placeholder(R.drawable.ease_row_default_avatar)
                .into(imageView);
    }
}
