/*
 * Holds one saved web favorite as a DBFlow BaseModel: an int id, the site's URL, name and icon
 * strings, and the time it was added. WebFavorite_Table reads and writes all of these through the
 * getters and setters.
 */
package com.galvivo.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class WebFavorite extends BaseModel {

    /**
     * The id stays 0 until a save writes back the generated key. WebFavorite_Table.exists treats
     * any id of 0 or less as not stored.
     */
    private int id;

    private String siteUrl;

    private String siteName;

    private String siteIcon;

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
