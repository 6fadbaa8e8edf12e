package com.galvivo.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.galvivo.update.UpdateEvent;
import com.galvivo.utils.utils.NotificationUtils;

/**
 * The self-update notification: a progress bar while the APK downloads (event 1), removed on an
 * error (3), replaced by an "install" notice when the APK is ready (5).
 */
public class ProgressNotificationHelper {
    private final int notificationId;
    private String title;
    private String message;
    private String installTitle;
    private String installMessage;
    private PendingIntent pendingIntent;
    private NotificationManager manager;
    private int lastPercent = -1;

    private ProgressNotificationHelper(int notificationId) {
        this.notificationId = notificationId;
    }

    public static ProgressNotificationHelper create(int notificationId) {
        return new ProgressNotificationHelper(notificationId);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The progress text; "%s" stands for the percentage. */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setInstallTitle(String installTitle) {
        this.installTitle = installTitle;
    }

    public void setInstallMessage(String installMessage) {
        this.installMessage = installMessage;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public void init() {
        manager = (NotificationManager) GlobalApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void onUpdateEvent(UpdateEvent event) {
        if (manager == null) {
            return;
        }
        switch (event.type) {
            case 1:
                int percent = (int) (100 * (Float) event.data);
                if (percent == lastPercent) {
                    return;
                }
                lastPercent = percent;
                manager.notify(notificationId, builder(title, String.format(message, percent))
                        .setOngoing(true).setProgress(100, percent, false).build());
                break;
            case 3:
                lastPercent = -1;
                manager.cancel(notificationId);
                break;
            case 5:
                lastPercent = -1;
                manager.notify(notificationId, builder(installTitle, installMessage).setAutoCancel(true).build());
                break;
            default:
                break;
        }
    }

    private NotificationCompat.Builder builder(String title, String text) {
        return NotificationUtils.createBuilder(GlobalApp.getContext(), "notification_update_category")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent);
    }
}
