/*
 * Holds one web history entry as a DBFlow BaseModel, with the same fields as WebFavorite: an int
 * id, the site's URL, name and icon strings, and the time it was added, each with a plain getter
 * and setter.
 */
package com.galvivo.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class WebHistory extends BaseModel {

    private int id;

    private String siteUrl;

    private String siteName;

    private String siteIcon;

    /**
     * addTime keeps whatever Date the caller sets, including null, since no default is assigned
     * here.
     */
    private Date addTime;

    public void setSiteIcon(String siteIcon) {
        this.siteIcon = siteIcon;
    }

    public int getId() {
        return id;
    }

    public String getSiteIcon() {
        return siteIcon;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }
}
