/*
 * Serves GET requests from the local server by passing the url query parameter to an
 * M3U8ProxyDownloader. The downloader is created from the current worker thread's name, the
 * request and the response. onPost does nothing, so BaseHandler closes a POST connection without
 * writing output.
 */
package com.galvivo.download.m3u8;

import android.net.Uri;

import com.galvivo.download.http.BaseHandler;
import com.galvivo.download.http.HttpRequest;
import com.galvivo.download.http.HttpResponse;
import com.galvivo.utils.debug.DLog;

import java.net.Socket;
import java.util.Map;

public class M3U8DownloadHandler extends BaseHandler {
    public M3U8DownloadHandler(Socket socket, int contador) {
        super(socket, contador);
    }


    @Override
    protected void onGet(HttpRequest request, HttpResponse response) {
        M3U8ProxyDownloader proxyDownloader = M3U8ProxyDownloader.create(Thread.currentThread().getName(),request,response);
        try {
            Map<String, String> headers = request.getHeaders();
            Map<String, String> queryParams = request.getQueryParams();
            for (String key: headers.keySet()){
                DLog.info("downloadToFile","headers="+key+":"+headers.get(key));
            }
            for (String key: queryParams.keySet()){
                DLog.info("downloadToFile","queryMap="+key+":"+queryParams.get(key));
            }
            proxyDownloader.download(Uri.decode(queryParams.get("url")));
        } catch (Exception e) {
            e.printStackTrace();
            proxyDownloader.stop();
        }
    }

    @Override
    protected void onPost(HttpRequest request, HttpResponse response) {
    }

}
