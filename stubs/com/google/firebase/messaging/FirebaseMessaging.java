// Stand-in for Firebase Cloud Messaging (firebase-messaging 21+): no Firebase project or Play services here.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Fetching a token needs Google Play services and a Firebase project; neither is present, so the task fails. */
    public Task<String> getToken() {
        return Task.forException(new java.io.IOException("SERVICE_NOT_AVAILABLE"));
    }
}
