/*
 * Turns incoming Firebase data messages into system notifications that open an order screen or a
 * chat screen. onMessageReceived logs the sender and hands every message to sendNotification,
 * which picks the target activity from the "type" field of the data payload. When a chat message
 * arrives while ChatActivity reports itself active, the parsed Message is posted on the default
 * EventBus instead, and no notification is shown. Any other type is dropped.
 */
package com.cyvirex.neatbeans;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.cyvirex.neatbeans.activities.ChatActivity;
import com.cyvirex.neatbeans.activities.OrderDetailActivity;
import com.cyvirex.neatbeans.network.responses.Message;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class NeatBeansFirebaseMessagingService extends FirebaseMessagingService {
    private static final String LOGTAG = "MessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(LOGTAG, "From: " + remoteMessage.getFrom());

        sendNotification(remoteMessage);
    }


    /**
     * Reads the "type" entry of the data payload. Only "invoice" and "chat" (matched
     * case-insensitively) lead to any action, and everything else, a missing type included,
     * returns silently.
     */
    private void sendNotification(RemoteMessage remoteMessage) {

        Intent intent = null;
        if ("invoice".equalsIgnoreCase(remoteMessage.getData().get("type"))) {
             intent = new Intent(this, OrderDetailActivity.class);
        } else if ("chat".equalsIgnoreCase(remoteMessage.getData().get("type"))) {

            Gson gson = new Gson();
            // The "chat" entry holds the message as JSON. Gson turns it into a Message, which
            // supplies the service ID extra for ChatActivity.
            Message message = gson.fromJson(remoteMessage.getData().get("chat"), Message.class);
            // An open chat screen gets the message live through EventBus, so no notification is
            // built for it.
            if (ChatActivity.isActive()) {
                EventBus.getDefault().post(message);
                return;
            } else {
                intent = new Intent(this, ChatActivity.class);
                intent.putExtra("service", message.getServiceID());
                // SINGLE_TOP lets an existing ChatActivity at the top of the stack receive the
                // intent rather than a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
        } else {
            return;
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The whole RemoteMessage travels as a Parcelable extra, so the opened screen can read the
        // payload itself.
        intent.putExtra("notification_data", remoteMessage);
        // Each notification's random ID is also its request code, so a pending notification keeps
        // its own message. FLAG_ONE_SHOT means the PendingIntent can be fired only once.
        int id = new Random().nextInt();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setContentTitle(remoteMessage.getData().get("message"))
                .setContentText(getString(R.string.app_name))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A random ID makes each notification a separate entry, so a new one does not normally
        // replace an earlier one.
        notificationManager.notify(id, notificationBuilder.build());
    }
}
