/*
 * A WebView subclass that applies one fixed set of settings in every constructor. It routes its
 * WebViewClient and WebChromeClient callbacks through two proxy objects created in initSettings.
 * Callers attach listeners with setWebChromeClientListener and setWebViewClientListener, which
 * only forward to those proxies, so they depend on initSettings having run. The navigation helpers
 * wrap canGoBack and canGoForward.
 */
package com.galvivo.third.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galvivo.utils.BaseConst;
import com.galvivo.utils.system.CommonUtils;

public class HiveWebView extends WebView implements IWebController {

    private Paint paint;
    private WebViewClientProxy clientProxy;
    private WebChromeClientProxy chromeClientProxy;

    public HiveWebView(Context context) {
        super(context);
        initSettings();
    }

    public HiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public HiveWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    public void open(String url) {
        loadUrl(url);
    }

    /**
     * Returns true only when a back step was actually taken, so a caller can tell whether history
     * consumed the action.
     */
    public boolean goBackIfPossible() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public boolean goForwardIfPossible() {
        if (canGoForward()) {
            goForward();
            return true;
        }
        return false;
    }

    public boolean isBackAvailable() {
        return canGoBack();
    }

    public boolean isForwardAvailable() {
        return canGoForward();
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void initSettings() {
        // Forces software rendering for this view instead of a hardware layer.
        CommonUtils.setLayerType(this, View.LAYER_TYPE_SOFTWARE);
        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setColor(0xfffcaa01);
        // JavaScript may open windows automatically, but multiple windows are off.
        // LOAD_CACHE_ELSE_NETWORK serves cached content when present even if stale, and
        // Long.MAX_VALUE leaves the app cache size unbounded.
        WebSettings websettings = getSettings();
        websettings.setGeolocationEnabled(true);
        websettings.setGeolocationDatabasePath(BaseConst.getDatabasePath());
        websettings.setJavaScriptEnabled(true);
        websettings.setJavaScriptCanOpenWindowsAutomatically(true);
        websettings.setAllowFileAccess(true);
        websettings.setSupportZoom(true);
        websettings.setBuiltInZoomControls(false);
        websettings.setUseWideViewPort(true);
        websettings.setSupportMultipleWindows(false);
        websettings.setDefaultTextEncodingName("utf-8");
        websettings.setAppCacheMaxSize(Long.MAX_VALUE);
        websettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        websettings.setAppCacheEnabled(true);
        websettings.setDomStorageEnabled(true);
        websettings.setAllowContentAccess(true);
        websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        websettings.setLoadWithOverviewMode(true);
        websettings.setSavePassword(true);
        websettings.setSaveFormData(true);
        websettings.setLoadsImagesAutomatically(true);
        // The chrome proxy keeps this view so it can report progress back; setting these clients
        // replaces any the WebView had before.
        chromeClientProxy = new WebChromeClientProxy(this);
        clientProxy = new WebViewClientProxy();
        setWebViewClient(clientProxy);
        setWebChromeClient(chromeClientProxy);
    }

    /**
     * Called by WebChromeClientProxy with newProgress/100, e.g. 45 arrives as 0.45; the call only
     * requests a redraw.
     */
    public void setLoadProgress(float progress) {
        //progress:0.0-1.0
        this.invalidate();
    }

    public void setWebChromeClientListener(IWebChromeClientListener listener) {
        chromeClientProxy.setListener(listener);
    }

    public void setWebViewClientListener(IWebClientListener listener) {
        clientProxy.setListener(listener);
    }

}
