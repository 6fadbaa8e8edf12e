/*
 * Gson-mapped description of a single ad entry: its content, picture, title, link, reward value,
 * source, type and style codes, plus open and device flags. It implements Serializable so
 * instances can be passed through Java serialization, and every field has a plain getter and
 * setter.
 */
package com.galvivo.adv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdvItemModel implements Serializable {

    /**
     * String fields here are null when their key is missing from the JSON, while int and boolean
     * fields fall back to 0 and false.
     */
    @Expose
    @SerializedName("adContent")
    private String adContent;		//广告内容

    @Expose
    @SerializedName("adDevice")
    private int adDevice;

    private String adKey;

    @Expose
    @SerializedName("adOpen")
    private boolean adOpen;			//是否打开

    @Expose
    @SerializedName("adPic")
    private String adPic;			//广告图片

    @Expose
    @SerializedName("adReward")
    private int adReward;     //广告奖励数值

    /**
     * Like adKey, this is not read from JSON; setAdPosition supplies it in code.
     */
    private int adPosition; 		//广告显示位置

    @Expose
    @SerializedName("adSource")
    private int adSource;			//广告来源

    /**
     * Stays 0 when the JSON omits adStyle, the same as the int default.
     */
    @Expose
    @SerializedName("adStyle")
    private int adStyle = 0;			//广告展示形式

    @Expose
    @SerializedName("adTitle")
    private String adTitle;			//广告标题

    @Expose
    @SerializedName("adType")
    private int adType;		//广告类型

    @Expose
    @SerializedName("adTypeStyle")
    private int adTypeStyle;		//广告类型样式

    @Expose
    @SerializedName("adUrl")
    private String adUrl;			//广告链接


    /**
     * No accessor validates its value, so whatever code the server sends is stored and returned
     * unchanged.
     */
    public String getAdContent() {
        return adContent;
    }


    public int getAdDevice() {
        return adDevice;
    }

    public String getAdKey() {
        return adKey;
    }

    public String getAdPic() {
        return adPic;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public int getAdReward() {
        return adReward;
    }

    public int getAdSource() {
        return adSource;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public int getAdType() {
        return adType;
    }


    public int getAdTypeStyle() {
        return adTypeStyle;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public boolean isAdOpen() {
        return adOpen;
    }


    public void setAdContent(String adContent) {
        this.adContent = adContent;
    }

    public void setAdDevice(int adDevice) {
        this.adDevice = adDevice;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public void setAdOpen(boolean adOpen) {
        this.adOpen = adOpen;
    }

    public void setAdPic(String adPic) {
        this.adPic = adPic;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public void setAdReward(int adReward) {
        this.adReward = adReward;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdTypeStyle(int adTypeStyle) {
        this.adTypeStyle = adTypeStyle;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

}
