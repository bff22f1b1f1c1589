/*
 * Shows the customer service screen: a help page in a WebView plus buttons for a phone call, the
 * usage guide and online chat. onCreate sets the layout, then initViews wires the buttons and
 * starts the WebView load through initWebView. After setup, the static isFirstClickService flag is
 * set to true. The loading dialog opened in initWebView is dismissed from the WebView client's
 * onPageFinished. The chat button opens ChatActivity at once when HXHelper reports a login, and
 * otherwise opens it from the login helper's callback.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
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
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.WebViewUtil;

/**
 * 客服中心
 */
public class ActivityCustomerService extends BaseActivity {
    /**
     * 是否打开过客服页面
     */
    public static boolean isFirstClickService = false;

    private WebView mWebView;
    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_service);
        initViews();
        // Set only after initViews has run; being static, it keeps its true value for later
        // instances while the process lives.
        isFirstClickService = true;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        super.initViews();
        View head = findViewById(R.id.ll_top);
        ImmersionStatus.getInstance().setHeadPadding(getActivity(), head);
        backButton.setVisibility(View.VISIBLE);

        View btn_service_phone = findViewById(R.id.btn_service_phone);
        // All three buttons use this activity as listener, so onClick tells them apart by view id.
        btn_service_phone.setOnClickListener(this);
        View btn_service_online = findViewById(R.id.btn_service_online);
        btn_service_online.setOnClickListener(this);
        View btn_use_guide = findViewById(R.id.btn_use_guide);
        btn_use_guide.setOnClickListener(this);

        mWebView = (WebView) findViewById(R.id.mWebView);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        // Must run after mWebView and frameLayout are looked up, because initWebView uses mWebView
        // at once and onPageFinished passes both views to WebViewUtil.
        initWebView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_service_phone://客服电话
                // The dialog text joins two string resources, and the ok callback dials the same
                // str_kfdh resource, so the number shown and the number called stay in step.
                DialogUtil.getTwoButtonWarningGeneralDialog(getActivity(), 0.8f, false, getString(R.string.cancel), getString(R.string.ok), getString(R.string.server_phong)+getString(R.string.str_kfdh), new DialogUtil.DialogCallBack() {
                    @Override
                    public void ok() {
                        Intent intent = new Intent();
                        // ACTION_CALL places the call directly instead of opening the dialer,
                        // which Android allows only with the CALL_PHONE permission.
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + getString(R.string.str_kfdh)));
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.btn_use_guide://使用说明
                // The guide URL is the API host plus a fixed path; the page title is passed along
                // in the "title" extra.
                startActivity(new Intent(getActivity(), ActivityWebInstruction.class).putExtra("url", APIConstant.RENSAREL_HOST + "AppWeb/Home/UseGuide").putExtra("title", getString(R.string.service_use_guide)));
                break;
            case R.id.btn_service_online://在线客服
                // Declared final because the login callback below captures it and starts it later.
                final Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("isHideDeleFriend", true);
                intent.putExtra("userId", "kefu0001");
                intent.putExtra("nickName", getActivity().getString(R.string.kefu));
                intent.putExtra("isSupportTel", true);
                intent.putExtra("phone", getString(R.string.str_kfdh));//设置电话号码
                // If already logged in, chat opens immediately; otherwise a loading dialog covers
                // the login, and closeMyDialog both hides it and opens the chat.
                if (HXHelper.getInstance().isLoggedIn()) {
                    startActivity(intent);
                } else {//没有登录过环信，直接登录环信 然后再跳转到会话详情
                    ShowLoading(getString(R.string.Is_landing));
                    HuanxinLoginHelper helper = new HuanxinLoginHelper(getActivity());
                    helper.login(new HuanxinLoginHelper.closeDialog() {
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
     * 初始化webView
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        // Shown before loading begins; only onPageFinished hides it.
        ShowLoading(getString(R.string.loading));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes the help page come from the network on each load.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);


        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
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

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewUtil.showWebView(mWebView, frameLayout);
                dismissDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load for any SSL error, with no option to
                // proceed.
                handler.cancel();//拒绝无效证书
            }

        });
        // The client is attached before this call, so its callbacks also cover the first load.
        String urlString = APIConstant.help;
        mWebView.loadUrl(urlString);
    }
}
