/*
 * Holds one cached string entry (key, value, an extra string and an update time) under an int id.
 * KeyValueCache_Table maps these fields to table columns and writes the generated id back after an
 * insert.
 */
package com.galvivo.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class KeyValueCache extends BaseModel {

    /**
     * Stays 0 until saved; KeyValueCache_Table.exists treats a non-positive id as not stored.
     */
    private int id;

    private String cacheKey;
    private String cacheValue;
    private String cacheExt;
    private Date updateTime;

    public void setId(int id) {
        this.id = id;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void setCacheValue(String cacheValue) {
        this.cacheValue = cacheValue;
    }

    public void setCacheExt(String cacheExt) {
        this.cacheExt = cacheExt;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public String getCacheValue() {
        return cacheValue;
    }

    public int getId() {
        return id;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getCacheExt() {
        return cacheExt;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
