/*
 * Receives FCM messages and token refreshes and only logs them: the sender, any data payload and
 * any notification body. No notification is posted from here.
 */
package com.galvivo.push.google;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galvivo.utils.debug.DLog;

public class FCMessageService extends FirebaseMessagingService {
    private String logTag = "FCMessageService";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        DLog.debug(logTag,"From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            DLog.debug(logTag, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            DLog.debug(logTag,"Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // Uses the same log text as JPushProvider's startup token fetch, so refreshed and initial
        // tokens read alike.
        DLog.info(logTag, "Fetching FCM token =" + token);
    }


}
