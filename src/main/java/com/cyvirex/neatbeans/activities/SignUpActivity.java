/*
 * Collects a name, email, mobile number, password and its confirmation, checks them in a fixed
 * order, and sends one registration call through the shared API client under
 * REGISTER_USER_REQUEST_TAG. The reply comes back as a bus event carrying that tag. Each handler
 * ignores events with other tags, closes the loading dialog, and then either shows a message or
 * finishes with RESULT_OK. The dialog is created in onCreate, so onCreate must run before onClick
 * or any handler touches it.
 */
package com.cyvirex.neatbeans.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.Button;
import com.cyvirex.neatbeans.control.views.EditText;
import com.cyvirex.neatbeans.control.views.TextView;
import com.cyvirex.neatbeans.network.events.ApiErrorEvent;
import com.cyvirex.neatbeans.network.events.ApiErrorWithMessageEvent;
import com.cyvirex.neatbeans.network.responses.AuthenticationResponse;
import com.cyvirex.neatbeans.utils.Helper;
import com.cyvirex.neatbeans.utils.PrefsHelper;
import com.cyvirex.neatbeans.utils.Validator;

import org.greenrobot.eventbus.Subscribe;

public class SignUpActivity extends BaseActivity {
    private static final String LOGTAG = "SignUpActivity";
    /**
     * Used both to check for a registration already in flight and to match response events; events
     * with any other tag fall through every switch below.
     */
    private static final String REGISTER_USER_REQUEST_TAG
            = "SignUpActivity.registerUserRequest";

    @BindView(R.id.signUpName)
    EditText signUpName;
    @BindView(R.id.signUpEmail)
    EditText signUpEmail;
    @BindView(R.id.signUpPassword)
    EditText signUpPassword;
    @BindView(R.id.signUpMobNo)
    EditText signUpMobNo;
    @BindView(R.id.signUpConfirmPassword)
    EditText signUpConfirmPassword;
    @BindView(R.id.btnSignUp)
    Button btnSignUp;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.appIcon)
    ImageView appIcon;

    /**
     * Stays null until onCreate assigns it. showProgress opens it before the request, and each
     * handler for this tag closes it.
     */
    private Dialog progressView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitle(getString(R.string.str_btn_sign_up));
        centerTitle(toolbar);

        progressView = getLoadingDialog();
        initToast();
    }

    @OnClick(R.id.btnSignUp)
    public void onClick() {
        if (isDataValid()) {
            hideKeyboard(signUpEmail);
            // While a registration with this tag is still running, another tap sends nothing, so
            // double taps produce one request. Validation still runs and may still show a dialog.
            if (!mApiClient.isRequestRunning(REGISTER_USER_REQUEST_TAG)) {
                showProgress();
                // Field text is sent exactly as typed, without trimming, along with the fixed
                // platform string "android" and the FCM key that SplashActivity stored.
                mApiClient.postRegister(REGISTER_USER_REQUEST_TAG,
                        signUpName.getText().toString(), signUpEmail.getText().toString(),
                        signUpPassword.getText().toString(), signUpMobNo.getText().toString(), "android", PrefsHelper.getFCMKey());
            }
        }
    }

    /**
     * Stops at the first failing check and shows only that error, returning true only when every
     * check passes. For example, an empty name and a bad email show just the name error.
     */
    private boolean isDataValid() {
        if (Helper.isEmpty(signUpName)) {
            showErrorDialog(getString(R.string.str_alert_null_name));
        } else if (Helper.isEmpty(signUpEmail)) {
            showErrorDialog(getString(R.string.str_alert_empty_email));
        } else if (!Validator.isValidEmail(signUpEmail.getText().toString())) {
            showErrorDialog(getString(R.string.str_alert_invalid_email));
        } else if (Helper.isEmpty(signUpMobNo)) {
            showErrorDialog(getString(R.string.str_alert_null_mob_no));
        } else if (signUpMobNo.getText().toString().length() != 10) {
            showErrorDialog(getString(R.string.str_alert_invalid_mobile));
        } else if (Helper.isEmpty(signUpPassword)) {
            showErrorDialog(getString(R.string.str_alert_empty_password));
        } else if (Helper.isEmpty(signUpConfirmPassword)) {
            showErrorDialog(getString(R.string.str_alert_null_confirm_password));
        } else if (!signUpPassword.getText().toString().equals(signUpConfirmPassword.getText().toString())) {
            showErrorDialog(getString(R.string.str_alert_match_password));
        } else {
            return true;
        }

        return false;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }

        // Returns true for every item, so any item other than home is consumed without doing
        // anything.
        return true;
    }

    private void dismissProgress() {
        progressView.dismiss();
    }

    private void showProgress() {
        progressView.show();

        hideKeyboard(signUpEmail);
    }

    @Subscribe
    public void onEventMainThread(AuthenticationResponse authenticationResponse) {
        switch (authenticationResponse.getRequestTag()) {
            case REGISTER_USER_REQUEST_TAG:
                dismissProgress();

                // A status of "0" means failure and shows the server's message. Any other status
                // value counts as success.
                if (authenticationResponse.getStatus().equalsIgnoreCase("0")) {
                    showErrorDialog(authenticationResponse.getMessage());
                } else {
                    getApp().setAuthentication(authenticationResponse);
                    // Tells the activity that launched this screen that registration succeeded,
                    // and then closes this screen.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ApiErrorEvent event) {
        switch (event.getRequestTag()) {

            case REGISTER_USER_REQUEST_TAG:
                dismissProgress();
                showErrorDialog(getString(R.string.error_server_problem));
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ApiErrorWithMessageEvent event) {
        switch (event.getRequestTag()) {

            case REGISTER_USER_REQUEST_TAG:
                dismissProgress();
                showErrorDialog(event.getResultMsgUser());
                break;
        }
    }
}
