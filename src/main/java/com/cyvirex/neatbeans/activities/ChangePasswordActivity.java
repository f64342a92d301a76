/*
 * Lets a signed-in user set a new password, hiding the old-password field for social-login users,
 * who are not asked for it. The button validates the fields locally, shows a modal loader and
 * sends the change request with the user's token. The reply comes back on the event bus as an
 * AuthenticationResponse or one of the two error events, each matched by CHANGE_PASSWORD_USER_TAG.
 * Success closes the screen, while failure keeps it open with an error dialog.
 */
package com.cyvirex.neatbeans.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.EditText;
import com.cyvirex.neatbeans.network.events.ApiErrorEvent;
import com.cyvirex.neatbeans.network.events.ApiErrorWithMessageEvent;
import com.cyvirex.neatbeans.network.responses.AuthenticationResponse;
import com.cyvirex.neatbeans.utils.Helper;
import com.cyvirex.neatbeans.utils.PrefsHelper;

import org.greenrobot.eventbus.Subscribe;

public class ChangePasswordActivity extends BaseActivity {

    public static final String LOGTAG = "ChangePassword";

    /**
     * Request tag
     */
    public static final String CHANGE_PASSWORD_USER_TAG = LOGTAG + ".changePasswordRequest";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.oldPassword)
    EditText oldPassword;

    @BindView(R.id.newPassword)
    EditText newPassword;

    @BindView(R.id.confirmPassword)
    EditText confirmPassword;

    private Dialog progressView = null;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(R.string.str_change_password);
        centerTitle(toolbar);

        // Created once here; showProgress and dismissProgress rely on it existing, so neither can
        // run before onCreate.
        progressView = getLoadingDialog();

        if (PrefsHelper.isSocialUser())
        {
            oldPassword.setVisibility(View.GONE);
        }
        else
        {
            oldPassword.setVisibility(View.VISIBLE);
        }

    }


    private void dismissProgress() {
        progressView.dismiss();
    }

    private void showProgress() {
        // Guarded so an already visible loader is not shown a second time.
        if (!progressView.isShowing())
        {
            progressView.show();
        }
        hideKeyboard(oldPassword);
    }


    @Subscribe
    public void onEventMainThread(ApiErrorEvent event) {
        switch (event.getRequestTag()) {
            case CHANGE_PASSWORD_USER_TAG:
                dismissProgress();
                showErrorDialog(getString(R.string.error_server_problem));
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ApiErrorWithMessageEvent event) {
        switch (event.getRequestTag()) {
            case CHANGE_PASSWORD_USER_TAG:
                dismissProgress();
                showErrorDialog(event.getResultMsgUser());
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(AuthenticationResponse authenticationResponse) {
        switch (authenticationResponse.getRequestTag()) {
            case CHANGE_PASSWORD_USER_TAG:

                dismissProgress();
                hideKeyboard(confirmPassword);
                // Status "0" means the server refused the change: its message is shown and the
                // screen stays open for another try.
                if (authenticationResponse.getStatus().equalsIgnoreCase("0")) {
                    showErrorDialog(authenticationResponse.getMessage());
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.btnChangePassword)
    public void onClick() {
        // Validation runs first and shows its own dialog on failure. The request is sent only if
        // none with this tag is already in flight, so repeated taps do not send twice.
        if (isDataValid() && !mApiClient.isRequestRunning(CHANGE_PASSWORD_USER_TAG))
        {
            showProgress();
            // Social users send null as the old password, matching the hidden field; the token
            // comes from the application's current authentication.
            mApiClient.changePasswordService(CHANGE_PASSWORD_USER_TAG, getApp().getAuthentication().getToken(), "android", newPassword.getText().toString(), PrefsHelper.isSocialUser() ? null : oldPassword.getText().toString());
        }
    }

    /**
     * Checks run in order and stop at the first failure, showing one dialog: old password (only
     * when visible), then new, then confirm, then equality. Example: new "abc" and confirm "abd"
     * pass the empty checks and fail on the mismatch.
     */
    private boolean isDataValid() {
        boolean valid = false;
        if (oldPassword.getVisibility() == View.VISIBLE && Helper.isEmpty(oldPassword))
            showErrorDialog(getString(R.string.error_empty_old_password));
        else if (Helper.isEmpty(newPassword))
            showErrorDialog(getString(R.string.error_empty_new_password));
        else if (Helper.isEmpty(confirmPassword))
            showErrorDialog(getString(R.string.error_empty_confirm_password));
        else if (!newPassword.getText().toString().equals(confirmPassword.getText().toString()))
                showErrorDialog(getString(R.string.error_password_mismatch));
        else valid = true;
        return valid;
    }
}
