package com.galvivo.download.xdown;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Download states of a task or group.
 */
public class XDownloadStatus {

    /**
     * Marks an int field that holds a download state.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
    }
}
