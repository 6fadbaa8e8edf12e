/*
 * No-op hooks fed by WebViewClientProxy; both boolean hooks return false, which leaves page start
 * and URL loading to the WebView.
 */
package com.galvivo.third.web;

import android.graphics.Bitmap;
import android.webkit.WebView;

public abstract class IWebClientListener {

    public boolean interceptPageStart(WebView view, String url, Bitmap favicon) {
        return false;
    }

    public void onPageLoaded(WebView view, String url) {

    }

    public void onResourceLoad(WebView view, String url) {

    }

    public boolean shouldOverrideUrl(WebView view, String url) {
        return false;
    }

    public void onRequest(WebView view, String url) {
    }

}
