/*
 * Drives the login screen under Robolectric through email login, password reset, Google and
 * Facebook sign-in and drawer logout, and checks the dialogs, started screens, saved preferences
 * and Firebase user that each path leaves behind. The static helpers type into fields and click a
 * button, wait for a message dialog or for a particular screen to be started, and answer a
 * provider's sign-in request with a registered account. restartedAppOpens clears the in-memory
 * authentication before starting the splash screen, so only saved login data decides which screen
 * opens next. Accounts come from signIn for email tests and from newAccount for social ones.
 */
package com.cyvirex.neatbeans.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvirex.neatbeans.AppTest;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.backend.Backend;
import com.cyvirex.neatbeans.utils.PrefsHelper;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.IdentityProvider;

import java.net.URI;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class LoginActivityTest extends AppTest {

    /**
     * Waits for a message dialog (error or confirmation) and returns its text.
     */
    static String awaitMessage() {
        // The dialog must be showing and must contain the errMessage view, so a dismissed dialog
        // or one with another layout does not count while the reply is still on its way.
        await(() -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(R.id.errMessage) != null);
        return ((TextView) latestDialog().findViewById(R.id.errMessage)).getText().toString();
    }

    /**
     * Fills the screen's fields in the order of the ids, then taps the button.
     */
    static void fillAndTap(Activity screen, int button, int[] fields, String... texts) {
        // Fields and texts pair by index, so texts needs at least fields.length entries or the
        // loop throws ArrayIndexOutOfBoundsException; every field is set before the single click.
        for (int i = 0; i < fields.length; i++) {
            ((TextView) screen.findViewById(fields[i])).setText(texts[i]);
        }
        screen.findViewById(button).performClick();
    }

    /**
     * Waits until the app asks to open the screen.
     */
    static Intent awaitStarted(Class<? extends Activity> screen) {
        // A one-element array lets the lambda keep the intent it tested, because a lambda can only
        // capture effectively final locals.
        final Intent[] next = new Intent[1];
        // Each poll calls nextStarted and keeps waiting unless that intent has a component whose
        // class name equals the requested screen's name; intents without a component are passed
        // over.
        await(() -> (next[0] = nextStarted()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    /**
     * Order matters for fillAndTap: email text first, then password.
     */
    static final int[] LOGIN_FIELDS = {R.id.edtEmail, R.id.edtPassword};

    /**
     * Logs in on the login screen and returns the home screen it opens.
     */
    static Intent logIn(String email, String password) {
        LoginActivity login = start(LoginActivity.class);
        fillAndTap(login, R.id.btnLogin, LOGIN_FIELDS, email, password);
        // The home intent is returned so a caller can start HomeScreenActivity with the same
        // extras the login produced.
        return awaitStarted(HomeScreenActivity.class);
    }

    /**
     * Answers the provider's sign-in screen that the button opened with the account.
     */
    private static void signInWith(LoginActivity login, int button, String action, IdentityProvider.Account account) {
        login.findViewById(button).performClick();
        // The click is expected to have called startActivityForResult; the shadow returns that
        // pending request, whose action shows which provider was asked.
        IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        // receiveResult hands RESULT_OK and the account's result intent back to the activity for
        // the same request, as if the provider screen had returned.
        shadowOf(login).receiveResult(asked.intent, Activity.RESULT_OK, IdentityProvider.newResultIntent(account));
    }

    private static IdentityProvider.Account newAccount(String name) {
        // nanoTime makes the id and email differ on each call, so every call registers a distinct
        // account.
        long n = System.nanoTime();
        return IdentityProvider.register("id" + n, name, "social" + n + "@example.com");
    }

    private static String restartedAppOpens() {
        app().setAuthentication(null); // a restarted app has only what was saved
        start(SplashActivity.class);
        final Intent[] next = new Intent[1];
        // Unlike awaitStarted, this accepts the first started intent for any screen, because the
        // test wants to know which one the splash chose.
        await(() -> (next[0] = nextStarted()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void emailLoginChecksFieldsRefusesAWrongPasswordAndSurvivesARestart() {
        // signIn yields an email whose password is secret1, which the final successful login
        // relies on; the in-memory login and saved login data are then cleared so the login screen
        // starts logged out.
        String email = signIn("secret1");
        app().setAuthentication(null);
        PrefsHelper.clearLoginData();
        LoginActivity login = start(LoginActivity.class);
        // Each row is email, password and expected message: empty email, a malformed email, then
        // an empty password with a valid email, so each row trips exactly one check.
        String[][] cases = {
                {"", "secret1", login.getString(R.string.str_alert_empty_email)},
                {"ada@example", "secret1", login.getString(R.string.str_alert_invalid_email)},
                {email, "", login.getString(R.string.str_alert_empty_password)}};
        for (String[] c : cases) {
            fillAndTap(login, R.id.btnLogin, LOGIN_FIELDS, c[0], c[1]);
            assertEquals(c[2], awaitMessage());
            // Refusals found on the device must not start the login request.
            assertFalse(app().getApiClient().isRequestRunning(LoginActivity.LOGIN_USER_REQUEST_TAG));
        }
        fillAndTap(login, R.id.btnLogin, LOGIN_FIELDS, email, "wrong1");
        // A well-formed pair does start the request, checked right after the click; the server's
        // refusal text then arrives in the message dialog.
        assertTrue(app().getApiClient().isRequestRunning(LoginActivity.LOGIN_USER_REQUEST_TAG));
        assertEquals("Invalid email or password.", awaitMessage());

        // Success both opens home and finishes the login screen; the restart check then proves the
        // login was saved, not only held in memory.
        fillAndTap(login, R.id.btnLogin, LOGIN_FIELDS, email, "secret1");
        awaitStarted(HomeScreenActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(HomeScreenActivity.class.getName(), restartedAppOpens());
    }

    @Test
    public void forgotPasswordChecksTheEmailAndShowsTheServersAnswer() {
        String email = signIn("secret1");
        LoginActivity login = start(LoginActivity.class);
        // The reset link reads only the email field, so only that field is filled.
        int[] field = {R.id.edtEmail};
        fillAndTap(login, R.id.txtForgotPassword, field, "");
        assertEquals(login.getString(R.string.str_alert_empty_email), awaitMessage());
        fillAndTap(login, R.id.txtForgotPassword, field, "ada@");
        assertEquals(login.getString(R.string.str_alert_invalid_email), awaitMessage());
        // Neither the empty nor the malformed address starts the reset request.
        assertFalse(app().getApiClient().isRequestRunning(LoginActivity.FORGOT_PASSWORD_REQUEST_TAG));

        fillAndTap(login, R.id.txtForgotPassword, field, email);
        assertEquals("Instructions to reset your password have been sent to " + email + ".", awaitMessage());
        assertFalse(shadowOf(latestDialog()).isCancelable()); // the confirmation, not an error

        // A fresh unregistered address makes the server answer with its own error, shown in a
        // cancelable dialog, unlike the confirmation.
        fillAndTap(login, R.id.txtForgotPassword, field, "nobody." + System.nanoTime() + "@example.com");
        assertEquals("No account is registered with this email.", awaitMessage());
        assertTrue(shadowOf(latestDialog()).isCancelable());
    }

    @Test
    public void googleSignInLogsInAsASocialUserWithoutAnOldPassword() throws Exception {
        IdentityProvider.Account account = newAccount("Ada King Lovelace");
        signInWith(start(LoginActivity.class), R.id.btnGoogleLogin, GoogleSignInApi.ACTION_SIGN_IN, account);

        awaitStarted(HomeScreenActivity.class);
        assertEquals("google", app().getAuthentication().getSocialType());
        // A three-word display name yields only its first two words in the greeting.
        assertEquals("Welcome, Ada King.", app().getAuthentication().getMessage()); // first and last name
        // The provider's account id becomes the Firebase uid, and the same uid is saved in
        // preferences.
        assertEquals(account.id, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertTrue(PrefsHelper.isSocialUser());
        assertEquals(account.id, PrefsHelper.getPrefFirebaseUserData().getUid());

        // A social user has no old password: its field is hidden, and a matching new pair alone
        // lets the screen finish.
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        assertEquals(View.GONE, change.findViewById(R.id.oldPassword).getVisibility());
        fillAndTap(change, R.id.btnChangePassword, new int[] {R.id.newPassword, R.id.confirmPassword}, "secret2", "secret2");
        await(change::isFinishing);
    }

    @Test
    public void facebookSignInLogsInAsASocialUser() {
        IdentityProvider.Account account = newAccount("Grace Hopper");
        signInWith(start(LoginActivity.class), R.id.btnFacebookLogin, LoginManager.ACTION_LOGIN, account);

        awaitStarted(HomeScreenActivity.class);
        assertEquals("facebook", app().getAuthentication().getSocialType());
        assertEquals("Welcome, Grace Hopper.", app().getAuthentication().getMessage());
        assertEquals(account.id, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertTrue(PrefsHelper.isSocialUser());
    }

    @Test
    public void facebookAfterAGoogleLoginTheBackendFailedLogsInAsFacebook() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        Backend backend = Backend.shared();
        // The port is read before stopping so the backend comes back on the same address the app
        // already uses.
        int port = URI.create(backend.baseUrl()).getPort();
        backend.stop();
        try {
            signInWith(login, R.id.btnGoogleLogin, GoogleSignInApi.ACTION_SIGN_IN, newAccount("Ada Lovelace"));
            assertEquals(login.getString(R.string.error_server_problem), awaitMessage());
            assertFalse(app().isLoggedIn());
        } finally {
            backend.start(port);
        }
        latestDialog().dismiss();
        // The same LoginActivity then signs in with Facebook, so the failed Google attempt must
        // leave nothing that blocks a second provider.
        signInWith(login, R.id.btnFacebookLogin, LoginManager.ACTION_LOGIN, newAccount("Grace Hopper"));

        awaitStarted(HomeScreenActivity.class);
        assertEquals("facebook", app().getAuthentication().getSocialType());
    }

    @Test
    public void refusedSocialSignInShowsAuthFailed() {
        // The account is built with the constructor rather than registered, so no registration
        // stands behind it.
        IdentityProvider.Account unknown = new IdentityProvider.Account("id0", "Nobody", "nobody@example.com", "forged");
        LoginActivity login = start(LoginActivity.class);
        login.onConnectionFailed(new ConnectionResult()); // nobody signed in yet
        signInWith(login, R.id.btnGoogleLogin, GoogleSignInApi.ACTION_SIGN_IN, unknown);

        assertEquals(login.getString(R.string.str_error_auth_failed), awaitMessage());
        // A refused sign-in leaves neither a Firebase user nor an app login.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(app().isLoggedIn());

        latestDialog().dismiss();
        signInWith(login, R.id.btnFacebookLogin, LoginManager.ACTION_LOGIN, unknown); // the profile request fails
        assertEquals(login.getString(R.string.str_error_auth_failed), awaitMessage());
        assertFalse(app().isLoggedIn());
    }

    @Test
    public void logoutFromTheDrawerForgetsTheLoginAndSignsOutOfFirebase() {
        loadCatalog();
        signInWith(start(LoginActivity.class), R.id.btnFacebookLogin, LoginManager.ACTION_LOGIN, newAccount("Alan Turing"));
        // The awaited intent is passed to start so the home screen opens with the extras that
        // login sent.
        HomeScreenActivity home = start(HomeScreenActivity.class, awaitStarted(HomeScreenActivity.class));

        RecyclerView drawer = (RecyclerView) home.findViewById(R.id.material_drawer_recycler_view);
        // Adapter position 11 is the drawer entry that logs out; it is scrolled into view and
        // awaited because findViewHolderForAdapterPosition returns null for a row that is not yet
        // bound.
        drawer.scrollToPosition(11);
        await(() -> drawer.findViewHolderForAdapterPosition(11) != null);
        drawer.findViewHolderForAdapterPosition(11).itemView.performClick();

        awaitStarted(LoginActivity.class);
        assertTrue(home.isFinishing());
        // Clearing the app login and the Firebase user is awaited rather than asserted at once;
        // the Facebook token must be gone as well, and a restart must open the login screen.
        await(() -> !app().isLoggedIn() && FirebaseAuth.getInstance().getCurrentUser() == null);
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals(LoginActivity.class.getName(), restartedAppOpens());
    }
}
