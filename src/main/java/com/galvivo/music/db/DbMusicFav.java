/*
 * Database row for a favourite music file; setAddTime stores the time in the inherited stamp
 * field.
 */
package com.galvivo.music.db;

import com.galvivo.files.filedb.XFileRecord;

import java.util.Date;

/**
 * A favourite music file; addTime is when it was marked.
 */
public class DbMusicFav extends XFileRecord {

    public void setAddTime(Date addTime) {
        stamp = addTime;
    }
}
