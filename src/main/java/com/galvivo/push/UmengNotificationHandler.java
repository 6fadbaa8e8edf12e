/*
 * Handles custom-action clicks on Umeng notifications by reading extra.url from the raw message
 * and opening it through CommonUtils after a one-second delay on the UI handler.
 */
package com.galvivo.push;

import android.content.Context;
import android.text.TextUtils;

import com.galvivo.annotation.NotProguard;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.thread.UIHandlerUtils;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

@NotProguard
public class UmengNotificationHandler extends UmengNotificationClickHandler {
    @Override
    public void dealWithCustomAction(final Context context, UMessage msg) {
        try {
            // getJSONObject and getString throw when extra or url is absent, so such messages end
            // in the catch and are only logged.
            JSONObject obj = msg.getRaw().getJSONObject("extra");
            final String url = obj.getString("url");
            if (!TextUtils.isEmpty(url)) {
                // The url opens 1000 ms after the click, on the UI handler rather than on the
                // calling thread.
                UIHandlerUtils.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.openUrl(context, url);
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
