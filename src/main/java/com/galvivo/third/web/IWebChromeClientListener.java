/*
 * No-op callbacks for page progress (0 to 100) and page title, fed by WebChromeClientProxy.
 */
package com.galvivo.third.web;

import android.webkit.WebView;

public abstract class IWebChromeClientListener {
    public void onProgress(WebView view, int progress) {
    }

    public void onTitle(WebView view, String title) {
    }
}
