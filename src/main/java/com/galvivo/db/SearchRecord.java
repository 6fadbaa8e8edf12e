/*
 * Data holder extending DBFlow's BaseModel for one search keyword, with an int count, a search
 * time and an int id. All of them are read and written through plain getters and setters with no
 * checks.
 */
package com.galvivo.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class SearchRecord extends BaseModel{

    private int id;
    private String keyword;
    private int count;
    private Date searchTime;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getId() {
        return id;
    }

    public String getKeyword() {
        return keyword;
    }

    public Date getSearchTime() {
        return searchTime;
    }

    public int getCount() {
        return count;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSearchTime(Date searchTime) {
        this.searchTime = searchTime;
    }
}
