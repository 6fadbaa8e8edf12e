// Stand-in for Umeng push (com.umeng.umsdk:push): no Umeng server is reached.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Runs when the user taps an Umeng notification: dispatches on the message's after_open. */
public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        if ("go_custom".equals(msg.after_open)) {
            dealWithCustomAction(context, msg);
        }
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
