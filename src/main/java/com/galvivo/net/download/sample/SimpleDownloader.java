/*
 * Blocking single-file downloader over one shared OkHttp client. download streams the body into a
 * temporary file beside the target and reports progress after each chunk. The target is replaced
 * only once the whole body has arrived. The listener's onComplete is called once per call, whether
 * the download succeeds or throws.
 */
package com.galvivo.net.download.sample;

import android.content.Context;

import com.galvivo.net.image.UnsafeOkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file on the calling thread, reporting progress; throws when the download fails.
 */
public class SimpleDownloader {

    private static SimpleDownloader instance;
    private final OkHttpClient client;

    private SimpleDownloader() {
        client = UnsafeOkHttpClient.newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized SimpleDownloader getInstance(Context context) {
        if (instance == null) {
            instance = new SimpleDownloader();
        }
        return instance;
    }

    /**
     * Runs the call synchronously on the calling thread, so it must be kept off the Android main
     * thread.
     */
    public void download(String url, String path, OnDownloadListener listener) throws IOException {
        File file = new File(path);
        // Writing to path.tmp means a partial download never appears under the final name.
        File tmp = new File(path + ".tmp");
        boolean success = false;
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("download failed: HTTP " + response.code() + " " + url);
            }
            long max = body.contentLength();
            long count = 0;
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[16 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    count += read;
                    if (listener != null) {
                        // When the length is unknown (contentLength -1), max is reported as count,
                        // so after 32768 bytes the call is onProgress(url, 32768, 32768).
                        listener.onProgress(url, count, max > 0 ? max : count);
                    }
                }
            }
            // An existing target is removed first; if removing it or renaming the temp file fails,
            // the download counts as failed.
            if ((file.exists() && !file.delete()) || !tmp.renameTo(file)) {
                throw new IOException("cannot write " + path);
            }
            success = true;
        } finally {
            // Runs on every exit, including thrown errors. A failed download leaves no temp file,
            // and onComplete gets the outcome before any exception propagates; its boolean result
            // is not used.
            if (!success) {
                tmp.delete();
            }
            if (listener != null) {
                listener.onComplete(url, success);
            }
        }
    }

    public interface OnDownloadListener {
        boolean onComplete(String url, boolean success);

        void onProgress(String url, long count, long max);
    }
}
