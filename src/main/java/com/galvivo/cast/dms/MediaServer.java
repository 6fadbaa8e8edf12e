/*
 * Starts one HTTP server per process, lazily and on first need, and reuses its port. getUrl
 * registers a file in the shared set and builds its URL, and the server's handler answers only
 * paths in that set that are still files. Creating an instance also builds the local UPnP device,
 * named after the phone model, and tells the cast provider the bound port.
 */
package com.galvivo.cast.dms;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.utils.net.NetworkUtils;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncServerSocket;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;

import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.LocalDevice;

import java.io.File;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This phone as a DLNA media server: a local UPnP device, and an HTTP server on the phone's
 * address that serves the local files chosen for casting, so a TV can fetch them. Only files
 * handed to getUrl are served.
 */
public class MediaServer {
    /**
     * A concurrent set, because getUrl adds from the caller's thread while the server's thread
     * reads it.
     */
    private static final Set<String> sharedFiles = new CopyOnWriteArraySet<>();
    private static AsyncHttpServer httpServer;
    private static int preferredPort;
    private static int port;
    private final LocalDevice device;

    public MediaServer(Context context) {
        // The device uuid includes the port, so a different port gives a different device id.
        int localPort = start();
        device = new LocalDevice("uuid:galvivo-media-server-" + localPort, new DeviceDetails(Build.MODEL));
        ICastProvider provider = ComponentManager.getInstance().getProvider(ICastProvider.class);
        if (provider != null) {
            provider.setPort(localPort);
        }
    }

    public LocalDevice getDevice() {
        return device;
    }

    /** The port the HTTP server listens on from its next start; 0 lets the system pick one. */
    public static void setPort(int localPort) {
        preferredPort = localPort;
    }

    /**
     * The URL a TV fetches a local file from (http://phone-ip:port/path); a URL or a path that
     * is no file comes back unchanged. Without a Wi-Fi address the loopback address is used.
     */
    public static String getUrl(Context context, String path) {
        if (path == null || path.contains("://") || !new File(path).isFile()) {
            return path;
        }
        int localPort = start();
        sharedFiles.add(path);
        String ip = NetworkUtils.getIpAddress(context);
        if ("0.0.0.0".equals(ip)) {
            ip = "127.0.0.1";
        }
        return "http://" + ip + ":" + localPort + Uri.encode(path, "/");
    }

    private static synchronized int start() {
        // httpServer is never cleared, so the server binds only once and later setPort calls do
        // not move it.
        if (httpServer == null) {
            httpServer = new AsyncHttpServer();
            httpServer.get("/.*", new HttpServerRequestCallback() {
                @Override
                public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
                    // Decoding undoes getUrl's encoding, so the lookup matches the raw path that
                    // was stored.
                    String path = Uri.decode(request.getPath());
                    // A shared file deleted since then also gets 404.
                    if (sharedFiles.contains(path) && new File(path).isFile()) {
                        response.sendFile(new File(path));
                    } else {
                        response.code(404).end();
                    }
                }
            });
            AsyncServerSocket socket = httpServer.listen(AsyncServer.getDefault(), preferredPort);
            port = socket.getLocalPort();
        }
        return port;
    }
}
