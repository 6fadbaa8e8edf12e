/*
 * Keeps the current server base addresses in mutable static fields seeded from BaseConfig. Its
 * interceptor sends each API request to the data domain as it stands at call time.
 */
package com.galvivo.net;

import com.galvivo.utils.BaseConfig;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * The server addresses in use; UrlConfigHelper replaces them with the checked ones. Every API
 * call is sent to the current data domain, whatever address its client was built with.
 */
public class ApiDnsManager {

    public static String dataDomain = BaseConfig.dataDomain;
    public static String statisticDomain = BaseConfig.statisticDomain;
    public static String otherDomain = BaseConfig.otherDomain;
    public static String resDomain = BaseConfig.resDomain;

    public static String getApiHost() {
        return dataDomain;
    }

    static final Interceptor HOST_INTERCEPTOR = chain -> {
        Request request = chain.request();
        // Parsed on every request, so a changed dataDomain applies to the next call; an unparsable
        // value fails the call with IOException.
        HttpUrl host = HttpUrl.parse(getApiHost());
        if (host == null) {
            throw new IOException("bad api host " + getApiHost());
        }
        // Only the scheme, host and port come from the domain; the request's path and query stay,
        // and any path in dataDomain is ignored.
        HttpUrl url = request.url().newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build();
        return chain.proceed(request.newBuilder().url(url).build());
    };
}
