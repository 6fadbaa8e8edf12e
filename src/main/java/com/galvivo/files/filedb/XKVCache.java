/*
 * Holds one key/value cache entry: an int id, a string key and value, a namespace string and an
 * expiry Date, all exposed through plain getters and setters.
 */
package com.galvivo.files.filedb;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class XKVCache extends BaseModel {

    private int id;

    private String key;

    private String value;

    private String namespace;

    /**
     * May be null; nothing in this class compares it with the current time.
     */
    private Date expireTime;

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getId() {
        return id;
    }

    public Date getExpireTime() {
        return expireTime;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setExpireTime(Date expireTime) {
        this.expireTime = expireTime;
    }
}
