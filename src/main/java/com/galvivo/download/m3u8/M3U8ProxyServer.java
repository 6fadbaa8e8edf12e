package com.galvivo.download.m3u8;

import android.net.Uri;

import com.galvivo.download.http.ServerCoreThread;
import com.galvivo.utils.encrypt.Md5Utils;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import java.util.HashMap;
import java.util.Map;

public class M3U8ProxyServer implements HttpServerRequestCallback {

    public static int port = 5000;
    private static M3U8ProxyServer instance;
    private Map<String, IServerController> controllers = new HashMap<String, IServerController>();

    public M3U8ProxyServer() {
        startServer();
    }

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
            // Slashes are swapped for backslashes before hashing, so the key depends on the whole
            // request path.
            String key = Md5Utils.md5(request.getPath().replace("/", "\\"));
            IServerController c = controllers.get(key);
            // A new controller is started when the path has none, or when its previous one has
            // finished.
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
            e.printStackTrace();
        }
    }

    public String getDownloadUrl(String raw_url) {
        // The MD5 path segment identifies the source, and the real URL travels encoded in the
        // query string.
        return "http://127.0.0.1:" + port + "/download_m3u8/" + Md5Utils.md5(raw_url) + "?url=" + Uri.encode(raw_url);
    }
}
