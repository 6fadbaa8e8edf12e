/*
 * Gson model for an ad slot's settings: a master switch, whether a close button is shown, size,
 * position, interval, splash duration and the list of AdvItemModel entries.
 */
package com.galvivo.adv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdvDataModel {

    @Expose
    @SerializedName("open")
    private boolean open;//总开关

    @Expose
    @SerializedName("closeEnable")
    private boolean closeEnable;//是否显示广告关闭按钮

    @Expose
    @SerializedName("height")
    private int height;//高度

    @Expose
    @SerializedName("width")
    private int width;//宽度

    /**
     * Unlike posX and posY it has a setter, so code can override the value read from JSON.
     */
    @Expose
    @SerializedName("pos")
    private int pos;

    @Expose
    @SerializedName("posX")
    private int posX;// 位置 x

    @Expose
    @SerializedName("posY")
    private int posY;// 位置 y

    @Expose
    @SerializedName("interval")
    private int interval;// 间隔时间

    @Expose
    @SerializedName("duration")
    private int duration;// 开屏广告时长（秒）


    /**
     * Null when the JSON has no ads key, so callers of getAds must handle that.
     */
    @Expose
    @SerializedName("ads")
    private List<AdvItemModel>	ads;

    private String extraInfo;	// 填充一些信息使用

    public void setAds(List<AdvItemModel> ads) {
        this.ads = ads;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public List<AdvItemModel> getAds() {
        return ads;
    }

    public int getHeight() {
        return height;
    }

    public int getDuration() {
        return duration;
    }

    public int getInterval() {
        return interval;
    }

    public int getPos() {
        return pos;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public int getWidth() {
        return width;
    }

    public boolean isCloseEnable() {
        return closeEnable;
    }

    public boolean isOpen() {
        return open;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
