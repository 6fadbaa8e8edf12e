package com.galvivo.danmu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server record for one item, mapped by Gson: an attribute JSON string read by DanmuExtInfo, the
 * text, a time in milliseconds that the presenter turns into whole seconds, and an id used to skip
 * duplicates.
 */
public class DanmuResp {

    @Expose
    @SerializedName("danmuAttrs")
    private String danmuAttrs;
    @Expose
    @SerializedName("danmuContent")
    private String danmuContent;
    @Expose
    @SerializedName("danmuTime")
    private int danmuTime;
    @Expose
    @SerializedName("id")
    private int id;

    public String getAttrs() {
        return danmuAttrs;
    }

    public String getContent() {
        return danmuContent;
    }

    public int getTime() {
        return danmuTime;
    }

    public int getId() {
        return id;
    }


    public static class UserBean {

        public static class UserDetailBean {
        }
    }
}
