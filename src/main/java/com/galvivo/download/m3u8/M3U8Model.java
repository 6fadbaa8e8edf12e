/*
 * Plain mutable holder for one playlist; it parses nothing itself. Several getters read the same
 * field: getBaseUrl returns domain, getRoot returns getRootUrl, getTotalLength returns totalSize,
 * and a segment's getLength returns its size. Segments are kept in the order addTs was called.
 */
package com.galvivo.download.m3u8;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed HLS playlist: its address, the base address of its segments and the segments with
 * their sizes and offsets in the joined stream.
 */
public class M3U8Model {
    private String url;
    private String domain;
    private long totalSize;
    private final List<Ts> tsList = new ArrayList<>();

    public List<Ts> getTsList() {
        return tsList;
    }

    public void addTs(Ts ts) {
        tsList.add(ts);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Base address of relative segment names; ends with "/". */
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getBaseUrl() {
        return domain;
    }

    /** scheme://host[:port] of the playlist, for segment names that start with "/". */
    public String getRootUrl() {
        Uri uri = Uri.parse(domain != null ? domain : url);
        return uri.getScheme() + "://" + uri.getEncodedAuthority();
    }

    public String getRoot() {
        return getRootUrl();
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getTotalLength() {
        return totalSize;
    }

    public static class Ts {
        private String url;
        private long size;
        private float duration;
        private long offset;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public long getLength() {
            return size;
        }

        public void setDuration(float duration) {
            this.duration = duration;
        }

        public long getOffset() {
            return offset;
        }

        public void setOffset(long offset) {
            this.offset = offset;
        }
    }
}
