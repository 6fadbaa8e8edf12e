/*
 * Callbacks from M3U8DownloadParser.start that report size-probe progress, the final download URL,
 * or failure.
 */
package com.galvivo.download.m3u8;

public interface IM3U8ParserListener {
    void onProgress(int downloaded, int all);
    void onSuccess(String downloadUrl);
    void onError(Exception e);
}
