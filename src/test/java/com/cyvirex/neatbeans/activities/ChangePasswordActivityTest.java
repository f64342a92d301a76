/*
 * Drives a signed-in user's change-password screen through its checks. Each case fills the three
 * fields in FIELDS order, taps the button and compares the message shown. A wrong old password
 * must leave the screen open. A correct one must close it and let the new password log in.
 */
package com.cyvirex.neatbeans.activities;

import static com.cyvirex.neatbeans.activities.LoginActivityTest.awaitMessage;
import static com.cyvirex.neatbeans.activities.LoginActivityTest.fillAndTap;
import static com.cyvirex.neatbeans.activities.LoginActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.cyvirex.neatbeans.AppTest;
import com.cyvirex.neatbeans.R;

import org.junit.Test;

public class ChangePasswordActivityTest extends AppTest {

    /**
     * The order of these ids matches the order of values in each case row and in the fillAndTap
     * calls below.
     */
    private static final int[] FIELDS = {R.id.oldPassword, R.id.newPassword, R.id.confirmPassword};

    @Test
    public void changePasswordChecksFieldsRefusesAWrongOldOneAndTheNewOneLogsIn() {
        String email = signIn("secret1");
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        assertEquals(View.VISIBLE, change.findViewById(R.id.oldPassword).getVisibility());
        // Each row holds the old, new and confirm values, then the expected message. Each row
        // leaves exactly one thing wrong, e.g. the last fills all three fields but confirm differs
        // from new.
        String[][] cases = {
                {"", "secret2", "secret2", change.getString(R.string.error_empty_old_password)},
                {"secret1", "", "secret2", change.getString(R.string.error_empty_new_password)},
                {"secret1", "secret2", "", change.getString(R.string.error_empty_confirm_password)},
                {"secret1", "secret2", "secret3", change.getString(R.string.error_password_mismatch)}};
        for (String[] c : cases) {
            fillAndTap(change, R.id.btnChangePassword, FIELDS, c);
            assertEquals(c[3], awaitMessage());
        }
        // These values pass every check made on the screen, so the refusal comes from the old
        // password being compared on the backend, and the screen must stay open.
        fillAndTap(change, R.id.btnChangePassword, FIELDS, "wrong1", "secret2", "secret2");
        assertEquals("Your old password is not correct.", awaitMessage());
        assertFalse(change.isFinishing());

        fillAndTap(change, R.id.btnChangePassword, FIELDS, "secret1", "secret2", "secret2");
        // Finishing is not immediate after the tap, so the test waits for it rather than asserting
        // at once.
        await(change::isFinishing);
        // Logging in with the new password proves the change reached the backend.
        logIn(email, "secret2");
    }
}
