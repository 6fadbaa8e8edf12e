/*
 * Relays WebView callbacks to one optional listener and adds some handling of its own. Requests
 * that ADFilterTool flags as ads get an empty response before the listener is told of them. The
 * listener can stop the base page-start handling and decides every URL override. On an SSL error,
 * a dialog is shown on the top activity and every way out of it cancels the load.
 */
package com.galvivo.third.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.galvivo.utils.GlobalApp;

public class WebViewClientProxy extends WebViewClient {

    /**
     * Null until setListener is called. While null, each callback falls back to the base
     * WebViewClient behaviour, and both URL-override methods return false.
     */
    private IWebClientListener listener;

    public void setListener(IWebClientListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if (listener != null) {
            listener.onResourceLoad(view, url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.onPageLoaded(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A true from interceptPageStart skips the base onPageStarted entirely.
        if (listener != null && listener.interceptPageStart(view, url, favicon)) {
            return;
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
        // The web view runs on the application context, which cannot host a dialog.
        AlertDialog.Builder createBuilder = new AlertDialog.Builder(GlobalApp.getTopActivity());
        createBuilder.setMessage("ssl证书验证失败");
        // A page whose certificate fails validation is not loaded.
        createBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        createBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        createBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release of the back key cancels and closes the dialog. Returning false
                // for every other key, including the back key press, leaves those events to the
                // dialog's own handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    handler.cancel();
                    dialog.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        AlertDialog dialog = createBuilder.create();
        dialog.show();
    }

    @Override
    @Nullable
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Ad URLs are answered with a response that has no MIME type, encoding or data. The
        // listener's onRequest is never called for them.
        if(ADFilterTool.getInstance().isAdUrl(url)){
            return new WebResourceResponse(null,null,null);
        }
        if (listener != null) {
            listener.onRequest(view, url);
        }
        // The base implementation returns null, so the WebView loads the resource itself.
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The listener's answer is returned as is. True means the WebView does not load the URL;
        // false lets it load normally.
        if (listener != null) {
            return listener.shouldOverrideUrl(view, url);
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (listener != null) {
            // Converts the request's Uri to a string so that both overloads reach the same
            // listener method.
            return listener.shouldOverrideUrl(view, request.getUrl().toString());
        }
        return false;
    }
}
