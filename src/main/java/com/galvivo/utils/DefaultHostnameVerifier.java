/*
 * Delegates each check to the HttpsURLConnection default verifier. That default is fetched again
 * on every call, so a later change to it also applies here.
 */
package com.galvivo.utils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * The platform's own host name check, used for the app's HTTPS clients.
 */
public class DefaultHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
