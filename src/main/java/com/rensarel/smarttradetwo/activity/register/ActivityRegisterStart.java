/*
 * Shows the disclaimer page in a WebView and lets the user continue to ActivityRegister only after
 * ticking the agree box. With a network connection, initWebView loads the page, and its
 * WebViewClient shows the agree row, box and button once loading finishes. Without a connection,
 * the box and button are hidden, and WebViewUtil.hideWebView receives a callback that calls
 * initWebView again.
 */
package com.rensarel.smarttradetwo.activity.register;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.NetWorkUtil;
import com.rensarel.smarttradetwo.utils.WebViewUtil;

/**
 * 类描述：同意《免责条款》界面
 */
public class ActivityRegisterStart extends BaseActivity {
    private Button nextStepBtn;
    private CheckBox agreeCb;
    private WebView mWebView;
    private FrameLayout frameLayout;
    private View ll_next_agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_start);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("免责条款");
        nextStepBtn = (Button) findViewById(R.id.nextStepBtn);
        nextStepBtn.setOnClickListener(this);
        // The button starts grey and disabled; only the agree box's listener enables it.
        nextStepBtn.setBackgroundResource(R.drawable.corner_grey_3);
        nextStepBtn.setEnabled(false);
        agreeCb = (CheckBox) findViewById(R.id.agreeCB);
        agreeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Ticking turns the button blue and enables it; unticking makes it grey and
                // disabled again, so clicks reach onClick only while the box is ticked.
                if (isChecked) {
                    nextStepBtn.setBackgroundResource(R.drawable.corner_blue_theme_3);
                    nextStepBtn.setEnabled(true);
                } else {
                    nextStepBtn.setBackgroundResource(R.drawable.corner_grey_3);
                    nextStepBtn.setEnabled(false);
                }
            }
        });
        mWebView = (WebView) findViewById(R.id.escape_clause_WV);
        ll_next_agree = findViewById(R.id.ll_next_agree);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        // Connectivity is checked once here; the no-network path waits for the reload callback
        // before loading anything.
        if (NetWorkUtil.isNetworkConnected(this)) {
            initWebView();
        } else {//无网络时
            agreeCb.setVisibility(View.GONE);
            nextStepBtn.setVisibility(View.GONE);
            WebViewUtil.hideWebView(mWebView, frameLayout, new WebViewUtil.OnReLoadWebViewCallBack() {
                @Override
                public void reLoadWebView() {
                    initWebView();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nextStepBtn:
                Intent intent = new Intent();
                intent.setClass(ActivityRegisterStart.this, ActivityRegister.class);
                startActivity(intent);
                break;
        }
    }

    public void initWebView() {
        // The loading indicator stays up until onPageFinished closes it.
        ShowLoading("加载中");
        mWebView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch the disclaimer from the network instead of a cached
        // copy.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.loadUrl(APIConstant.disclaimer);
        WebViewClient mWebviewclient = new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of continuing.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissDialog();
                ll_next_agree.setVisibility(View.VISIBLE);
                agreeCb.setVisibility(View.VISIBLE);
                // Connectivity is checked again when the page finishes. With a connection, the
                // box, button and web view are shown; without one, the button is greyed and
                // disabled, while the agree row and box stay visible.
                if (NetWorkUtil.isNetworkConnected(ActivityRegisterStart.this)) {
                    agreeCb.setVisibility(View.VISIBLE);
                    nextStepBtn.setVisibility(View.VISIBLE);
                    WebViewUtil.showWebView(mWebView, frameLayout);
                } else {
                    nextStepBtn.setBackgroundResource(R.drawable.corner_grey_3);
                    nextStepBtn.setEnabled(false);
                }
            }
        };
        mWebView.setWebViewClient(mWebviewclient);
    }
}
