/*
 * Checks a JSON update file on the server against this app's installed version code. When the
 * server's code is higher, it shows a dialog that opens the download URL. The request runs
 * asynchronously through OkHttpUtils, and every result is handled in the StringCallback. The
 * silent flag hides the "up to date" and failure toasts for background checks. The dialog is still
 * shown in silent mode when a newer version exists. context is held for the whole call and must be
 * able to show dialogs and start activities.
 */
package com.rensarel.smarttradetwo.utils.check_app_update_helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 检查新版本：读取更新文件 {"VersionCode":..,"VersionName":"..","Url":"..","ChangeLog":".."}，
 * 版本号比本机新时提示下载
 */
public class CustomUpdateAppHelper {
    private Context context;

    public CustomUpdateAppHelper(Context context) {
        this.context = context;
    }

    /**
     * @param appChangeLog 更新文件没有更新说明时显示的说明
     * @param silent       为 true 时没有新版本或请求失败不提示
     */
    public void getUpdateJsonAndCheckNew(String updateUrl, final String appChangeLog, final boolean silent) {
        // Network failures go to onError, while any body that arrives goes to onResponse and is
        // parsed there.
        OkHttpUtils.get().url(updateUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!silent) {
                    ToastUtil.showToastResId(context, R.string.http_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing or non-numeric VersionCode throws JSONException and shows the
                    // parse-failure toast. If the remote is 12 and the local is 11, the dialog is
                    // shown. If both are 11, the "newest" toast appears instead.
                    if (json.getInt("VersionCode") > getVersionCode()) {
                        // optString gives an empty string when ChangeLog is absent, which then
                        // falls back to appChangeLog.
                        String changeLog = json.optString("ChangeLog");
                        showUpdateDialog(json.optString("VersionName"),
                                StringHelper.isEmpty(changeLog) ? appChangeLog : changeLog, json.getString("Url"));
                    } else if (!silent) {
                        ToastUtil.showToastResId(context, R.string.update_is_newest, Toast.LENGTH_SHORT);
                    }
                } catch (JSONException e) {
                    if (!silent) {
                        ToastUtil.showToastResId(context, R.string.http_sjjxsb, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    private int getVersionCode() {
        try {
            // If the package lookup fails, this returns 0, so any positive remote VersionCode
            // counts as newer.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private void showUpdateDialog(String versionName, String changeLog, final String apkUrl) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.update_found_new) + versionName)
                .setMessage(changeLog)
                .setPositiveButton(R.string.update_download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_VIEW on the URL hands the download to whatever app handles the
                        // link, usually a browser. The app does not download the file itself.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
