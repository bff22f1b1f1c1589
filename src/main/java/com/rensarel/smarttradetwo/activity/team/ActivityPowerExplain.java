/*
 * Shows an explanation page in a WebView. onCreate tints the status bar, sets the layout and calls
 * initViews, which configures the WebView, shows a loading dialog and loads the explanation URL
 * with a fragment picked from the "type" intent extra. The WebViewClient keeps link navigation
 * inside this view and closes the loading dialog when a page finishes or an SSL error cancels the
 * load.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

/**
 * @title 权限说明
 */

public class ActivityPowerExplain extends BaseActivity {
    private WebView mWebView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_power_explain);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A missing extra defaults to 0, which getType maps to the "tdgl" fragment.
        int type = getIntent().getIntExtra("type", 0);
        title.setText(getString(R.string.power_explain));
        mWebView = (WebView) findViewById(R.id.mWebView);
        mWebView.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps followed links inside this WebView
            // instead of handing them to another app.
            public boolean shouldOverrideUrlLoading(WebView view,String url) {
                view.loadUrl(url);
                return true;
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The load is cancelled, so the dialog is dismissed here as well to keep it from
                // staying on screen.
                handler.cancel();
                dismissDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissDialog();
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // The dialog shown here is closed by onPageFinished or onReceivedSslError.
        ShowLoading(getString(R.string.please_waitting));
        // For example, type 15 gives interpret + "#qymp". A type with no mapping ends the URL with
        // a bare "#".
        mWebView.loadUrl(APIConstant.interpret + "#" + getType(type));
    }


    public class ExplainBean {
        public String titleStr;
        public String contentStr;
        public int picId;
    }

    /**
     * Maps a type code to the page anchor to jump to. Codes not listed in the switch return an
     * empty string.
     */
    private String getType(int type) {
        String typeStr = "";
        switch (type) {
            case 0:
                typeStr = "tdgl";
                break;
            case 15:
                typeStr = "qymp";
                break;
            case 16:
                typeStr = "fbzx";
                break;
            case 17:
                typeStr = "shdt";
                break;
            case 7:
                typeStr = "cljd";
                break;
            case 14:
                typeStr = "ddzx";
                break;
            case 11:
                typeStr = "zfzx";
                break;
            case 18:
                typeStr = "qxgl";
                break;
        }
        return typeStr;
    }
}
