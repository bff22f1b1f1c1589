/*
 * Opens a web page in a WebView under a caption, both taken from the launching Intent as "url" and
 * "title"; if either is missing, the screen only shows an exit dialog. When a "json" extra is
 * present, its fields become a form-style body sent by POST; otherwise the page is fetched with a
 * plain GET. initViews must run before any load, because it binds the WebView and registers the
 * callbacks that close the loading dialog when the page finishes or show an exit dialog on error.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.WebViewSetCookies;
import com.rensarel.smarttradetwo.utils.WebViewUtil;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityWebInstruction extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        String url = getIntent().getStringExtra("url");
        String titleStr = getIntent().getStringExtra("title");
        String json = getIntent().getStringExtra("json");
        // Defaults to true, so callers that omit showLoading still get the loading dialog, which
        // onPageFinished later dismisses.
        boolean showLoading = getIntent().getBooleanExtra("showLoading", true);
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(titleStr)) {
            initViews();
            title.setText(titleStr);
            if (showLoading)
                ShowLoading(R.string.loading);
            // Called with the same url before either postUrl or loadUrl is issued.
            WebViewSetCookies.synCookies(this, url);
            if (!TextUtils.isEmpty(json)) {
                StringBuilder postData = new StringBuilder();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject request = jsonObject.getJSONObject("request");
                    // Builds key=value pairs joined by &, such as beginDate=...&endDate=...; five
                    // values come from the nested "request" object and Id comes from the top
                    // level, each inserted as the raw JSON string.
                    postData.append("beginDate=").append(request.getString("beginDate"))
                            .append("&endDate=").append(request.getString("endDate"))
                            .append("&linkMan=").append(request.getString("linkMan"))
                            .append("&linkPhone=").append(request.getString("linkPhone"))
                            .append("&personNum=").append(request.getString("personNum"))
                            .append("&Id=").append(jsonObject.getString("Id"));
                } catch (JSONException e) {
                    // A missing key or bad JSON keeps whatever pairs were appended before the
                    // failure, possibly none, and that text is still posted below.
                    e.printStackTrace();
                }
                mWebView.postUrl(url, EncodingUtils.getBytes(postData.toString(), "BASE64"));
            } else {
                mWebView.loadUrl(url);
            }
        } else {
            // A missing url or title skips initViews entirely, so mWebView stays null and only the
            // data_wrong exit dialog is shown.
            showExitDialog(getString(R.string.data_wrong));
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        mWebView = (WebView) findViewById(R.id.mWebView);
        // mWebView is reassigned to whatever initWebView returns, so the later postUrl and loadUrl
        // calls use that instance.
        mWebView = WebViewUtil.initWebView(mWebView, new WebViewUtil.LoadCallback() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                showExitDialog(getString(R.string.http_failure));
            }
        });
    }
}
