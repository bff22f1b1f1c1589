/*
 * Shows a help page inside the shared web screen. It sets the title, then loads a fixed page
 * through loadUrl with a callback. When a page finishes loading, a hidden web view is made visible
 * and faded in, while an already visible one is left alone. Load errors reach an empty handler.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.order_center.BaseWebActivity;
import com.rensarel.smarttradetwo.utils.WebViewUtil;

/**
 * 说明
 */
public class ActivityPublishHotelExplain extends BaseWebActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title.setText(getString(R.string.usinghelp));
        loadUrl("https://web.example/STWeb/Home/usingHelp", new WebViewUtil.LoadCallback() {

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mWebView.getVisibility() ==View.VISIBLE){

                }else{
                    // The animation runs from fully transparent (0) to opaque (1) over 1000 ms,
                    // and visibility is set before it starts so the fade can be seen.
                    AlphaAnimation animation = new AlphaAnimation(0, 1);
                    animation.setDuration(1000);
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.startAnimation(animation);
                }
            }

            // Errors are received but not acted on, so a failed load keeps the web view in
            // whatever visibility it had.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            }
        });
    }


}
