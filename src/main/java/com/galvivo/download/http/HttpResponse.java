/*
 * Carries the client socket to request handlers through getSocket and keeps no other state.
 */
package com.galvivo.download.http;

import java.net.Socket;
import java.util.HashMap;

public class HttpResponse {

    private Socket socket;

    public HttpResponse(Socket socket) {
        new HashMap<String,String>();
        this.socket = socket;
    }


    public Socket getSocket(){
        return socket;
    }

}
