// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (Firebase cannot be had here).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service messages are delivered to: FCM calls onMessageReceived for each message. Nothing
 * binds to it.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
