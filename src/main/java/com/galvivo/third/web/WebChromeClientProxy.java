/*
 * A WebChromeClient that sends progress to the owning HiveWebView and passes progress and title
 * changes to an optional listener. It logs page console messages through DLog and starts a system
 * content picker for file inputs. For onShowFileChooser, the page's callback waits in a static
 * field until the hosting Activity returns the picker result through onFileChooserResult, which
 * delivers it and clears the field.
 */
package com.galvivo.third.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.IntentUtils;

public class WebChromeClientProxy extends WebChromeClient {

    private HiveWebView webView;
    private IWebChromeClientListener listener;
    /**
     * Static so the Activity's result handler can reach it without this proxy; it holds one
     * pending chooser, and a new request replaces the previous one.
     */
    private static ValueCallback<Uri[]> pendingFileCallback;

    public WebChromeClientProxy(HiveWebView webView) {
        this.webView = webView;
    }

    public void setListener(IWebChromeClientListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        pendingFileCallback = filePathCallback;
        openChooser();
        // Returning true tells the WebView the callback has been taken and will be answered later.
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        openChooser();
    }

    private HiveWebView toHiveWebView(WebView webView) {
        if (webView instanceof HiveWebView) {
            return ((HiveWebView) webView);
        }
        return null;
    }

    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        openChooser();
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openChooser();
    }

    private void openChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // Starting for a result needs an Activity; when the view's context is not one,
        // GlobalApp.currentActivity is used instead.
        Context context = webView.getContext() instanceof Activity ? webView.getContext() : GlobalApp.currentActivity;
        IntentUtils.startActivityForResult(context, Intent.createChooser(intent, "Image Chooser"), 10000);
    }

    /** The chooser's result (request 10000), handed on by the Activity, goes to the page's file input. */
    public static void onFileChooserResult(int resultCode, Intent data) {
        if (pendingFileCallback != null) {
            // parseResult turns the result code and intent into the Uri array, or null when the
            // user backs out. Clearing the field afterwards answers each callback only once.
            pendingFileCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            pendingFileCallback = null;
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // each level also falls through to the ones below it
        switch (consoleMessage.messageLevel()) {
            // For example, a LOG message is written at info, warn and error, while an ERROR
            // message is written only at error.
            case TIP:
                DLog.verbose("WebView", consoleMessage.message());
            case DEBUG:
                DLog.debug("WebView", consoleMessage.message());
            case LOG:
                DLog.info("WebView", consoleMessage.message());
            case WARNING:
                DLog.warn("WebView", consoleMessage.message());
            case ERROR:
                DLog.error("WebView", consoleMessage.message());
                break;
            default:
                break;
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // newProgress runs from 0 to 100; the float cast before dividing keeps 45 as 0.45 rather
        // than integer 0.
        toHiveWebView(view).setLoadProgress((float) newProgress / 100);
        if (listener != null) {
            listener.onProgress(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (listener != null) {
            listener.onTitle(view, title);
        }
    }

}
