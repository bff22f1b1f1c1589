/*
 * Shows a service screen with three buttons and an embedded help page loaded from
 * APIConstant.help. onCreateView inflates the layout and calls initViews, which wires the buttons
 * to onClick; initWebView then starts the page load behind a loading dialog that onPageFinished
 * closes. The buttons do three things: ask before calling the service number, open
 * ActivityWebInstruction on the use guide page, or open a chat with kefu0001, logging in through
 * HuanxinLoginHelper first when HXHelper reports no session.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.hx.ui.HuanxinLoginHelper;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.WebViewUtil;

/**
 * 客服页面
 */
public class FragmentService extends BaseFragment {

    private WebView mWebView;
    /**
     * Public static flag set to true each time the view is created; nothing in this class resets
     * it, so it stays true once this fragment has been shown.
     */
    public static boolean isFirstClickService = false;
    private FrameLayout frameLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragmentView must be assigned before initViews, since every findViewById in initViews
        // goes through it.
        fragmentView = inflater.inflate(R.layout.fragment_service, container, false);
        initViews();
        isFirstClickService = true;
        return fragmentView;
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getView is null until onCreateView has returned, so earlier calls only update the menu
        // state; after that, the root view is set to GONE whenever the fragment is not menu
        // visible.
        if (this.getView() != null) {
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        View ll_top = fragmentView.findViewById(R.id.ll_top);
        ImmersionStatus.getInstance().setHeadPadding(getActivity(), ll_top);
        View btn_service_phone = fragmentView.findViewById(R.id.btn_service_phone);
        // Each button hands its clicks to this fragment's onClick, which dispatches on the view
        // id.
        btn_service_phone.setOnClickListener(this);
        View btn_use_guide = fragmentView.findViewById(R.id.btn_use_guide);
        btn_use_guide.setOnClickListener(this);
        View btn_service_online = fragmentView.findViewById(R.id.btn_service_online);
        btn_service_online.setOnClickListener(this);
        mWebView = (WebView) fragmentView.findViewById(R.id.mWebView);
        frameLayout = (FrameLayout) fragmentView.findViewById(R.id.frameLayout);
        // Runs last, after mWebView and frameLayout are bound, because the WebViewClient's
        // onPageFinished passes both of them to WebViewUtil.showWebView.
        initWebView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Confirming the dialog fires ACTION_CALL, which dials the str_kfdh number directly
            // without opening the dialer screen and requires the CALL_PHONE permission.
            case R.id.btn_service_phone:
                //客服电话
                DialogUtil.getTwoButtonWarningGeneralDialog(getActivity(), 0.8f, false, getString(R.string.cancel), getString(R.string.ok), getString(R.string.server_phong) + getString(R.string.str_kfdh), new DialogUtil.DialogCallBack() {
                    @Override
                    public void ok() {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);// android.intent.action.CALL：直接拨打电话
                        intent.setData(Uri.parse("tel:" + getString(R.string.str_kfdh)));// 拨打指定的电话号码
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.btn_use_guide:
                //使用指南
                Intent intentDisclaimer = new Intent(getActivity(), ActivityWebInstruction.class).putExtra("url", APIConstant.RENSAREL_HOST + "AppWeb/Home/UseGuide").putExtra("title", getString(R.string.service_use_guide));
                startActivity(intentDisclaimer);
                break;
            case R.id.btn_service_online:
                //在线客服
                final Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("isHideDeleFriend", true);
                intent.putExtra("userId", "kefu0001");
                intent.putExtra("nickName", getActivity().getString(R.string.kefu));
                intent.putExtra("isSupportTel", true);
                intent.putExtra("phone", getString(R.string.str_kfdh));
                // With an existing session the chat opens at once; otherwise a loading dialog
                // covers the login, and the chat opens only when the helper calls closeMyDialog.
                if (HXHelper.getInstance().isLoggedIn()) {
                    startActivity(intent);
                } else {
                    ShowLoading(getString(R.string.Is_landing));
                    HuanxinLoginHelper hx = new HuanxinLoginHelper(getActivity());
                    hx.login(new HuanxinLoginHelper.closeDialog() {
                        @Override
                        public void closeMyDialog() {
                            dismissDialog();
                            startActivity(intent);
                        }
                    });
                }
                break;
        }
    }

    /**
     * 加载WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        // The dialog shown here stays up until onPageFinished calls dismissDialog.
        ShowLoading(getString(R.string.loading));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch the help page from the network rather than from a
        // cached copy.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.setWebViewClient(new WebViewClient() {
            // This override and the ones for auth requests, resource loads and SSL errors only
            // call super, so those events keep WebViewClient's default handling.
            public void onPageStarted(WebView view, String url,
                                      android.graphics.Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The WebView is handed to showWebView together with its container only once the
                // page has finished, and then the loading dialog is closed.
                WebViewUtil.showWebView(mWebView, frameLayout);
                dismissDialog();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this same WebView; returning true tells the WebView
                // the load was handled here, so no other app is asked to open it.
                view.loadUrl(url);
                return true;
            }

            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        String urlString = APIConstant.help;
        mWebView.loadUrl(urlString);
    }

}
