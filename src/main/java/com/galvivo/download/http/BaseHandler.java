/*
 * Reads one HTTP request from an accepted socket and hands it to a subclass. run parses the first
 * line as the request line and later lines as headers until the blank line that ends the header
 * block. It then turns on TCP keep-alive if the Connection header asks for it, wraps the same
 * socket in an HttpResponse, and dispatches to onGet or onPost. run closes the socket once
 * dispatch returns, so subclasses must finish all output inside onGet or onPost.
 */
package com.galvivo.download.http;

import android.util.Log;

import com.galvivo.utils.debug.DLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.SocketException;

public abstract class BaseHandler implements Runnable {
    private Socket socket;

    public BaseHandler(Socket socket, int contador) {
        this.socket = socket;
    }

    private HttpRequest parseRequest(Socket socket) {
        HttpRequest request = new HttpRequest();
        StringBuilder builder = new StringBuilder();

        try {

            InputStream      input  = socket.getInputStream();
            BufferedReader   br     = new BufferedReader(new InputStreamReader(input));
            String line;
            String requestLine="";
            int nolinha = 0;

            // Reading stops at the first empty line, so any request body stays unread in the
            // stream. A client that closes early ends the loop with null instead.
            while (((line = br.readLine()) != null)) {
                DLog.log(line);
                if (nolinha == 0) {
                    requestLine = line;
                    request.parseRequestLine(line);
                } else {
                    request.parseHeader(line);
                }

                nolinha++;
                builder.append(line);
                if (line.equals("")) {
                    break;
                }

            }
            DLog.log("请求的类型是: "+builder.toString());
            configureKeepAlive(request, socket);
            HttpResponse response = new HttpResponse(socket);
            // The method is found by substring search over the whole request line. If no line was
            // read, requestLine stays empty and neither handler runs.
            if (requestLine.contains("GET")) {
                onGet(request, response);
            }
            if (requestLine.contains("POST")) {
                onPost(request, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    @Override
    public void run() {
        try {
            parseRequest(socket);
        } finally {
            try {
                socket.close();
                Thread.sleep(10);
            } catch (IOException e) {
                Log.e("BaseHandler:", "IOException:" + e.getMessage());
                e.printStackTrace();
            } catch (InterruptedException e) {
                Log.e("BaseHandler:", "InterruptedException:" + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("BaseHandler:", "Exception:" + e.getClass().getName() + " msg:" + e.getMessage());
            }
        }
        Log.e("BaseHandler:", "请求结束");
    }

    private void configureKeepAlive(HttpRequest request, Socket socket) throws SocketException {
        String keepAliveStr = request.getHeaders().get("Connection");
        if (keepAliveStr != null) {
            // The value is matched by lowercase substring, so "Keep-Alive" and "keep-alive,
            // Upgrade" both enable it. The header name must be exactly "Connection", because
            // HttpRequest keeps names with the client's case.
            if (keepAliveStr.toLowerCase().contains("keep-alive")) {
                socket.setKeepAlive(true);
            }
        }
    }

    protected abstract void onGet(HttpRequest request, HttpResponse response);

    protected abstract void onPost(HttpRequest request, HttpResponse response);
}
