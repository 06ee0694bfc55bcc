/*
 * Shows a web page in a WebView under a title bar, taking the URL and title from the launching
 * intent's extras. onCreate turns on JavaScript, disables caching, enables wide-viewport scaling,
 * keeps link navigation inside the view and sends downloads to another app. onConfigurationChanged
 * hides the title bar in landscape and shows it otherwise, with hideHandler holding any pending
 * auto-hide. onDestroy cancels that handler and tears down the WebView.
 */
package com.valrotra.show.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrotra.show.R;
import com.valrotra.showuilib.ui.custom.ImageText;

import unnamed.EditTextListeners;

@SuppressLint("SetJavaScriptEnabled")
public class HotWebViewActivity extends HandleActivity implements  EditTextListeners.ImageClickListener{

    private ImageText titleBar;

    private WebView webView;

    private Handler hideHandler;
    /**
     * Compared with Configuration.orientation, whose portrait and landscape values are 1 and 2,
     * the same as the constants below.
     */
    private int orientation = PORTRAIT;


    private static final int PORTRAIT = 1;
    private static final int LANDSCAPE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        titleBar = (ImageText) findViewById(R.id.hot_web_title);
        titleBar.setOnImageClickListener(this);

        webView = (WebView) findViewById(R.id.webview);

        String url = getAndRemoveExtra("HOT_WEBVIEW_URL");
        String title = getAndRemoveExtra("HOT_WEBVIEW_TITle");
        // 标题过长时截断并加省略号
        if(title != null && title.length() > 16) {
            // A 20-character title becomes its first 15 characters plus "...", so 18 characters;
            // titles of 16 or fewer stay as they are, and a null title goes to setText unchanged.
            title = title.substring(0, 15) + "...";
        }

        titleBar.getText().setText(title);


        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() { //在当前WebView中打开链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps followed links inside this WebView
                // rather than handing them to a browser.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The WebView does not save downloads itself; the URL goes to whichever app
                // handles ACTION_VIEW for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        //加载URL前清除WebView缓存
        webView.clearCache(true);
        webView.loadUrl(url);
    }

    @Override
    public void onImageClick(View view) {
        toFromActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending runnables stops a delayed hide from touching the title bar after the
        // activity is gone; the handler stays null unless showTitleBar ran in landscape.
        if(hideHandler != null) {
            hideHandler.removeCallbacksAndMessages(null);
        }
        webView.clearFocus();
        webView.clearHistory();
        webView.clearCache(true);
        webView.destroy();
        Log.e("HotWebView", "====webview destory ");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("HotWebViewActivity", "" + newConfig.orientation);
        orientation = newConfig.orientation;

        if(orientation == LANDSCAPE)
            hideTitleBar();
        else
            showTitleBar();
    }

    private void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    private void showTitleBar() {
        titleBar.setVisibility(View.VISIBLE);
        if(orientation == LANDSCAPE) {
            // Created on the first landscape show; earlier pending hides are removed, so only the
            // latest 2000 ms timer hides the bar.
            if(hideHandler == null)
                hideHandler = new Handler();
            hideHandler.removeCallbacksAndMessages(null);
            hideHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideTitleBar();
                }
            }, 2000L);
        } else if(orientation == PORTRAIT) {
            // In portrait the bar must stay visible, so any pending landscape hide is cancelled.
            if(hideHandler != null)
                hideHandler.removeCallbacksAndMessages(null);
        }
    }
}
