/*
 * Runs the local accept loop. startListening stores the port in a static field and starts a thread
 * whose run binds a server socket and hands each accepted connection to a new M3U8DownloadHandler
 * on a cached thread pool. The port is read only when run starts. The loop has no exit, so only an
 * I/O error from binding or accepting ends it.
 */
package com.galvivo.download.http;

import com.galvivo.download.m3u8.M3U8DownloadHandler;
import com.galvivo.utils.debug.DLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServerCoreThread implements Runnable {

    private static int port = 1000;
    private ExecutorService executorService;

    public static void startListening(int port) {
        ServerCoreThread.port = port;
        new Thread(new ServerCoreThread()).start();
        DLog.log("开始监听端口："+port);
    }

    @Override
    public void run() {
        executorService = Executors.newCachedThreadPool();
        try {
            int count = 0;
            // A backlog of 50 and the loopback address mean only processes on the same device can
            // connect.
            ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            DLog.log("连接端口:"+serverSocket.getLocalPort());
            while (true) {
                Socket accept = serverSocket.accept();
                M3U8DownloadHandler _downloadHandler = new M3U8DownloadHandler(accept,count);
                DLog.log("已连接一个客户端" + count + " 客户端地址:" + accept.getRemoteSocketAddress());
                executorService.submit(_downloadHandler);
                // count numbers clients in accept order and is passed to each handler.
                count++;
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
