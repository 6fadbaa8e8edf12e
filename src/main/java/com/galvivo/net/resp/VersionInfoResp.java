/*
 * Gson fills the fields by reflection from the JSON names; there are no setters, and Serializable
 * lets the object travel in an Intent or Bundle.
 */
package com.galvivo.net.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's latest version of the app; type 0 means the update is forced.
 */
public class VersionInfoResp implements Serializable {
    /**
     * The version code is kept as text, not as a number.
     */
    @SerializedName("verCode")
    private String verCode;
    @SerializedName("verName")
    private String verName;
    @SerializedName("downloadUrl")
    private String downloadUrl;
    @SerializedName("md5")
    private String md5;
    @SerializedName("detail")
    private String detail;
    /**
     * When it is absent from the JSON, type stays 0, so a reply without it reads as a forced
     * update.
     */
    @SerializedName("type")
    private int type;
    /**
     * When it is absent, enable stays false.
     */
    @SerializedName("enable")
    private boolean enable;

    public String getVerCode() {
        return verCode;
    }

    public String getVerName() {
        return verName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public String getDetail() {
        return detail;
    }

    public int getType() {
        return type;
    }

    public boolean isEnable() {
        return enable;
    }
}
