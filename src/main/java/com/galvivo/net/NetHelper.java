/*
 * Helpers for server requests: one resolves relative resource paths against the resource domain,
 * the other turns a parameter map into a JSON body.
 */
package com.galvivo.net;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NetHelper {

    /**
     * An address without a scheme is taken as a path on the resource server; empty stays empty.
     */
    public static String formatUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        String host = ApiDnsManager.resDomain;
        // Exactly one slash joins the parts: "res/" + "/a.png" and "res" + "a.png" both give
        // "res/a.png".
        if (host.endsWith("/") && url.startsWith("/")) {
            return host + url.substring(1);
        }
        if (!host.endsWith("/") && !url.startsWith("/")) {
            return host + "/" + url;
        }
        return host + url;
    }

    public static RequestBody toBody(Map<String, Object> params) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
    }
}
