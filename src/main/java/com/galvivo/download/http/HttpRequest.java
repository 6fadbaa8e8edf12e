/*
 * Holds the query parameters and headers of one request as plain string maps. BaseHandler fills
 * them line by line, sending the first line to parseRequestLine and the rest to parseHeader.
 */
package com.galvivo.download.http;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
    private Map<String,String> headers;
    private Map<String,String> queryMap;

    public HttpRequest(){
        queryMap = new HashMap<>();
        headers = new HashMap<>();
    }


    public void parseHeader(String line) {
        try{
            String[] strs = line.split(":", 2);
            if (strs.length > 1) {
                putHeader(strs[0].trim(), strs[1].trim());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void parseRequestLine(String requestLine) {
        try {
            // For "GET /play?url=a&x=1 HTTP/1.1", the text after '?' is cut at the first space to
            // "url=a&x=1", giving url→a and x→1. Values are stored without URL decoding.
            String urls[] = requestLine.split("\\?");
            if (urls.length > 1) {
                String query = urls[1].split(" ")[0];
                String keys[] = query.split("&");
                for (String key : keys) {
                    String args[] = key.split("=");
                    queryMap.put(args[0], args[1]);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void putHeader(String key,String value) {
        headers.put(key, value);

    }

    public Map<String,String> getHeaders(){
        return headers;
    }

    public Map<String,String> getQueryParams() {
        return queryMap;
    }
}
