/*
 * Shows the registration agreement in a WebView, reusing the about-us layout. The page address is
 * the base in ConstantsValue.registerGreement with a fixed path appended. JavaScript is enabled,
 * links open inside the same view, and load progress drives the window progress bar. The back key
 * walks the WebView history before it closes the screen.
 */
package com.melvebex.duomeitaosh.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.http.ConstantsValue;
import com.melvebex.duomeitaosh.ui.BaseTitile;

public class RegisterAgreementActivity extends BaseActivity {

	private WebView webView;
	private BaseTitile baseTitile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setBaseTitle();
		setWebView();
	}

	private void setWebView() {
		WebSettings settings = webView.getSettings();

		settings.setJavaScriptEnabled(true);
		webView.loadUrl(ConstantsValue.registerGreement
				+ "Public/index/companyagreement.html");
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in the same view and returning true keeps navigation inside the
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Window progress runs from 0 to 10000 while WebView reports 0 to 100, hence the
				// factor; e.g. 50 becomes 5000, half the bar.
				setProgress(newProgress * 100);

			}
		});

	}

	private void setBaseTitle() {
		baseTitile.setTitleTxt("注册协议");
		baseTitile.onclick(new ITitleCallback() {

			@Override
			public void rightOnclick1(View v) {

			}

			@Override
			public void rightOnclick(View v) {

			}

			@Override
			public void leftOnclik(View v) {
				finish();
			}
		});
	}

	private void initView() {
		baseTitile = (BaseTitile) findViewById(R.id.baseTitile1);
		webView = (WebView) findViewById(R.id.webView);
	}

	@Override
	public int getLayoutId() {
		// This layout must provide the ids baseTitile1 and webView that initView looks up.
		return R.layout.activity_aboutus;
	}

	@Override
	public void OnViewClick(View v) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the WebView has history, back steps through the visited pages; only on the first
		// page does the default handling close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
