// Stand-in for org.fourthline.cling.support.model.Res (4thline Cling-support, not served on Maven Central): a resource of an item (its URL and type).
package org.fourthline.cling.support.model;

import org.seamless.util.MimeType;

public class Res {
    private final MimeType mimeType;
    private final Long size;
    private final String value;

    public Res(MimeType mimeType, Long size, String value) {
        this.mimeType = mimeType;
        this.size = size;
        this.value = value;
    }

    public String getProtocolInfo() {
        return "http-get:*:" + mimeType + ":*";
    }

    public Long getSize() {
        return size;
    }

    public String getValue() {
        return value;
    }
}
