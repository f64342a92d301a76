/*
 * Starts the splash screen and waits until it has started another screen or is finishing, then
 * checks the outcome. Logged out, it loads the three-service catalog, stores the push token and
 * subscribes to the "news" topic before opening login. With only a saved login, it opens home and
 * restores the saved token. With the backend stopped, it opens nothing and shows the
 * server-problem toast.
 */
package com.cyvirex.neatbeans.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.cyvirex.neatbeans.AppTest;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.backend.Backend;
import com.cyvirex.neatbeans.utils.PrefsHelper;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.net.URI;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends AppTest {

    /**
     * Returns the intent of the screen the splash started, or null when it finished without
     * starting one. A one-element array holds the intent because the anonymous Condition can only
     * read effectively final locals.
     */
    private Intent startSplash() {
        final SplashActivity splash = start(SplashActivity.class);
        final Intent[] next = new Intent[1];
        await(new Condition() {
            public boolean holds() {
                return (next[0] = nextStarted()) != null || splash.isFinishing();
            }
        });
        assertTrue(splash.isFinishing());
        return next[0];
    }

    @Test
    public void loggedOutLoadsCatalogSavesPushTokenAndOpensLogin() {
        Intent next = startSplash();

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, app().getServicesResponse().getServices().size());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), PrefsHelper.getFCMKey());
        assertFalse(PrefsHelper.getFCMKey().isEmpty());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("news"));
    }

    @Test
    public void savedLoginOpensHomeWithTheSavedToken() {
        signIn("secret1");
        String token = app().getAuthentication().getToken();
        app().setAuthentication(null); // a restarted app has only what was saved

        Intent next = startSplash();

        assertEquals(HomeScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(token, app().getAuthentication().getToken());
    }

    @Test
    public void backendDownShowsServerProblemAndFinishes() throws Exception {
        Backend backend = Backend.shared();
        // The backend is restarted on the same port in the finally block, so the base URL the app
        // already uses stays valid for later tests even when an assertion fails.
        int port = URI.create(backend.baseUrl()).getPort();
        backend.stop();
        try {
            // A null intent means the splash finished without opening any screen.
            assertEquals(null, startSplash());
        } finally {
            backend.start(port);
        }
        TextView message = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txtToast);
        assertNotNull(message);
        assertEquals(app().getString(R.string.error_server_problem), message.getText().toString());
    }
}
