/*
 * Holds one edit-history record: an integer id, a file path, a file name and the time it was
 * added. Plain getters and setters expose them. Extending BaseModel lets EditHistoryService save,
 * delete and query these records through DBFlow with the EditHistory_Table adapter.
 */
package com.galvivo.richeditor.editordb;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class EditHistory extends BaseModel {

    /**
     * Stays 0 on a new record until EditHistory_Table.updateAutoIncrement writes back the row id
     * the database assigned on insert.
     */
    private int id;

    private String path;

    private String name;

    private Date addTime;


    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }
}
