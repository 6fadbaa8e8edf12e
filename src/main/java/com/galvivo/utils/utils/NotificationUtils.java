/*
 * Returns a NotificationCompat builder bound to a channel chosen by category. On Android 8.0 and
 * later it first creates that channel if it does not exist. The category
 * "notification_push_category" gets one channel id and name with high importance, and every other
 * category shares a second channel with low importance.
 */
package com.galvivo.utils.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

public final class NotificationUtils {

    interface Filter {

    }

    public static NotificationCompat.Builder createBuilder(@NonNull final Context context, @NonNull String category) {
        // Below API 26 no channel is created; the builder still receives the id, which
        // NotificationCompat ignores on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (null != manager && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = getChannelId(context, category);
                NotificationChannel channel = manager.getNotificationChannel(channelId);
                // Existing channels are left untouched, so the importance chosen here applies only
                // when the id is first created.
                if (null == channel) {
                    int importance = TextUtils.equals(category, "notification_push_category") ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_LOW;
                    channel = new NotificationChannel(channelId, getChannelName(context, category), importance);
                    manager.createNotificationChannel(channel);
                }
            }
        }

        return new NotificationCompat.Builder(context, getChannelId(context, category));
    }

    public static String getChannelId(Context context, @NonNull String category) {
        String channelId = null;
        // Any category other than the push one falls back to the second id.
        if (TextUtils.equals(category, "notification_push_category")) {
            channelId = "消息推送";
        } else {
            channelId = "消息提醒";
        }
        return channelId;
    }

    public static String getChannelName(Context context, @NonNull String category) {
        String channelName = null;
        // Each name is the same string as the matching channel id.
        if (TextUtils.equals(category, "notification_push_category")) {
            channelName = "消息推送";
        } else {
            channelName = "消息提醒";
        }
        return channelName;
    }
}
