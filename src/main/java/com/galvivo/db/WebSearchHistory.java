/*
 * A DBFlow model for one saved web search, holding its keyword, engine and update time, keyed by
 * an int id that WebSearchHistory_Table fills in after an insert.
 */
package com.galvivo.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class WebSearchHistory extends BaseModel {

    /**
     * Stays 0 until the model is saved; WebSearchHistory_Table treats 0 or less as not yet stored.
     */
    private int id;
    private String keyword;
    private String engine;
    private Date updateTime;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }


    public Date getUpdateTime() {
        return updateTime;
    }

    public String getEngine() {
        return engine;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
