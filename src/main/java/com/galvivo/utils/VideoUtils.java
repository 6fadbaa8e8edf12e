/*
 * Observable.fromCallable defers the work, so nothing is read until subscription, and subscribeOn
 * moves it to the io scheduler. The retriever opens a local path or a remote URL. The picture size
 * goes to onInfo on that io thread before the map is built. release runs in a finally block, so
 * the retriever is freed on success and on failure alike.
 */
package com.galvivo.utils;

import android.media.MediaMetadataRetriever;

import com.galvivo.utils.utils.StringUtils;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.functions.Function1;

/** Reads a video's metadata with MediaMetadataRetriever, off the main thread. */
public class VideoUtils {

    /** The picture size; null where the metadata does not tell it. */
    public static class VideoInfo {
        private final Integer width, height;

        VideoInfo(Integer width, Integer height) {
            this.width = width;
            this.height = height;
        }

        public Integer getWidth() {
            return width;
        }

        public Integer getHeight() {
            return height;
        }
    }

    /**
     * Resolves a string resource through GlobalApp's context; the map's labels come from here.
     */
    public static String getString(int id) {
        return GlobalApp.getContext().getString(id);
    }

    /**
     * Emits, on the io thread, the video's labelled details in display order (name, duration,
     * resolution, and for a local file its size and modified date); a value is null where unknown.
     * onInfo gets the picture size first. A source that cannot be read ends in onError.
     */
    public static Observable<Map<String, Object>> loadVideoInfo(String url, Function1<VideoInfo, Object> onInfo) {
        return Observable.fromCallable(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                File file = new File(url);
                // A path that exists is read directly; anything else is treated as a URL and
                // opened with an empty header map.
                if (file.exists()) {
                    retriever.setDataSource(url);
                } else {
                    retriever.setDataSource(url, new HashMap<String, String>());
                }
                Integer width = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                Integer height = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                onInfo.invoke(new VideoInfo(width, height));
                Integer duration = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                Map<String, Object> map = new LinkedHashMap<>();
                map.put(getString(R.string.video_info_name), retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
                map.put(getString(R.string.video_info_duration), duration == null ? null : StringUtils.formatDuration(duration));
                // Both sides are needed; for example, 1920 and 1080 give "1920x1080".
                map.put(getString(R.string.video_info_resolution), width == null || height == null ? null : width + "x" + height);
                if (file.exists()) {
                    map.put(getString(R.string.video_info_size), StringUtils.formatFileSize(file.length()));
                    // The date goes in as a Date object and is left for the caller to format.
                    map.put(getString(R.string.video_info_date), new Date(file.lastModified()));
                }
                return map;
            } finally {
                retriever.release();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Metadata arrives as text. Surrounding spaces are trimmed, and null or non-numeric text
     * becomes null instead of an error.
     */
    private static Integer toInt(String value) {
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
