/*
 * Exposes the shared stamp field of XFileRecord as date, which XFileHistory_Table stores in its
 * date column.
 */
package com.galvivo.files.filedb;

import java.util.Date;

/**
 * An opened file; date is when it was last opened.
 */
public class XFileHistory extends XFileRecord {

    public Date getDate() {
        return stamp;
    }

    public void setDate(Date date) {
        stamp = date;
    }
}
