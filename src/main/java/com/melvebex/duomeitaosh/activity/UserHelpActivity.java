/*
 * Loads the help page in a WebView from the helpurl stored in preferences, with a back button in
 * the title.
 */
package com.melvebex.duomeitaosh.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

/**
 * 使用帮助，网页地址来自个人信息里的helpurl
 */
public class UserHelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseTitile baseTitle = (BaseTitile) findViewById(R.id.baseTitile1);
		baseTitle.setTitleTxt("使用帮助");
		baseTitle.onclick(new ITitleCallback() {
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
		WebView wv_view_detail = (WebView) findViewById(R.id.wv_view_detail);
		// A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
		// browser.
		wv_view_detail.setWebViewClient(new WebViewClient());
		// The url is read once, at creation, so a later change to helpurl shows only after the
		// screen is reopened.
		wv_view_detail.loadUrl(SharedPreferencesUtils.getString(getApplicationContext(), "helpurl", ""));
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_play_view_detail;
	}

	/**
	 * No view registers this activity as its listener, so there is nothing to handle.
	 */
	@Override
	public void OnViewClick(View v) {
	}
}
