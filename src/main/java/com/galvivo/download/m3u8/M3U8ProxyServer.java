/*
 * Runs a local HTTP proxy that hands each incoming request to a newly started
 * M3U8DownloadController. The single instance, made lazily by getInstance, starts listening on
 * port when it is constructed. onRequest keys controllers by the MD5 of the request path, and
 * getDownloadUrl builds the local address a client should request for a given playlist.
 * PlatformTrustManager passes certificate checks to the platform's default X509 trust manager.
 */
package com.galvivo.download.m3u8;

import android.net.Uri;

import com.galvivo.download.http.ServerCoreThread;
import com.galvivo.utils.encrypt.Md5Utils;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class M3U8ProxyServer implements HttpServerRequestCallback {

    /**
     * Read by startServer and by every getDownloadUrl call, so a change affects the listening port
     * only if made before the instance is created.
     */
    public static int port = 5000;
    private static M3U8ProxyServer instance;
    /**
     * Maps the MD5 of a request path to the controller last started for it.
     */
    private Map<String, IServerController> controllers = new HashMap<String, IServerController>();

    public M3U8ProxyServer() {
        startServer();
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the inner test
     * keeps two threads from both constructing one.
     */
    public static M3U8ProxyServer getInstance() {
        if (instance == null) {
            synchronized (M3U8ProxyServer.class) {
                if (instance == null) {
                    instance = new M3U8ProxyServer();
                }
            }
        }
        return instance;
    }

    private void startServer() {
        ServerCoreThread.startListening(port);
    }

    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        try {
            // Slashes become backslashes before hashing, so the key is the MD5 of the path in that
            // form.
            String key = Md5Utils.md5(request.getPath().replace("/", "\\"));
            IServerController c = controllers.get(key);
            // Both branches build, start and store a new controller under the key; a stored
            // controller that has stopped is simply replaced.
            if (c == null || c.isRunning() == false) {
                IServerController controller = new M3U8DownloadController();
                ((M3U8DownloadController) controller).setRequestAndResponse(request, response);
                ((M3U8DownloadController) controller).start();
                controllers.put(key, controller);
            } else {
                // A repeat request while a controller is running drops the map entry and starts a
                // new controller that serves that request.
                controllers.remove(key);
                IServerController controller = new M3U8DownloadController();
                ((M3U8DownloadController) controller).setRequestAndResponse(request, response);
                ((M3U8DownloadController) controller).start();
                controllers.put(key, controller);
            }
        } catch (Exception e) {
            // Errors are only printed; nothing is written to the response here.
            e.printStackTrace();
        }
    }

    public String getDownloadUrl(String raw_url) {
        return "http://127.0.0.1:" + port + "/download_m3u8/" + Md5Utils.md5(raw_url) + "?url=" + Uri.encode(raw_url);
    }

    static class PlatformTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
            defaultTrustManager().checkClientTrusted(certs, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
            defaultTrustManager().checkServerTrusted(certs, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // Returns an empty array of accepted issuers; trust decisions come from the two checks
            // above.
            return new X509Certificate[0];
        }

        // Platform default trust manager that validates the certificate chains
        private static X509TrustManager defaultTrustManager() throws CertificateException {
            try {
                // A new factory is built on every call, and init with a null KeyStore loads the
                // platform's default trusted certificates; security errors come out as
                // CertificateException.
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("No default X509TrustManager");
        }
    }
}
