/*
 * Hosts a payment page in a WebView built in code and reports how the user left through the
 * activity result. onCreate routes every navigation through openOutside, onKeyDown turns back into
 * history steps, and onDestroy detaches and destroys the view.
 */
package com.solratec.opencore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the payment page named by the String extra "url" in a full-screen WebView. http and
 * https links open inside the WebView; other schemes (such as a payment app's) go to whatever
 * app handles them. The back key goes back in the page history, and on the first page it
 * finishes with RESULT_OK. Any other way of leaving gives RESULT_CANCELED. Without a url the
 * activity finishes at once.
 */
public class ZSPayWebActivity extends Activity {
    private static final String TAG = "ZSPayWebActivity";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the early return, so a missing url, a system finish or any exit other than
        // the back key in onKeyDown reports canceled.
        setResult(RESULT_CANCELED);
        String url = getIntent().getStringExtra("url");
        if (url == null || url.isEmpty()) {
            Log.w(TAG, "no url");
            finish();
            return;
        }
        mWebView = new WebView(this);
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are off by default in a WebView, so both are switched on
        // before the page loads.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true cancels the load in this WebView; false lets it go on here.
                return openOutside(request.getUrl());
            }
        });
        setContentView(mWebView);
        mWebView.loadUrl(url);
    }

    /** Returns false for http(s), which stays in the WebView; starts other schemes outside. */
    private boolean openOutside(Uri uri) {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        // A scheme that no app handles is only logged, and the navigation is still dropped because
        // true is returned.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app for " + uri);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // mWebView is null when onCreate ended early for lack of a url, so the key then gets the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                // Reached only when no page history is left; this is the one place the result
                // becomes OK.
                setResult(RESULT_OK);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
