/*
 * Turns ad events into statistics events. reportShow copies an item's ad key and position into an
 * AdvDataModel and hands it to reportModel, which sends an ad_show event. reportClick sends
 * ad_click with extra fields for click type, picture URL and jump URL. Both paths label the raw
 * key and position through the same private lookups, which map known config.ad keys to readable
 * Chinese labels and fall back to the raw key or the decimal position for anything unknown.
 */
package com.galvivo.utils;

import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.utils.AdStatisticInterface;
import com.galvivo.statistic.Statistics;

import java.util.HashMap;
import java.util.Map;

public class AdStatisticHandler implements AdStatisticInterface{
    @Override
    public void reportModel(AdvDataModel advDataModel) {
        Map<String, String> data = new HashMap<>();
        data.put("ad_type", getAdKeyName(advDataModel.getExtraInfo()));
        data.put("ad_pos", getAdPositionName(advDataModel.getExtraInfo(), advDataModel.getPos()));
        Statistics.getInstance().onEvent("ad_show", data);
    }

    @Override
    public void reportShow(AdvItemModel advItemModel) {
        // A fresh model is built so that shows reported from item models go through the model path
        // and produce the same ad_type and ad_pos fields.
        AdvDataModel model = new AdvDataModel();
        model.setExtraInfo(advItemModel.getAdKey());
        model.setPos(advItemModel.getAdPosition());
        reportModel(model);
    }

    @Override
    public void reportClick(AdvItemModel advItemModel) {
        /**广告点击
         ad_type        广告类型
         ad_pos          广告位置
         ad_click_type  广告点击类型
         ad_pic_url        广告图片url
         ad_jump_url      广告跳转地址
         */
        Map<String, String> map = new HashMap<>();
        map.put("ad_type", getAdKeyName(advItemModel.getAdKey()));
        map.put("ad_pos", getAdPositionName(advItemModel.getAdKey(), advItemModel.getAdPosition()));
        map.put("ad_click_type", getAdTypeName(advItemModel.getAdType()));
        map.put("ad_pic_url", advItemModel.getAdPic());
        map.put("ad_jump_url", advItemModel.getAdUrl());
        Statistics.getInstance().onEvent("ad_click", map);
    }

    /**
     * Maps the click behaviour code: 0 and 1 have labels for opening a web page and for
     * downloading an install. Any other value is sent as its decimal text, so 2 becomes "2".
     */
    private String getAdTypeName(int adType) {
        String result;
        switch (adType) {
            case 0:
                result = "跳转网页";
                break;
            case 1:
                result = "下载安装";
                break;
            default:
                result = "" + adType;
                break;
        }
        return result;
    }

    /**
     * Compares the key with each known config.ad key in turn by exact, case-sensitive match. A key
     * outside the list, including one that differs only in case, is reported unchanged as its own
     * label.
     */
    private String getAdKeyName(String adKey) {
        String adTypeName = "";
        if (adKey.equals("config.ad.player.pause")) {
            adTypeName = "播放器-暂停广告";
        } else if (adKey.equals("config.ad.player.doRealPlay")) {
            adTypeName = "播放器-播放广告";
        } else if (adKey.equals("config.ad.player.free")) {
            adTypeName = "播放器-试看广告";
        } else if (adKey.equals("config.ad.float")) {
            adTypeName = "漂浮广告";
        } else if (adKey.equals("config.ad.notification")) {
            adTypeName = "通知栏广告";
        } else if (adKey.equals("config.ad.card")) {
            adTypeName = "信息流广告";
        } else if (adKey.equals("config.ad.interstitial")) {
            adTypeName = "插屏广告";
        } else if (adKey.equals("config.ad.splash")) {
            adTypeName = "开屏广告";
        } else {
            adTypeName = adKey;
        }
        return adTypeName;
    }

    /**
     * The same position number means different things for different ad keys, so the key picks the
     * table first. Position 2 is the home VIP label for config.ad.card, the download page for
     * config.ad.interstitial and the history page for config.ad.float. The notification, pause,
     * doRealPlay and splash keys ignore the position and each get one fixed label.
     */
    private String getAdPositionName(String adKey, int adPosition) {
        String adPositionName = "";
        if (adKey.equals("config.ad.float")) {
            switch (adPosition) {
                case 0:
                    adPositionName = "未知";
                    break;
                case 5:
                    adPositionName = "首页-主页";
                    break;
                case 6:
                    adPositionName = "首页-影视星球";
                    break;
                case 7:
                    adPositionName = "首页-VIP页面";
                    break;
                case 8:
                    adPositionName = "首页-个人设置";
                    break;
                case 4:
                    adPositionName = "播放详情页";
                    break;
                case 3:
                    adPositionName = "搜索页面";
                    break;
                case 2:
                    adPositionName = "历史页面";
                    break;
                case 1:
                    adPositionName = "下载页面";
                    break;
                default:
                    adPositionName = "" + adPosition;
                    break;
            }
        } else if (adKey.equals("config.ad.notification")) {
            adPositionName = "通知栏";
        } else if (adKey.equals("config.ad.card")) {
            switch (adPosition) {
                case 0:
                    adPositionName = "首页-主页";
                    break;
                case 1:
                    adPositionName = "播放详情页";
                    break;
                case 2:
                    adPositionName = "首页-VIP";
                    break;
                case 3:
                    adPositionName = "首页-个人设置";
                    break;
                default:
                    adPositionName = "" + adPosition;
                    break;
            }
        } else if (adKey.equals("config.ad.interstitial")) {
            switch (adPosition) {
                case 0:
                    adPositionName = "首页";
                    break;
                case 1:
                    adPositionName = "视频详情页";
                    break;
                case 2:
                    adPositionName = "下载页面";
                    break;
                case 3:
                    adPositionName = "历史页面";
                    break;
                case 4:
                    adPositionName = "搜索页面";
                    break;
                default:
                    adPositionName = "" + adPosition;
                    break;
            }
        } else if (adKey.equals("config.ad.player.pause")) {
            adPositionName = "播放器";
        } else if (adKey.equals("config.ad.player.doRealPlay")) {
            adPositionName = "播放器";
        } else if (adKey.equals("config.ad.splash")) {
            adPositionName = "初次进入";
        } else {
            // Keys with no table here report the position as plain digits, so 3 becomes "3". This
            // includes config.ad.player.free, which getAdKeyName does name.
            adPositionName = "" + adPosition;
        }
        return adPositionName;
    }
}
