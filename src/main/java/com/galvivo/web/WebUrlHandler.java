/*
 * Collects downloadable links found in web pages into a bounded, access-ordered cache and tells a
 * listener about each new one. Page HTML arrives through processHTML, either from page JavaScript
 * or as a ValueCallback result. WebUrlTools parses it on a thread pool into href matches and
 * pattern matches. Each candidate goes to addSniffedUrl, which unwraps a link carried in a query
 * parameter. The link is kept only if WebUrlTools scores it at least 0 and it is not already
 * cached. While SnifferSetting is disabled, both entry points return at once.
 */
package com.galvivo.web;

import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.utils.utils.UrlUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebUrlHandler implements ValueCallback<String> {
    private static WebUrlHandler instance;

    public static WebUrlHandler getInstance() {
        if (instance == null) {
            instance = new WebUrlHandler();
        }
        return instance;
    }
    /**
     * Access order true makes this an LRU map. Evicting when the size reaches getMaxCount()+1
     * holds it at getMaxCount entries: with a max of 50, the 51st put drops the least recently
     * used URL.
     */
    private LinkedHashMap<String, UrlModel> urlCache = new LinkedHashMap<String, UrlModel>(16, (float) 0.75, true) {

        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            int size = SnifferSetting.Companion.getInstance().getMaxCount()+1;
            return size == urlCache.size();
        }
    };

    public synchronized boolean addSniffedUrl(String url) {
        if(!SnifferSetting.Companion.getInstance().isEnabled()){
            return false;
        }
        boolean isNew = false;
        // If any query parameter holds an acceptable link, the first such value replaces the URL;
        // otherwise the URL stays as given.
        url = extractEmbeddedUrl(url);
        // The get also moves the entry up in the access order. The method is synchronized so that
        // the pool thread and other callers cannot interleave the check and the put.
        if (WebUrlTools.getUrlScore(url) >= 0 && urlCache.get(url) == null) {
            UrlModel urlModel = new UrlModel();
            urlModel.url = url;
            urlModel.title = FileUtils.getFileName(url);
            urlCache.put(url, urlModel);
            isNew = true;
            // The listener is held only weakly, so once it has been collected it is no longer
            // notified.
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onUrlDetected(url, urlCache.get(url));
            }
        }
        return isNew;
    }

    private String extractEmbeddedUrl(String url) {
        Map<String, String> urlArguments = UrlUtils.parseParams(url);
        if(urlArguments == null || urlArguments.size() == 0){
            return url;
        }
        for (Map.Entry<String, String> item : urlArguments.entrySet()) {
            if(WebUrlTools.getUrlScore(item.getValue()) >= 0){
                url = item.getValue();
                break;
            }
        }
        return url;
    }

    private String baseUrl;
    private String pageTitle;

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
    private String lastHtml;

    @JavascriptInterface
    public void processHTML(String html) {
        if(!SnifferSetting.Companion.getInstance().isEnabled()){
            return ;
        }
        try {
            // HTML identical to the last page processed is ignored. lastHtml is updated only
            // inside the pool task.
            if (lastHtml != null && lastHtml.equals(html)) {
                return;
            }
            ThreadPools.getInstance().execute(() -> {
                List<String> hrefUrls = WebUrlTools.extractHrefs(html);
                // URLs found by both extractors are deduplicated by the cache check in
                // addSniffedUrl.
                hrefUrls.addAll(WebUrlTools.extractCustomUrls(html));
                lastHtml = html;
                for (int i = 0; i < hrefUrls.size(); i++) {
                    addSniffedUrl(hrefUrls.get(i));
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveValue(String html) {
        processHTML(html);
    }

    public interface OnDetectorListener {
        void onUrlDetected(String url, UrlModel model);
    }
    private WeakReference<OnDetectorListener> listenerRef;

    public synchronized void clearCache() {
        // Resetting lastHtml lets the same page be scanned again after the cache is cleared.
        urlCache.clear();
        lastHtml = null;
    }

    public void setListener(OnDetectorListener listenerRef) {
        this.listenerRef = new WeakReference<>(listenerRef);
    }
}
