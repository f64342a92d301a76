package com.cyvirex.neatbeans;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvirex.neatbeans.backend.Backend;
import com.cyvirex.neatbeans.network.events.ApiErrorEvent;
import com.cyvirex.neatbeans.network.events.ApiErrorWithMessageEvent;
import com.cyvirex.neatbeans.network.responses.AbstractApiResponse;
import com.cyvirex.neatbeans.network.responses.AuthenticationResponse;
import com.cyvirex.neatbeans.network.responses.ServicesResponse;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the screen tests: the app runs against the in-process backend, whose replies arrive on
 * the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final AtomicInteger users = new AtomicInteger();

    @BeforeClass
    public static void startBackend() throws Exception {
        // Before the application starts, so that its ApiClient reads the backend's address.
        Backend.shared();
    }

    /**
     * The default EventBus outlives a test: a new one keeps this test's screens from hearing the
     * next test's replies. A tap that a test ended on before the main looper ran would leave
     * ButterKnife's buttons disabled for the next test.
     */
    @After
    public void forgetThisTest() throws Exception {
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.set(null, true);
    }

    protected static NeatBeansApp app() {
        return (NeatBeansApp) RuntimeEnvironment.getApplication();
    }

    public interface Condition {
        boolean holds();
    }

    /**
     * Runs the main looper until the condition holds; fails after 10 s.
     */
    protected static void await(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Keeps the first reply (or error event) posted under one tag.
     */
    public static class Reply {
        private final String tag;
        private Object reply;

        Reply(String tag) {
            this.tag = tag;
        }

        private void keep(String eventTag, Object event) {
            if (tag.equals(eventTag) && reply == null) reply = event;
        }

        @Subscribe
        public void onReply(AbstractApiResponse response) {
            keep(response.getRequestTag(), response);
        }

        @Subscribe
        public void onError(ApiErrorEvent event) {
            keep(event.getRequestTag(), event);
        }

        @Subscribe
        public void onError(ApiErrorWithMessageEvent event) {
            keep(event.getRequestTag(), event);
        }
    }

    /**
     * Calls the backend through the app's ApiClient and returns the reply (or error event) that
     * comes back under the given tag.
     */
    protected static Object call(String tag, Runnable request) {
        final Reply reply = new Reply(tag);
        EventBus.getDefault().register(reply);
        try {
            request.run();
            await(new Condition() {
                public boolean holds() {
                    return reply.reply != null;
                }
            });
        } finally {
            EventBus.getDefault().unregister(reply);
        }
        return reply.reply;
    }

    /**
     * Puts the catalog on the application, as the splash does.
     */
    protected static ServicesResponse loadCatalog() {
        ServicesResponse services = (ServicesResponse) call("test.catalog", new Runnable() {
            public void run() {
                app().getApiClient().getServices("test.catalog");
            }
        });
        app().setServicesResponse(services);
        return services;
    }

    /**
     * Signs up a new account with the given password and keeps the reply on the application, as
     * a login does. Returns the account's email.
     */
    protected static String signIn(final String password) {
        final String email = "user" + users.incrementAndGet() + "." + System.nanoTime() + "@example.com";
        AuthenticationResponse reply = (AuthenticationResponse) call("test.signup", new Runnable() {
            public void run() {
                app().getApiClient().postRegister("test.signup", "Test User", email, password,
                        "0501234567", "android", "device");
            }
        });
        app().setAuthentication(reply);
        return email;
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    /**
     * The next screen the app asked to open, or null.
     */
    protected static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }
}
