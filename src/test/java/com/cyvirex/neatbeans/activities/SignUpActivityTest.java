/*
 * Drives sign-up as it is reached from the login screen. Eight invalid forms must each raise their
 * own alert without finishing the screen. A valid form finishes the screen, and once its result is
 * handed back to login, home opens with a stored non-empty token. A second test signs up again
 * with an email that is already registered and expects the server's refusal text. The
 * form-filling, message-waiting and started-screen helpers come from LoginActivityTest.
 */
package com.cyvirex.neatbeans.activities;

import static com.cyvirex.neatbeans.activities.LoginActivityTest.awaitMessage;
import static com.cyvirex.neatbeans.activities.LoginActivityTest.awaitStarted;
import static com.cyvirex.neatbeans.activities.LoginActivityTest.fillAndTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cyvirex.neatbeans.AppTest;
import com.cyvirex.neatbeans.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class SignUpActivityTest extends AppTest {

    /**
     * The order of these views matches the first five columns of every case row, which fillAndTap
     * fills in this order.
     */
    private static final int[] FIELDS = {R.id.signUpName, R.id.signUpEmail, R.id.signUpMobNo,
            R.id.signUpPassword, R.id.signUpConfirmPassword};

    @Test
    public void signUpFromLoginChecksFieldsInOrderAndLandsOnHomeLoggedIn() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.txtSignUp).performClick();
        // Login starts sign-up for a result, so the same intent is used to start SignUpActivity.
        // That intent is later handed back to receiveResult.
        IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        SignUpActivity signUp = start(SignUpActivity.class, asked.intent);
        // A fresh email on each run keeps the final sign-up from being refused, since the backend
        // keeps accounts across tests.
        String email = "new." + System.nanoTime() + "@example.com";
        // Each row leaves exactly the field under test wrong or empty, so its alert, in the last
        // column, must win over later checks. For example, the fifth row gives a nine-digit mobile
        // number to hit the invalid-mobile alert, while the ten-digit number passes in the rows
        // after it.
        String[][] cases = {
                {"", email, "0501234567", "secret1", "secret1", signUp.getString(R.string.str_alert_null_name)},
                {"Ada", "", "", "", "", signUp.getString(R.string.str_alert_empty_email)},
                {"Ada", "ada@", "", "", "", signUp.getString(R.string.str_alert_invalid_email)},
                {"Ada", email, "", "", "", signUp.getString(R.string.str_alert_null_mob_no)},
                {"Ada", email, "050123456", "", "", signUp.getString(R.string.str_alert_invalid_mobile)},
                {"Ada", email, "0501234567", "", "", signUp.getString(R.string.str_alert_empty_password)},
                {"Ada", email, "0501234567", "secret1", "", signUp.getString(R.string.str_alert_null_confirm_password)},
                {"Ada", email, "0501234567", "secret1", "secret2", signUp.getString(R.string.str_alert_match_password)}};
        for (String[] c : cases) {
            fillAndTap(signUp, R.id.btnSignUp, FIELDS, c);
            assertEquals(c[5], awaitMessage());
        }
        assertFalse(signUp.isFinishing());

        fillAndTap(signUp, R.id.btnSignUp, FIELDS, "Ada", email, "0501234567", "secret1", "secret1");
        await(signUp::isFinishing);
        // The result does not reach login by itself, so the sign-up's result code is passed in
        // here. That result is what leads login to open the home screen.
        shadowOf(login).receiveResult(asked.intent, shadowOf(signUp).getResultCode(), null);
        awaitStarted(HomeScreenActivity.class);
        assertTrue(app().isLoggedIn());
        assertFalse(app().getAuthentication().getToken().isEmpty()); // later screens send it
    }

    @Test
    public void takenEmailShowsTheServersMessage() {
        String email = signIn("secret1");
        SignUpActivity signUp = start(SignUpActivity.class);
        fillAndTap(signUp, R.id.btnSignUp, FIELDS, "Ada", email, "0501234567", "secret2", "secret2");
        // The expected text is the backend's refusal for a duplicate email, shown as the server
        // sends it.
        assertEquals("This email is already registered.", awaitMessage());
        assertFalse(signUp.isFinishing());
    }
}
