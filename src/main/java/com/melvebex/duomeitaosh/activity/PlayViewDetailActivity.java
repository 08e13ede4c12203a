/*
 * Opens the address passed as the "detailUrl" extra in a WebView, with pinch zoom and the page
 * fitted to the screen width. The title bar's left button closes the screen. mWebClient shows the
 * round progress dialog when a page starts loading and dismisses it when the page finishes.
 */
package com.melvebex.duomeitaosh.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.ui.BaseTitile;

/**
 * 详情网页
 * 
 */
public class PlayViewDetailActivity extends BaseActivity {
	private Intent intent;
	private String detailUrl;

	private WebView wv_view_detail;
	private BaseTitile baseTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// detailUrl must be read before initView, because initView calls initData, which loads the
		// URL straight away.
		intent = getIntent();
		detailUrl = intent.getStringExtra("detailUrl");
		initView();
		setOnclick();
	}

	private void initView() {
		baseTitle = (BaseTitile) findViewById(R.id.baseTitile1);
		baseTitle.setTitleTxt("详情");
		wv_view_detail = (WebView) findViewById(R.id.wv_view_detail);
		// initData runs here, after wv_view_detail has been found, since it uses that view
		// immediately.
		initData();
	}

	private void initData() {
		wv_view_detail.loadUrl(detailUrl);
		wv_view_detail.setWebViewClient(new mWebClient());
		WebSettings mWebSetting = wv_view_detail.getSettings();
		// Pinch zoom stays enabled while the on-screen zoom buttons are hidden. A wide viewport
		// with overview mode starts the page zoomed out to the screen width.
		mWebSetting.setSupportZoom(true);
		mWebSetting.setBuiltInZoomControls(true);
		mWebSetting.setDisplayZoomControls(false);
		mWebSetting.setUseWideViewPort(true);
		mWebSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebSetting.setLoadWithOverviewMode(true);
	}

	private void setOnclick() {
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
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_play_view_detail;
	}

	@Override
	public void OnViewClick(View v) {

	}

	/**
	 * Each page start, including a redirect, opens the dialog, and the matching finish closes it.
	 */
	class mWebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			disMissRoundProcessDialog();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showRoundProcessDialog();
		}
	}
}
