/*
 * Parses a JSON object with a count key; fromJson swallows any exception and returns null, so
 * callers must check for null.
 */
package com.galvivo.plugin.chat;

import com.google.gson.annotations.SerializedName;
import com.galvivo.utils.utils.GsonHelper;

public class MessageDataExt {

    @SerializedName("count")
    private int count;

    public static MessageDataExt fromJson(String json) {
        try {
            return GsonHelper.getInstance().fromJson(json,MessageDataExt.class);
        } catch (Exception e) {
        }
        return null;
    }

    public int getCount() {
        return count;
    }
}
