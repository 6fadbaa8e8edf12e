/*
 * Splits a URL's query string into a decoded key-value map that keeps the parameters in their
 * original order.
 */
package com.galvivo.utils.utils;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class UrlUtils {
    /** The query parameters of the URL, decoded; empty when it has none. */
    public static Map<String, String> parseParams(String url) {
        Map<String, String> map = new LinkedHashMap<>();
        if (url == null) {
            return map;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return map;
        }
        String query = url.substring(q + 1);
        // Drops the fragment after '#' so it does not stick to the last value.
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            // A pair without '=' maps to an empty value, and a repeated key keeps its last value:
            // "a=1&a=2" gives a=2.
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(Uri.decode(key), Uri.decode(value));
        }
        return map;
    }
}
