/*
 * Fills an about screen with the app name, the installed version name and the Android release.
 * Tapping the version line fetches server info and shows it as a toast. initViews fills the three
 * text views once, getVersionName reads the package info, and getServerInfo runs a GET whose
 * callbacks only touch the UI while the activity is still open.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ActivityAbout extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();

        title.setText(R.string.str_about);
        TextView tv_softName = (TextView) findViewById(R.id.tv_softName);
        TextView tv_soft_version_code = (TextView) findViewById(R.id.tv_soft_version_code);
        TextView tv_release_version_code = (TextView) findViewById(R.id.tv_release_version_code);

        // Each line joins a fixed label and its value with a full-width colon.
        tv_softName.setText(getString(R.string.soft_name) + "：" + getString(R.string.app_name));
        tv_soft_version_code.setText(getString(R.string.soft_version_code) + "：" + getVersionName());
        tv_release_version_code.setText(getString(R.string.release_version_code) + "：Android" + Build.VERSION.RELEASE);

        // The activity itself is the click listener; onClick calls super first and then handles
        // only the version text.
        tv_soft_version_code.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_soft_version_code:
                getServerInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 获取服务器信息
     */
    public void getServerInfo() {
        // A network error shows a fixed string, a success shows the raw items string from the
        // response, and a server failure shows its message.
        OkHttpUtils.get().url(APIConstant.getServerInfo).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // The response can arrive after the screen is gone, so the toast is shown only
                // while the activity exists and is not finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            ToastUtil.showToastMessageString(getActivity(), items, Toast.LENGTH_SHORT);
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                        }
                    });

                }
            }
        });
    }

    /**
     * 获取版本号
     */
    private String getVersionName() {
        // Returned as is if the package lookup throws; flags 0 ask for no extra package data
        // beyond versionName.
        String version = "1.0";
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                    0);
            version = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

}
