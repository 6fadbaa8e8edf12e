/*
 * Creates OkHttp builders that use a process-wide host name verifier once one is set.
 */
package com.galvivo.net.image;

import javax.net.ssl.HostnameVerifier;

import okhttp3.OkHttpClient;

/**
 * Builds the OkHttp clients of the app; the Application sets the host name check they use.
 */
public class UnsafeOkHttpClient {

    public static HostnameVerifier hostnameVerifier;

    public static OkHttpClient.Builder newBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // While it is unset, OkHttp's default check stays; builders made earlier are not changed.
        if (hostnameVerifier != null) {
            builder.hostnameVerifier(hostnameVerifier);
        }
        return builder;
    }
}
