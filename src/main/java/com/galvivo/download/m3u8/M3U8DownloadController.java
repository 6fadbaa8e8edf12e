/*
 * A thread that inspects one AsyncHttpServer request; setRequestAndResponse must be called before
 * start. run logs every header and query parameter, then sends an error text when the url
 * parameter is absent or empty. isRunning is true only while run is executing. Each instance takes
 * its name from a shared static counter at construction and uses it to tag its log lines.
 */
package com.galvivo.download.m3u8;

import com.galvivo.utils.debug.DLog;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;

import java.util.LinkedHashMap;
import java.util.List;

public class M3U8DownloadController extends Thread implements IServerController {
    private boolean running;
    private AsyncHttpServerRequest request;
    private AsyncHttpServerResponse response;
    private static int threadCount = 0;
    private String threadName = "Thread"+(threadCount++);

    public void setRequestAndResponse(AsyncHttpServerRequest request,AsyncHttpServerResponse response){
        this.request = request;
        this.response = response;
    }

    public boolean isRunning(){
        return running;
    }

    @Override
    public void run() {
        // Thread.run does nothing here, because the thread was built without a Runnable target.
        super.run();
        running = true;
        LinkedHashMap<String, List<String>> headers = request.getHeaders().getMultiMap();
        LinkedHashMap<String, List<String>> queryMap = request.getQuery();
        for (String key: headers.keySet()){
          log("headers="+key+":"+headers.get(key));
        }
        for (String key: queryMap.keySet()){
            log("queryMap="+key+":"+queryMap.get(key));

        }
        List<String> url = queryMap.get("url");
        if (url == null||url.isEmpty()){
            response.send("url is null!");
        }

        running = false;
    }

    private void log(String msg){
        DLog.info("downloadToFile",threadName+" "+msg);
    }
}
