/*
 * Drives NeatBeansFirebaseMessagingService with hand-built RemoteMessages and checks what it does
 * for each message type. An invoice becomes a notification that opens its order, with a payment
 * dialog only when the order is payable. A chat message becomes a notification while the chat is
 * closed, or is appended live while it is open. Other types, or no type, do nothing. Each test
 * first signs in against AppTest's backend, and loads the catalog where the chat screen needs it.
 */
package com.cyvirex.neatbeans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.cyvirex.neatbeans.activities.ChatActivity;
import com.cyvirex.neatbeans.activities.ChatActivityTest;
import com.cyvirex.neatbeans.activities.OrderDetailActivity;
import com.cyvirex.neatbeans.activities.OrderDetailActivityTest;
import com.cyvirex.neatbeans.network.responses.Order;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class NeatBeansFirebaseMessagingServiceTest extends AppTest {

    @After
    public void closeScreens() {
        // JUnit runs a subclass's @After before the base class's, so this runs while the test's
        // EventBus is still the default, before AppTest.forgetThisTest replaces it.
        ChatActivityTest.closeAll();
    }

    /**
     * Hands the service a message as FCM does: key, value, key, value...
     */
    public static void push(String... data) {
        // Each push sets up a new service instance and calls onMessageReceived on the test's own
        // thread.
        Robolectric.setupService(NeatBeansFirebaseMessagingService.class).onMessageReceived(message(data));
    }

    private static RemoteMessage message(String... data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/news");
        // The pairs must come in even number: an odd count makes data[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    public static String chat(String serviceID, String text, String dateTime) {
        // The values are inserted without escaping, so text and dateTime must not hold a double
        // quote or a backslash.
        return "{\"id\":\"90\",\"message\":\"" + text + "\",\"dateTime\":\"" + dateTime
                + "\",\"userType\":\"admin\",\"serviceID\":\"" + serviceID + "\"}";
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * What a tap on the notification with this title opens.
     */
    private static Intent opens(String title) {
        for (Notification notification : notifications()) {
            // Returns the saved intent of the first notification whose title matches. The tests
            // look notifications up by the pushed "message" value, which the service uses as the
            // title.
            if (title.equals(notification.extras.getString(Notification.EXTRA_TITLE))) {
                return shadowOf(notification.contentIntent).getSavedIntent();
            }
        }
        throw new AssertionError("no notification " + title);
    }

    @Test
    public void invoiceNotificationOpensItsOrderWithThePaymentDialogWhenPayable() {
        // Two orders under one account: placeLaundryOrder(true) is the one expected to be payable,
        // and placeLaundryOrder(false) the one that is not.
        signIn("secret1");
        Order payable = OrderDetailActivityTest.placeLaundryOrder(true);
        Order pending = OrderDetailActivityTest.placeLaundryOrder(false);

        push("type", "invoice", "orderID", payable.getId(), "message", "Your invoice is ready");
        push("type", "invoice", "orderID", pending.getId(), "message", "Your order is priced at pick-up");

        assertEquals(2, notifications().size());
        // Passes when the notification has a channel id, or when the app targets an SDK below
        // Android 8 (O), which has no channels.
        assertTrue("shows on Android 8+", notifications().get(0).getChannelId() != null
                || app().getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.O);
        Intent intent = opens("Your invoice is ready");
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        OrderDetailActivity screen = OrderDetailActivityTest.open(intent);
        assertEquals(payable.getId(), ((TextView) screen.findViewById(R.id.txtOrderNumber)).getText().toString());
        // Opening the payable order shows the payment dialog at once, with the order's amount.
        assertTrue(latestDialog().isShowing());
        assertEquals("AED 14.00", ((TextView) latestDialog().findViewById(R.id.txtAmount)).getText().toString());
        ChatActivityTest.closeAll(); // the user leaves it

        screen = OrderDetailActivityTest.open(opens("Your order is priced at pick-up"));
        assertEquals(pending.getId(), ((TextView) screen.findViewById(R.id.txtOrderNumber)).getText().toString());
        // The order that is not payable opens with no payment dialog showing.
        assertFalse(latestDialog().isShowing());
    }

    @Test
    public void chatWithTheChatClosedNotifiesAndOpensTheChatOfTheMessagesService() throws Exception {
        loadCatalog();
        signIn("secret1");
        Robolectric.buildActivity(ChatActivity.class).setup().pause().stop().destroy(); // opened and left

        // The chat JSON carries serviceID 3. The screen opened from the notification is titled
        // after that service, and the reply typed there goes to the backend with serviceID 3.
        push("type", "chat", "message", "We are on our way", "chat", chat("3", "We are on our way", "2030-01-01 10:00:00"));

        assertEquals(1, notifications().size());
        Intent intent = opens("We are on our way");
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        // Keeps the latest AlertDialog before launching, so assertSame can show that opening the
        // chat from the notification adds no new alert dialog.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ChatActivity screen = ChatActivityTest.launch(ChatActivity.class, intent);
        assertSame(chooser, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Handyman Admin", ChatActivityTest.title(screen));
        ChatActivityTest.awaitRows(screen, 0);
        ChatActivityTest.type(screen, "Thanks");
        assertEquals("3", ChatActivityTest.backendChat().get(0).getAsJsonObject().get("serviceID").getAsString());
    }

    @Test
    public void chatWithTheChatOpenAppendsLiveAndOtherOrNoTypesDoNothing() throws Exception {
        loadCatalog();
        signIn("secret1");
        final ChatActivity screen = ChatActivityTest.openChat(0, 0);

        final NeatBeansFirebaseMessagingService service = Robolectric.setupService(NeatBeansFirebaseMessagingService.class);
        final RemoteMessage message = message("type", "chat", "message", "Ready tomorrow", "chat", chat("1", "Ready tomorrow", "2030-01-01 10:00:00"));
        // join waits until onMessageReceived has returned. The row appears only after await idles
        // the main looper, so the service must hand the update to the main thread.
        Thread firebase = new Thread() { // Firebase delivers off the main thread
            public void run() {
                service.onMessageReceived(message);
            }
        };
        firebase.start();
        firebase.join();

        await(new Condition() {
            public boolean holds() {
                return "Ready tomorrow".equals(ChatActivityTest.shown(screen, 0));
            }
        });
        push("type", "offer", "message", "Half price", "chat", chat("1", "Half price", "2030-01-01 10:00:00"));
        push("message", "Half price"); // a plain notification message has no type
        // No notification at all: not for the chat message while the chat is open, and not for the
        // offer or typeless messages, which also leave the one row as it is.
        assertEquals(0, notifications().size());
        assertEquals(1, ChatActivityTest.rows(screen));
    }
}
