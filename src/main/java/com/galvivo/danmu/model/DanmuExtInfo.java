package com.galvivo.danmu.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galvivo.utils.utils.GsonHelper;

/**
 * Extra attributes carried as JSON with each item; only the level, stored under key "l", which
 * defaults to 1.
 */
public class DanmuExtInfo {

    @Expose
    @SerializedName("l")
    public int level = 1;

    public String toJson() {

        return GsonHelper.getInstance().toJson(this);
    }

    /**
     * Returns a default instance with level 1 for empty input or a null parse result.
     */
    public static DanmuExtInfo fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return new DanmuExtInfo();
        }
        DanmuExtInfo model = GsonHelper.getInstance().fromJson(json, DanmuExtInfo.class);
        if (model == null) {
            model = new DanmuExtInfo();
        }
        return model;
    }
}
