/*
 * Exercises the app's ApiClient against the shared backend. Every reply, error and
 * error-with-message event posted on the default EventBus is recorded in a map keyed by request
 * tag. Each test sends a call under its own tag, then runs the main looper through await until
 * that tag has an event. The cases cover a normal reply, a refusal from the server, a network
 * failure with the backend stopped, an offline call refused before sending, and a cancel that
 * suppresses delivery. isRequestRunning is checked to show that each path ends the request.
 */
package com.cyvirex.neatbeans.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cyvirex.neatbeans.NeatBeansApp;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.backend.Backend;
import com.cyvirex.neatbeans.network.events.ApiErrorEvent;
import com.cyvirex.neatbeans.network.events.ApiErrorWithMessageEvent;
import com.cyvirex.neatbeans.network.responses.AbstractApiResponse;
import com.cyvirex.neatbeans.network.responses.AuthenticationResponse;
import com.cyvirex.neatbeans.network.responses.ServicesResponse;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ApiClient against the in-process backend: what each way a call can end posts on the EventBus.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * Set once before any test by Backend.shared, which starts the server on a free port and sets
     * the base URL property.
     */
    private static Backend backend;
    /**
     * Holds only the latest event for each tag, so each test uses tags of its own. JUnit creates a
     * new instance, and so a new map, for every test.
     */
    private final Map<String, Object> events = new HashMap<>();
    private ApiClient client;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.shared();
    }

    @Before
    public void setUp() {
        client = ((NeatBeansApp) RuntimeEnvironment.getApplication()).getApiClient();
        // Registering lets the three @Subscribe methods receive events. Unregistering in tearDown
        // stops a finished test's instance from collecting.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onReply(AbstractApiResponse reply) {
        // EventBus also delivers subclasses of the subscribed type by default, so ServicesResponse
        // and AuthenticationResponse replies both arrive here.
        events.put(reply.getRequestTag(), reply);
    }

    @Subscribe
    public void onError(ApiErrorEvent event) {
        events.put(event.getRequestTag(), event);
    }

    @Subscribe
    public void onErrorWithMessage(ApiErrorWithMessageEvent event) {
        events.put(event.getRequestTag(), event);
    }

    @Test
    public void replyIsPostedWithItsTagAndEndsTheRequest() throws Exception {
        client.getServices("services");
        // The request still counts as running, because its reply is only handled when the main
        // looper runs inside await.
        assertTrue(client.isRequestRunning("services"));

        ServicesResponse reply = await("services", ServicesResponse.class);
        assertEquals("1", reply.getStatus());
        assertEquals("Laundry & Dry Cleaning", reply.getServices().get(0).getServiceName());
        assertFalse(client.isRequestRunning("services"));
    }

    @Test
    public void refusedLoginComesBackWithTheServerMessage() throws Exception {
        String email = UUID.randomUUID() + "@example.com";
        // Registers a fresh account first, so the login below fails only on its wrong password.
        client.postRegister("signup", "Ann", email, "secret", "0501234567", "android", "fcm");
        await("signup", AuthenticationResponse.class);

        // A refusal with status "0" still comes back as an ordinary AuthenticationResponse, not as
        // an error event.
        client.postLogin("login", email, "wrong", "android", null, "fcm", null, null, null, null, null);
        AuthenticationResponse reply = await("login", AuthenticationResponse.class);
        assertEquals("0", reply.getStatus());
        assertEquals("Invalid email or password.", reply.getMessage());
    }

    @Test
    public void backendDownGivesApiErrorEvent() throws Exception {
        // The port is kept so that the restart in the finally block serves the same base URL
        // again.
        int port = URI.create(backend.baseUrl()).getPort();
        backend.stop();
        try {
            client.getServices("down");
            assertNotNull(await("down", ApiErrorEvent.class).getRetrofitError());
            assertFalse(client.isRequestRunning("down"));
        } finally {
            backend.start(port);
        }
    }

    @Test
    public void withoutConnectivityTheNoInternetTextComesAndNothingIsSent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        String email = UUID.randomUUID() + "@example.com";

        // With no active network, ApiClient answers from the app's own error string and sends
        // nothing, as the second sign-up below shows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        client.postRegister("offline", "Ann", email, "secret", "0501234567", "android", "fcm");
        assertEquals(app.getString(R.string.error_no_internet), await("offline", ApiErrorWithMessageEvent.class).getResultMsgUser());
        assertFalse(client.isRequestRunning("offline"));

        // The same sign-up goes through once online, so the first one never reached the server.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        client.postRegister("online", "Ann", email, "secret", "0501234567", "android", "fcm");
        assertEquals("1", await("online", AuthenticationResponse.class).getStatus());
    }

    @Test
    public void cancelledRequestPostsNothing() throws Exception {
        Looper mainLooper = Looper.getMainLooper();
        // Runs anything already queued first, so the idle checks below reflect only this call's
        // reply.
        shadowOf(mainLooper).idle();
        client.getServices("cancelled");
        // Waits until the reply is queued for the main thread, then cancels before it is handled.
        for (int i = 0; i < 1000 && shadowOf(mainLooper).isIdle(); i++) {
            Thread.sleep(10);
        }
        // Fails if the reply was not queued within about ten seconds, 1000 rounds of 10 ms.
        assertFalse(shadowOf(mainLooper).isIdle());

        assertTrue(client.cancelRequest("cancelled"));
        // Running the queued reply after the cancel must post no event for this tag.
        shadowOf(mainLooper).idle();
        assertFalse(events.containsKey("cancelled"));
        assertFalse(client.isRequestRunning("cancelled"));
    }

    /**
     * Runs the main looper, where Retrofit delivers replies, until an event for the tag comes.
     */
    private <T> T await(String tag, Class<T> type) throws InterruptedException {
        // At most 1000 rounds of running the main looper and sleeping 10 ms, about ten seconds,
        // before the assertion below fails with the tag's name.
        for (int i = 0; i < 1000 && !events.containsKey(tag); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply for " + tag, events.containsKey(tag));
        // type.cast throws ClassCastException when the event is of another kind, for example an
        // ApiErrorEvent where a reply was expected.
        return type.cast(events.get(tag));
    }
}
