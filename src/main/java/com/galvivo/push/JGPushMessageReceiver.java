/*
 * Receives JPush callbacks and turns custom messages whose extra JSON carries a url into system
 * notifications that open that url. The notification, including its pending intent, is built on a
 * worker thread from ThreadPools. The static counter BASE_PUSH_ID is shared by every instance;
 * each posted notification takes its current value as its id, then increments it. Registration IDs
 * are logged, and the opened-notification callback goes only to the superclass.
 */
package com.galvivo.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.galvivo.annotation.NotProguard;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.NotificationUtils;

import org.json.JSONObject;

/**
 * 接收极光推送消息
 */
@NotProguard
public class JGPushMessageReceiver extends JPushMessageReceiver {
    /**
     * Starts at 1000 and grows by one per posted notification for the life of the process, because
     * it is static rather than per receiver instance.
     */
    private static int BASE_PUSH_ID = 1000;

    /**
     * Each pending intent uses the current notification id as its request code, so every
     * notification keeps its own url.
     */
    private PendingIntent createPendingIntent(Context context, String url) {
        // The payload url passes through CommonUtils.resolveUrl before parsing, so the intent
        // carries the resolved form, not the raw value.
        String targetUrl = CommonUtils.resolveUrl(url);
        Uri uri = Uri.parse(targetUrl);

        // This reads BASE_PUSH_ID before notify increments it, so the request code equals the id
        // the notification is then posted under.
        return PendingIntent.getActivity(context,
                BASE_PUSH_ID, new Intent(Intent.ACTION_VIEW, uri),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onMessage(final Context context, final CustomMessage message) {
        super.onMessage(context, message);

        // Malformed extra JSON throws here and is dropped silently; errors inside the Runnable
        // happen on the pool thread, outside this try.
        try {
            // Custom messages with no extra produce no notification.
            if (!TextUtils.isEmpty(message.extra)) {
                JSONObject obj = new JSONObject(message.extra);
                // optString yields "" for a missing key, so a payload without url fails the check
                // below; for {"url":"x"} msg is "" and the content text is empty.
                final String url = obj.optString("url");
                final String msg = obj.optString("msg");

                if (!TextUtils.isEmpty(url)) {
                    ThreadPools.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {

                            // All push notifications are posted on the
                            // "notification_push_category" channel.
                            NotificationCompat.Builder builder = NotificationUtils.createBuilder(context, "notification_push_category");

                            // The title comes from the message body field, while the text and info
                            // lines both come from the msg entry of extra.
                            builder
                                    .setContentTitle(message.message)
                                    .setContentText(msg == null ? "" : msg)
                                    .setContentInfo(msg == null ? "" : msg)
                                    .setWhen(System.currentTimeMillis())
                                    .setSmallIcon(R.mipmap.logo)
                                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo))
                                    .setAutoCancel(true)
                                    .setContentIntent(createPendingIntent(context, url));

                            ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(BASE_PUSH_ID ++, builder.build());
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        // Logs the ID under the same tag and prefix that JPushProvider uses when it reads the ID
        // at startup.
        DLog.info("JGPushMessageReceiver","JGPushId=" + registrationId);
    }
}
