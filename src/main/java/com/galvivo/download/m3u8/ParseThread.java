/*
 * Runs parser.start on its own thread, passing domain as the playlist URL, 20 threads and 4
 * retries.
 */
package com.galvivo.download.m3u8;

import java.lang.ref.WeakReference;

class ParseThread extends Thread {
    String domain;
    M3U8DownloadParser parser;
    WeakReference listener;
    public void run() {
        parser.start(domain,20, 4,listener);
    }
}
