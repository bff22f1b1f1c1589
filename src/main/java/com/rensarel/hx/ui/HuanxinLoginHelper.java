/*
 * Logs the current app user into the Hyphenate chat client and reports the result back on the main
 * thread. It uses the user's Easemob name and the password stored under the logininfo preferences.
 * Both SDK callbacks post to a main-looper Handler before touching the UI. On success the caller's
 * closeMyDialog runs, and on failure a short toast shows the SDK's error text.
 */
package com.rensarel.hx.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.rensarel.smarttrade.R;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;

/**
 * 用当前用户的环信账号登录聊天，成功后在主线程调用 closeDialog
 */
public class HuanxinLoginHelper {

    /**
     * 信息详情界面设置的聊天类型（0 或 3）
     */
    public static int chatType;

    private Context context;
    /**
     * Bound to the main looper whatever thread builds the helper, so posted runnables always run
     * on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface closeDialog {
        void closeMyDialog();
    }

    public HuanxinLoginHelper(Context context) {
        this.context = context;
    }

    public void login(final closeDialog closeDialog) {
        User user = BaseApplication.getInstance().getUser_2();
        // With no app user, a null name is passed on to the SDK instead of throwing here.
        String userName = user != null ? user.getEasemobUserName() : null;
        // Read fresh from preference file logininfo, key pwd, on every login call.
        String pwd = new SharePreferenceUtil(context).getPreference("logininfo", "pwd");
        EMClient.getInstance().login(userName, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        closeDialog.closeMyDialog();
                    }
                });
            }

            @Override
            public void onError(int code, final String error) {
                // The numeric code is ignored; only the SDK's error text is appended to the
                // localized failure message.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.hx_login_failed) + error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
