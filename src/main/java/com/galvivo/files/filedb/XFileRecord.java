/*
 * Base of the favourite and history rows. It holds id, path and name, plus a stamp that each
 * subclass exposes under its own name and that XFileRecord_Table binds directly.
 */
package com.galvivo.files.filedb;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * A row keyed by a file path, with the file's name and, for favourites and history, a time stamp.
 */
public abstract class XFileRecord extends BaseModel {

    /**
     * Zero until the row is inserted; XFileRecord_Table then sets it from the new row id.
     */
    private int id;

    private String path;

    private String name;

    protected Date stamp;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
