/*
 * Tests the chat screen against a running backend. launch registers every started screen so
 * closeAll can tear it down after each test. Helpers wait on the API client's request tags or on
 * the recycler's row count before anything is asserted. backendChat reads the stored chat over
 * HTTP, so assertions can compare what the screen shows with what the backend kept. The cases
 * cover the service chooser, sending with trimming and blank text, deleting history, sending after
 * the history failed to load, and date rows before a message on a new day.
 */
package com.cyvirex.neatbeans.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvirex.neatbeans.AppTest;
import com.cyvirex.neatbeans.NeatBeansFirebaseMessagingServiceTest;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.backend.Backend;
import com.cyvirex.neatbeans.network.responses.CommonApiResponse;
import com.cyvirex.neatbeans.utils.Helper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ChatActivityTest extends AppTest {

    /**
     * Controllers of every screen launch has started; static so that helpers called from other
     * tests share it, and emptied by closeAll.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Starts a screen that closeAll (after each test) destroys, so no screen of one test stays on the
     * event bus (or keeps the chat "active") in the next.
     */
    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup runs the screen through create, start and resume, so it is live and may already
        // have requests under way when launch returns.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        closeAll();
    }

    public static void closeAll() {
        for (ActivityController<?> controller : screens) {
            // The lifecycle is run in its proper order, pause then stop, before destroy.
            controller.pause().stop().destroy();
        }
        // Cleared so later calls do not destroy the same screens a second time.
        screens.clear();
    }

    /**
     * The user's chat as the backend keeps it.
     */
    public static JsonArray backendChat() throws Exception {
        // Posts to the backend directly rather than through the app's API client, so the check
        // does not rest on the code under test.
        HttpURLConnection connection = (HttpURLConnection) new URL(Backend.shared().baseUrl() + "api/chatList").openConnection();
        // setDoOutput turns the request into a POST whose body is the token as a form field.
        connection.setDoOutput(true);
        connection.getOutputStream().write(("token=" + app().getAuthentication().getToken()).getBytes(StandardCharsets.UTF_8));
        // The reply's chats object holds the messages array that is returned.
        return new JsonParser().parse(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("chats").getAsJsonArray("messages");
    }

    static void sendThroughApi(final String text) {
        // call runs the send under the given tag and returns its response; a status of "1" is what
        // the test expects.
        assertEquals("1", ((CommonApiResponse) call("test.send", new Runnable() {
            public void run() {
                // Sends for service "1" with an empty chat token, straight through the API so
                // history exists before any screen opens.
                app().getApiClient().sendMessage("test.send", app().getAuthentication().getToken(), "1", text, "");
            }
        })).getStatus());
    }

    public static void awaitRows(final ChatActivity screen, final int rows) {
        // The adapter must exist before its count can be read, and the progress view must be gone
        // so the count is that of the loaded history.
        await(new Condition() {
            public boolean holds() {
                return !screen.progressView.isShowing() && screen.chatListRecyclerView.getAdapter() != null
                        && screen.chatListRecyclerView.getAdapter().getItemCount() == rows;
            }
        });
    }

    /**
     * Opens the chat from the menu and picks the service at the given position.
     */
    public static ChatActivity openChat(int service, int historyRows) {
        ChatActivity screen = launch(ChatActivity.class, new Intent());
        // History rows are awaited first, and the chooser is answered only after that.
        awaitRows(screen, historyRows);
        // The position indexes the chooser's list, so 2 picks the third service.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(service);
        return screen;
    }

    public static int rows(ChatActivity screen) {
        // Counts date rows as well as message rows, as the date-row test relies on.
        return screen.chatListRecyclerView.getAdapter().getItemCount();
    }

    public static String title(ChatActivity screen) {
        return ((TextView) screen.toolbar.findViewById(R.id.toolbarTitle)).getText().toString();
    }

    /**
     * A tap, then the main looper runs, as between two taps of a user (ButterKnife ignores a
     * second tap until its posted re-enable has run).
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Types and sends, then waits for the backend's reply (if a send went out).
     */
    public static void type(ChatActivity screen, String text) {
        screen.edtMessage.setText(text);
        click(screen.imgBtnSend);
        // When nothing was sent, e.g. for blank text, no request carries the send tag and the wait
        // ends at once.
        awaitSent();
    }

    static void awaitSent() {
        await(new Condition() {
            public boolean holds() {
                return !app().getApiClient().isRequestRunning(ChatActivity.SEND_MESSAGE_REQUEST_TAG);
            }
        });
    }

    static View row(ChatActivity screen, int position) {
        // Scrolling then idling lays the row out so that its view holder exists;
        // findViewHolderForAdapterPosition gives null for rows not laid out.
        screen.chatListRecyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.chatListRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The message of the row laid out at this position, if there is one.
     */
    public static String shown(ChatActivity screen, int position) {
        RecyclerView.ViewHolder row = screen.chatListRecyclerView.findViewHolderForAdapterPosition(position);
        // Unlike row, this does not scroll, so a row that is not laid out gives null.
        return row == null ? null : text(row.itemView, R.id.txtMessage);
    }

    @Test
    public void historyLoadsAndTheChosenServiceTitlesTheScreen() {
        loadCatalog();
        signIn("secret1");
        // One stored message gives the single history row awaited below.
        sendThroughApi("Where is my shirt?");

        ChatActivity screen = launch(ChatActivity.class, new Intent());
        // The chooser is already showing right after launch, before the history has finished
        // loading.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[]{"Laundry & Dry Cleaning", "Cleaning & Maid Service", "Handyman Service"},
                shadowOf(chooser).getItems());
        awaitRows(screen, 1);
        assertEquals("Where is my shirt?", text(row(screen, 0), R.id.txtMessage));

        // Position 1, Cleaning & Maid Service, must set the toolbar title and close the chooser.
        shadowOf(chooser).clickOnItem(1);
        assertEquals("Cleaning Admin", title(screen));
        assertFalse(chooser.isShowing());
    }

    @Test
    public void cancellingTheChooserClosesTheScreen() {
        loadCatalog();
        signIn("secret1");
        ChatActivity screen = launch(ChatActivity.class, new Intent());

        // Cancelling instead of picking must finish the screen once the main looper has run.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSentMessageAppearsAtOnceAndReachesTheBackendWithServiceAndChatToken() throws Exception {
        loadCatalog();
        signIn("secret1");
        // Position 2 is the third service, whose id reaches the backend as "3".
        final ChatActivity screen = openChat(2, 0);

        // The surrounding spaces must be trimmed before the message is shown and sent.
        screen.edtMessage.setText("  Fix my tap ");
        // performClick without idling: the row and the cleared field are checked before any reply,
        // so the message must be added locally first.
        screen.imgBtnSend.performClick();
        assertEquals(1, rows(screen));
        assertEquals("", screen.edtMessage.getText().toString());
        // The first send is finished before the second goes out.
        awaitSent();
        type(screen, "Today please");
        assertEquals("Fix my tap", text(row(screen, 0), R.id.txtMessage));
        assertEquals(2, rows(screen));

        // Text that is blank once trimmed adds no row and starts no request.
        type(screen, "   ");
        assertEquals(2, rows(screen));
        assertFalse(app().getApiClient().isRequestRunning(ChatActivity.SEND_MESSAGE_REQUEST_TAG));

        JsonArray chat = backendChat();
        assertEquals(2, chat.size());
        JsonObject first = chat.get(0).getAsJsonObject(), second = chat.get(1).getAsJsonObject();
        assertEquals("Fix my tap", first.get("message").getAsString());
        assertEquals("3", first.get("serviceID").getAsString());
        // The first message has no chat token yet, while the second must carry one.
        assertEquals("", first.get("chatToken").getAsString());
        assertEquals("3", second.get("serviceID").getAsString());
        assertFalse(second.get("chatToken").getAsString().isEmpty());
    }

    @Test
    public void deleteAsksThenClearsTheHistoryOnTheBackendAndReloads() throws Exception {
        loadCatalog();
        signIn("secret1");
        sendThroughApi("Old question");
        final ChatActivity screen = openChat(0, 1);

        // The first tap asks for confirmation; cancelling leaves the single stored message on the
        // backend.
        click(screen.imgDelete);
        Dialog ask = latestDialog();
        assertEquals(app().getString(R.string.str_chat_delete_confirm), ((TextView) ask.findViewById(R.id.txtMessage)).getText().toString());
        click(ask.findViewById(R.id.btnCancel));
        assertFalse(ask.isShowing());
        assertEquals(1, backendChat().size());

        click(screen.imgDelete);
        ask = latestDialog();
        // The confirm button of the dialog must read Yes.
        assertEquals("Yes", ((TextView) ask.findViewById(R.id.btnOK)).getText().toString());
        click(ask.findViewById(R.id.btnOK));
        // Confirming deletes on the backend and then reloads; both requests must be done before
        // the row count is trusted.
        await(new Condition() {
            public boolean holds() {
                return !app().getApiClient().isRequestRunning(ChatActivity.LOAD_CHAT_REQUEST_TAG)
                        && !app().getApiClient().isRequestRunning(ChatActivity.DELETE_CHAT_HISTORY_REQUEST_TAG);
            }
        });
        awaitRows(screen, 0);
        assertEquals(0, backendChat().size());
    }

    @Test
    public void aSendWhileTheHistoryCouldNotLoadStillAppearsAndIsSent() throws Exception {
        loadCatalog();
        signIn("secret1");
        // The backend is stopped so the history request fails. The finally block restarts it on
        // the same port, so baseUrl stays valid even if the wait throws.
        Backend backend = Backend.shared();
        int port = URI.create(backend.baseUrl()).getPort();
        backend.stop();
        ChatActivity screen;
        try {
            screen = launch(ChatActivity.class, new Intent());
            await(new Condition() {
                public boolean holds() {
                    return !app().getApiClient().isRequestRunning(ChatActivity.LOAD_CHAT_REQUEST_TAG);
                }
            });
        } finally {
            backend.start(port);
        }
        // After the error dialog's button, position 0 in the latest chooser picks the first
        // service.
        click(latestDialog().findViewById(R.id.errButton));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        type(screen, "Anyone there?");

        // With no history loaded, the sent message is the only row.
        assertEquals(1, rows(screen));
        assertEquals("Anyone there?", backendChat().get(0).getAsJsonObject().get("message").getAsString());
    }

    @Test
    public void aMessageOnANewDayGetsADateRowBeforeIt() {
        loadCatalog();
        signIn("secret1");
        sendThroughApi("First");
        sendThroughApi("Second");
        ChatActivity screen = openChat(0, 2);
        // A time one day back, in the app's own date-time format, so that the pushed message falls
        // on an earlier day than the one typed next.
        String yesterday = Helper.getFormattedDate(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS, Helper.validationDateTimeFormat);
        // The pushed chat message is added to the open screen: the two history rows plus this one
        // make 3.
        NeatBeansFirebaseMessagingServiceTest.push("type", "chat", "chat",
                NeatBeansFirebaseMessagingServiceTest.chat("1", "Ready tomorrow", yesterday));
        assertEquals(3, rows(screen));

        type(screen, "Good morning");
        // A message on a new day adds two rows, a date row at 3 and the message at 4, so 3 + 2 =
        // 5.
        assertEquals(5, rows(screen));
        View date = row(screen, 3);
        // The date row hides the message text, and the first 10 characters of its date-time text
        // must be today's date in the app's date format.
        assertEquals(View.GONE, date.findViewById(R.id.txtMessage).getVisibility());
        assertEquals(Helper.getFormattedDate(System.currentTimeMillis(), Helper.validationDateFormat),
                text(date, R.id.txtDateTime).substring(0, 10));
        assertEquals("Good morning", text(row(screen, 4), R.id.txtMessage));

        type(screen, "Still there?");
        // A further message on the same day adds only its own row, so 5 + 1 = 6.
        assertEquals(6, rows(screen));
    }
}
