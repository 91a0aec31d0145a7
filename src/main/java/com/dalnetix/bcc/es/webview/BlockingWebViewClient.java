package com.dalnetix.bcc.es.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Implementation for WebViewClient which does not load any page
 * 
 */
public final class BlockingWebViewClient extends WebViewClient {

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true cancels every navigation, so the WebView never leaves its current page.
        return true;
    }
}
