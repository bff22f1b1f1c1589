/*
 * Shows the user protocol page in a WebView above an agreement checkbox and reports to
 * ActivityPayAppliyCredit, which must be the hosting activity, since each callback casts
 * getActivity() to it. The checkbox stays disabled until the page finishes loading. From then on
 * each check change sets the host's button state, and checkAgree either tells the host the step
 * succeeded or shows a hint to agree.
 */
package com.rensarel.smarttradetwo.activity.pay;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ToastUtil;

/**
 * 享有的权利和承若按期还款
 */
public class FragmentPayAppliyExplain extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

	private WebView mWebView;
	private CheckBox box_agree;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pay_appliy_explain, null);

		mWebView = (WebView) view.findViewById(R.id.mWebView);
		box_agree = (CheckBox) view.findViewById(R.id.box_agree);
		// Disabled until onPageFinished, so the user can't agree before the text has loaded.
		box_agree.setEnabled(false);
		box_agree.setOnCheckedChangeListener(this);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this WebView rather than an external browser; returning true
				// marks the URL as handled here.
				view.loadUrl(url);// 当加载到新网页的时候执行
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling the handler stops the load, so onPageFinished may never enable the
				// checkbox for that page.
				handler.cancel();  // 证书无效时不加载
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// getActivity() is null once the fragment is detached, so a late page-finished
				// callback leaves the host and the checkbox alone.
				if (getActivity() != null) {
					((ActivityPayAppliyCredit) getActivity()).setBtnStatus(true);//网页加载完成即可点击button
					box_agree.setEnabled(true);
				}

			}

		});
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true); //设置启动缩放支持
		webSettings.setSupportZoom(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕
		webSettings.setLoadWithOverviewMode(true);

		mWebView.loadUrl(APIConstant.userprotocol);

		return view;
	}

	/**
	 * 检查是否同意
	 */
	public void checkAgree() {
		if (box_agree.isChecked()) {
			((ActivityPayAppliyCredit) getActivity()).setRepaymentTypeSuccess();
		} else {
			ToastUtil.showToastResId(getActivity(), R.string.pay_appliy_explain_agree_hint,Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		((ActivityPayAppliyCredit) getActivity()).setBtnStatus(isChecked);
	}
}
