/*
 * Made through create with one fixed notification id, configured with the setters and init, then
 * fed UpdateEvents. Every notice uses that id, so the install notice replaces the progress bar and
 * an error clears whichever is showing. lastPercent limits progress posts to one per whole
 * percent. Events of other types leave the notification alone.
 */
package com.galvivo.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.galvivo.update.UpdateEvent;
import com.galvivo.utils.utils.NotificationUtils;

/**
 * The self-update notification: a progress bar while the APK downloads (event 1), an install
 * notice when it is ready (event 5, data = APK path), removed on an error (event 3).
 */
public class ProgressNotificationHelper {
    private final int id;
    private String title;
    private String message;
    private String installTitle;
    private String installMessage;
    private PendingIntent pendingIntent;
    private NotificationManager manager;
    /**
     * Starts at -1 so that the first progress event, even at 0%, is always posted.
     */
    private int lastPercent = -1;

    private ProgressNotificationHelper(int id) {
        this.id = id;
    }

    public static ProgressNotificationHelper create(int id) {
        return new ProgressNotificationHelper(id);
    }

    public void setTitle(String title) {
        this.title = title;
    }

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
        // Must run before the first onUpdateEvent, since every handled event uses the manager.
        manager = (NotificationManager) GlobalApp.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void onUpdateEvent(UpdateEvent event) {
        Context context = GlobalApp.context;
        if (event.type == 1) {
            // Turns the Float fraction into a whole percent by truncation: 0.456 gives 45, and a
            // following 0.459 also gives 45, so it is skipped.
            int percent = (int) (100 * (Float) event.data);
            if (percent == lastPercent) {
                return;
            }
            lastPercent = percent;
            // Ongoing keeps the bar from being swiped away during the download, and
            // only-alert-once keeps the updates after the first one silent.
            NotificationCompat.Builder builder = NotificationUtils.createBuilder(context, "update")
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true)
                    .setProgress(100, percent, false);
            if (pendingIntent != null) {
                builder.setContentIntent(pendingIntent);
            }
            manager.notify(id, builder.build());
        } else if (event.type == 3) {
            // Reset so that the next download posts its first progress again.
            lastPercent = -1;
            manager.cancel(id);
        } else if (event.type == 5) {
            lastPercent = -1;
            // A set pendingIntent wins. Only without one is the event data cast to the APK path
            // string and wrapped in an install intent, with the id as request code.
            // FLAG_UPDATE_CURRENT refreshes an earlier intent for a new path, and FLAG_IMMUTABLE
            // is required from Android 12 on.
            PendingIntent install = pendingIntent != null ? pendingIntent : PendingIntent.getActivity(context, id,
                    InstallHelper.getInstallIntent(context, (String) event.data), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            manager.notify(id, NotificationUtils.createBuilder(context, "update")
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentTitle(installTitle)
                    .setContentText(installMessage)
                    .setAutoCancel(true)
                    .setContentIntent(install)
                    .build());
        }
    }
}
