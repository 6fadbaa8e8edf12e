/*
 * Every getter reads through getSetting() instead of this object's fields. Every setter reads the
 * setting, changes one flag and saves that copy, so values always come from what getSetting()
 * returns. Callers reach the object through getInstance() or the equal static fields instance and
 * current.
 */
package com.galvivo.files.model;

import com.galvivo.utils.utils.BaseSPClass;

/**
 * The file settings (hidden files, video thumbnails, recycle bin, history), kept in the
 * preferences; XFileSettingFragment edits them.
 */
public class XFileSetting extends BaseSPClass {
    public static final XFileSetting instance = new XFileSetting();
    public static final XFileSetting current = instance;

    /**
     * These are the values returned when nothing is stored yet: hidden files off, and video
     * thumbnails, recycle bin and history on.
     */
    private boolean showHidden = false;
    private boolean showVideoThumbnail = true;
    private boolean recycleBinEnabled = true;
    private boolean historyEnabled = true;

    @Override
    protected String getSaveName() {
        return "x_file_setting";
    }

    public static XFileSetting getInstance() {
        return instance;
    }

    /** The stored setting (the defaults when none is stored yet). */
    public XFileSetting getSetting() {
        return BaseSPClass.read(this);
    }

    public boolean getShowHidden() {
        return getSetting().showHidden;
    }

    public void setShowHidden(boolean showHidden) {
        // Starting from the stored copy keeps the other three flags as they were saved when this
        // one is written.
        XFileSetting s = getSetting();
        s.showHidden = showHidden;
        s.save();
    }

    public boolean isShowVideoThumbnail() {
        return getSetting().showVideoThumbnail;
    }

    public void setShowVideoThumbnail(boolean show) {
        XFileSetting s = getSetting();
        s.showVideoThumbnail = show;
        s.save();
    }

    public boolean isRecycleBinEnabled() {
        return getSetting().recycleBinEnabled;
    }

    public void setRecycleBinEnabled(boolean enabled) {
        XFileSetting s = getSetting();
        s.recycleBinEnabled = enabled;
        s.save();
    }

    public boolean isHistoryEnabled() {
        return getSetting().historyEnabled;
    }

    public void setHistoryEnabled(boolean enabled) {
        XFileSetting s = getSetting();
        s.historyEnabled = enabled;
        s.save();
    }
}
