/*
 * Decides whether a request URL is an ad by substring match against a list built from the
 * adBlockUrl string array resource plus the non-empty URLs of the loaded ConfigWebBlockConfig. It
 * also hides page elements by id through injected JavaScript. getInstance lazily keeps one shared
 * object, and the URL list is static.
 */
package com.galvivo.third.web;

import android.content.res.Resources;
import android.text.TextUtils;

import com.galvivo.config.ConfigWebBlockConfig;
import com.galvivo.third.R;
import com.galvivo.utils.GlobalApp;

import java.util.ArrayList;
import java.util.List;

public class ADFilterTool {

    private ConfigWebBlockConfig blockConfig;
    private static List<String> blockUrls;
    private static ADFilterTool instance;

    public ADFilterTool() {
        Resources resources = GlobalApp.getResources();
        blockConfig = ConfigWebBlockConfig.load();
        // blockUrls is static, so only the first constructed instance fills it; later constructors
        // reload blockConfig but keep the list as first built.
        if (blockUrls == null) {
            blockUrls = new ArrayList<>();
            for (String url : resources.getStringArray(R.array.adBlockUrl)) {
                blockUrls.add(url);
            }
            if (blockConfig != null && blockConfig.getUrls() != null) {
                List<String> urls = blockConfig.getUrls();
                if (urls != null) {
                    for (String url : urls) {
                        if (!TextUtils.isEmpty(url)) {
                            blockUrls.add(url);
                        }
                    }
                }
            }
        }
    }

    public static ADFilterTool getInstance() {
        if (instance == null) {
            instance = new ADFilterTool();
        }
        return instance;
    }

    public boolean isAdUrl(String url) {
        for (String adUrl : blockUrls) {
            if (url.contains(adUrl)) {
                return true;
            }
        }
        return false;
    }

    public void hideAdElements(HiveWebView webView) {
        if (blockConfig != null && blockConfig.getIds() != null) {
            for (int i = 0; i < blockConfig.getIds().size(); i++) {
                if (!TextUtils.isEmpty(blockConfig.getIds().get(i))) {
                    // Each non-empty configured id becomes its own javascript: URL that sets that
                    // element's display to none, so one loadUrl call is made per id.
                    webView.loadUrl("javascript:document.getElementById(\""
                            + blockConfig.getIds().get(i)
                            + "\").style.display=\"none\"");
                }
            }
        }
    }

}
