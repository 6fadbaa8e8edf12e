// Stand-in for Umeng push (com.umeng.umsdk:push): no Umeng server is reached.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** A pushed message as Umeng delivers it (its raw JSON: body.after_open, extra, ...). */
public class UMessage {
    private final JSONObject raw;
    public String after_open;

    public UMessage(JSONObject raw) throws JSONException {
        this.raw = raw;
        JSONObject body = raw.optJSONObject("body");
        after_open = body == null ? null : body.optString("after_open", null);
    }

    public JSONObject getRaw() {
        return raw;
    }
}
