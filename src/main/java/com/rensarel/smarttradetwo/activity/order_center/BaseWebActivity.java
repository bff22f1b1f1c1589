/*
 * Base for order-detail screens that show a web page inside a pull-to-refresh layout. initViews
 * wires the refresh gesture to onRefresh, which reloads the web view. It also installs a load
 * callback that hides the loading dialog and stops the refresh spinner when a page finishes.
 * Subclasses call loadUrl, which shows the loading dialog, syncs cookies for the URL into the web
 * view and starts the load. Passing a LoadCallback hands page-finished and error handling to that
 * callback instead of the default fade-in.
 */
package com.rensarel.smarttradetwo.activity.order_center;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.WebViewSetCookies;
import com.rensarel.smarttradetwo.utils.WebViewUtil;
import com.rensarel.smarttradetwo.utils.zxing.MultipleWebView;

/**
 * <pre>
 *    desc   : 订单 机票和酒店 详细的页面
 * </pre>
 */
public abstract class BaseWebActivity extends BaseActivity implements OnRefreshListener {

    protected SwipeToLoadLayout mSwipeToLoadLayout;
    protected MultipleWebView mWebView;
    protected FrameLayout mBottomLayout;
    protected Animation animAlpha;
    /**
     * Optional subclass hook, set only by the two-argument loadUrl; while it is null, a finished
     * page is faded in here and load errors are ignored.
     */
    private WebViewUtil.LoadCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mWebView = (MultipleWebView) findViewById(R.id.swipe_target);
        mBottomLayout = (FrameLayout) findViewById(R.id.container);

        mSwipeToLoadLayout.setOnRefreshListener(this);

        title.setText(getString(R.string.order_details));

        // Fades from transparent to opaque over 1000 ms; it is played when a page finishes while
        // the web view is not yet visible.
        animAlpha = new AlphaAnimation(0,1);
        animAlpha.setDuration(1000);

        // The returned view replaces the field, so later calls use whatever initWebView hands
        // back.
        mWebView = WebViewUtil.initWebView(mWebView, new WebViewUtil.LoadCallback() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The dialog and spinner are cleared before delegating, so a subclass callback
                // need not clear them.
                dismissDialog();
                mSwipeToLoadLayout.stopRefresh();
                if (callback != null) {
                    callback.onPageFinished(view, url);
                } else if (mWebView.getVisibility() != View.VISIBLE){
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.startAnimation(animAlpha);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (callback != null) {
                    callback.onReceivedError(view, request, error);
                }
            }
        });
    }

    protected void loadUrl(String url) {
        ShowLoading(R.string.please_waitting);
        // Cookies are synced before loadUrl so the request for this URL carries them.
        WebViewSetCookies.synCookies(this, url);
        mWebView.loadUrl(url);
    }

    protected void loadUrl(String url, WebViewUtil.LoadCallback callback) {
        // Stored before loading so the callback is already in place when this load finishes.
        this.callback = callback;

        ShowLoading(R.string.please_waitting);
        WebViewSetCookies.synCookies(this, url);
        mWebView.loadUrl(url);
    }

    @Override
    protected void loadList() {
        super.loadList();
        // A list reload requested by the base class is served by reloading the current page.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Reloads the page already loaded; onPageFinished then stops the pull gesture's spinner.
        mWebView.reload();
    }
}
