/*
 * Holds one recycle-bin row: an id, the original path, a key, the file name and the deletion time,
 * each with a getter and a setter. As a DBFlow BaseModel it is saved and loaded through
 * XFileRecycleBin_Table.
 */
package com.galvivo.files.filedb;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class XFileRecycleBin extends BaseModel {

    /**
     * Stays 0 until the row is inserted; the table adapter then writes back the id SQLite
     * assigned.
     */
    private int id;
    public void setId(int id) {
        this.id = id;
    }

    private String originPath;
    public void setOriginPath(String originPath) {
        this.originPath = originPath;
    }

    private String recyclerKey;

    private String fileName;

    private Date delTime;

    public int getId() {
        return id;
    }

    public String getOriginPath() {
        return originPath;
    }

    public String getRecyclerKey() {
        return recyclerKey;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setRecyclerKey(String key) {
        this.recyclerKey = key;
    }

    public Date getDelTime() {
        return delTime;
    }

    public void setDelTime(Date delTime) {
        this.delTime = delTime;
    }
}
