/*
 * Shows a web page in a WebView. Its URL, title and a flag for Utility.randomUrl come from extras
 * on first launch, or from saved state after the activity is recreated. The three values are kept
 * in pageExtras and written back in onSaveInstanceState. Links stay inside the WebView, downloads
 * are passed to another app with ACTION_VIEW, and the back image closes the screen.
 */
package com.valrotra.show.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.android.common.logging.Log;
import com.valrotra.lib.activities.BaseActivity;
import com.valrotra.lib.utils.Utility;
import com.valrotra.show.R;
import com.valrotra.showuilib.ui.custom.ImageText;

import unnamed.EditTextListeners;

public class H5Activity extends HandleActivity {
    private WebView webView;
    private ImageText backButton;
    private Bundle pageExtras = new Bundle();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);

        // These extras are removed as they are read, so a recreated activity reads them back from
        // its saved state.
        String url = savedInstanceState != null ? savedInstanceState.getString("H5_URL") : BaseActivity.getAndRemoveStringExtra("H5_URL");
        String title = savedInstanceState != null ? savedInstanceState.getString("H5_TITLE") : BaseActivity.getAndRemoveStringExtra("H5_TITLE");
        // The flag defaults to true when missing, so the URL goes through randomUrl unless a
        // caller turns this off.
        boolean isRandomUrl = savedInstanceState != null ? savedInstanceState.getBoolean("H5_URL_RANDOM", true) : BaseActivity.getAndRemoveBooleanExtra("H5_URL_RANDOM", true);
        pageExtras.putString("H5_URL", url);
        pageExtras.putString("H5_TITLE", title);
        pageExtras.putBoolean("H5_URL_RANDOM", isRandomUrl);

        // With a null or empty URL, the layout shows with no page loaded and no back listener,
        // because the listeners are attached further down.
        if (url == null || url.equals("")) {
            return;
        }

        webView = (WebView) findViewById(R.id.h5_view);
        backButton = (ImageText) findViewById(R.id.h5_back);

        if (title != null) {
            backButton.getText().setText(title);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        // Only the load uses the randomized URL. pageExtras keeps the URL as received, so a
        // recreated activity randomizes it again.
        if (isRandomUrl) {
            url = Utility.randomUrl(url);
        }
        Log.e("h5", url);
        webView.loadUrl(url);
        // Uses cached content whenever it exists, even if expired, and goes to the network only
        // otherwise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                // Downloads are not handled in this screen; the URL is given to whichever app
                // handles ACTION_VIEW for it.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        backButton.setOnImageClickListener(new EditTextListeners.ImageClickListener() {
            @Override
            public void onImageClick(View v) {
                toFromActivity();
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the URL, title and flag under the same keys that onCreate reads back.
        outState.putAll(pageExtras);
    }
}
