/*
 * Exposes the shared stamp field of XFileRecord as time, so XFileRecord_Table reads and writes it
 * like any other stamp.
 */
package com.galvivo.files.filedb;

import java.util.Date;

/**
 * A favourite file; time is when it was last marked.
 */
public class XFileFav extends XFileRecord {

    public Date getTime() {
        return stamp;
    }

    public void setTime(Date time) {
        stamp = time;
    }
}
