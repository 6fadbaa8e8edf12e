/*
 * Mutable settings with public defaults; maxDuration starts at 10 * 60 * 1000 = 600000.
 */
package com.galvivo.plugin.danmu;

public class DanmuConfig {
    public String style;
    public int maxDuration = 10 * 60 * 1000; //最大弹幕时长
    public int interval = 5000; //间隔
    public int textSize = 14; //字体大小
    public boolean enabled = true;
    public int lineLimit = -1; //显示行数
}
