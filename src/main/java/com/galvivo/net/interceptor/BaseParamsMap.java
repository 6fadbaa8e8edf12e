/*
 * Keeps a process-wide set of query parameters and, as an OkHttp interceptor, writes them into
 * every request URL before passing the request on.
 */
package com.galvivo.net.interceptor;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Query parameters added to every server call (the login token).
 */
public class BaseParamsMap implements Interceptor {

    /**
     * A concurrent map, since parameters change from any thread while requests iterate over it.
     */
    private static final Map<String, String> params = new ConcurrentHashMap<>();

    public static void addParam(String key, String value) {
        // A null key or value is ignored, as the map accepts neither.
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public static void removeParam(String key) {
        params.remove(key);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Replaces any value of the same name: with token=b set, a URL ending in ?token=a goes
            // out with ?token=b.
            url.setQueryParameter(entry.getKey(), entry.getValue());
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }
}
