/*
 * Shows a bundled HTML page in a WebView under a title bar whose left button closes the screen.
 * onCreate looks up the views, sets up the title, then turns on JavaScript and loads the page.
 * Links tapped inside the page open in the same WebView, and loading progress is passed to the
 * window progress indicator. The back key steps back through the WebView's history before it
 * leaves the activity.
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
import com.melvebex.duomeitaosh.ui.BaseTitile;

/**
 * 关于我们
 */
public class AboutusActivity extends BaseActivity {

    private BaseTitile baseTitile;
    private WebView webView;

    /**
     * Page from the app's assets folder, loaded once in setWebView.
     */
    private String mUrl = "file:///android_asset/about.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first because the title and WebView setup read the fields it assigns.
        initView();
        setBaseTitle();
        setWebView();
    }

    private void setWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.loadUrl(mUrl);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // WebView reports progress from 0 to 100, but the window progress runs from 0 to
                // 10000, so 45 percent becomes 4500.
                setProgress(newProgress * 100);
            }
        });
    }

    private void setBaseTitle() {
        baseTitile.setTitleTxt("关于我们");
        baseTitile.onclick(new ITitleCallback() {
            @Override
            public void rightOnclick1(View view) {

            }

            @Override
            public void rightOnclick(View view) {

            }

            @Override
            public void leftOnclik(View view) {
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
        return R.layout.activity_aboutus;
    }

    @Override
    public void OnViewClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to earlier pages visited inside the WebView. Only when there is no history
        // does the key fall through and close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()){
            webView.goBack();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }


}
