/*
 * Signs the user in with email and password, Google or Facebook, posts the result to the app's
 * backend through mApiClient, and opens HomeScreenActivity when the backend accepts it. The social
 * paths run in a chain: the provider's sign-in screen returns to onActivityResult, its token
 * becomes a Firebase credential, mOnCompleteListener hands the Firebase user to
 * saveSocialUserLogin, and socialLogin posts it. Backend replies arrive as EventBus events and are
 * matched to their request by tag. socialType, socialID and mCredential are written before an
 * asynchronous step and read after it, and progressView is shown when a request starts and
 * dismissed by every result handler.
 */
package com.cyvirex.neatbeans.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.Button;
import com.cyvirex.neatbeans.control.views.EditText;
import com.cyvirex.neatbeans.control.views.TextView;
import com.cyvirex.neatbeans.network.events.ApiErrorEvent;
import com.cyvirex.neatbeans.network.events.ApiErrorWithMessageEvent;
import com.cyvirex.neatbeans.network.responses.AuthenticationResponse;
import com.cyvirex.neatbeans.network.responses.CommonApiResponse;
import com.cyvirex.neatbeans.utils.Helper;
import com.cyvirex.neatbeans.utils.PrefsHelper;
import com.cyvirex.neatbeans.utils.Validator;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    public final static String LOGTAG = "LoginActivity";
    /**
     * Tags are passed with each mApiClient request and come back on the matching event, so the
     * subscribers below only react to this screen's requests; a tag also lets isRequestRunning
     * block a second identical request.
     */
    public static final String FORGOT_PASSWORD_REQUEST_TAG = "LoginActivity.forgotPasswordRequest";

    /**
     * Request code for SignUpActivity; onActivityResult goes straight to the home screen when that
     * activity returns RESULT_OK.
     */
    public static final int REGISTER_ACTIVITY_FEEDBACK_CODE = 1001;

    /*Firebase Auth variables*/
    private static final int RC_SIGN_IN = 9001;
    /**
     * Set in initFirebase during onCreate, so every later use assumes onCreate has run.
     */
    private FirebaseAuth mAuth;

    /*Google Variables*/
    private static final String GOOGLE_LOGIN_ACTION_VALUE = "google";
    private GoogleApiClient mGoogleApiClient;
    private static final String GOOGLE_LOGIN_REQUEST_TAG = "LoginActivity.googleLoginRequest";

    /*Facebook Variables*/
    private CallbackManager mCallbackManager;
    private static final String FACEBOOK_LOGIN_ACTION_VALUE = "facebook";
    private static final String FACEBOOK_LOGIN_REQUEST_TAG = "LoginActivity.facebookLoginRequest";


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.appIcon)
    ImageView appIcon;

    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.edtPassword)
    EditText edtPassword;
    @BindView(R.id.txtForgotPassword)
    TextView txtForgotPassword;
    @BindView(R.id.txtSignUp)
    TextView txtSignUp;

    @BindView(R.id.btnFacebookLoginSDK)
    LoginButton btnFacebookLoginSDK;

    @BindView(R.id.btnGoogleLogin)
    Button btnGoogleLogin;

    /**
     * One shared loading dialog: showProgress only shows it if it is hidden, so overlapping
     * requests never stack dialogs.
     */
    private Dialog progressView = null;
    public static final String LOGIN_USER_REQUEST_TAG = "LoginActivity.loginUserRequest";

    /**
     * Filled in by the Google and Facebook callbacks before Firebase sign-in completes, then read
     * by saveSocialUserLogin and socialLogin.
     */
    private String socialType, socialID;
    /**
     * Kept after each sign-in attempt so onConnectionFailed can sign in again with the same
     * credential.
     */
    private AuthCredential mCredential;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.str_sign_in));
        centerTitle(toolbar);
        progressView = getLoadingDialog();
        initToast();
        /*Bold the last 7 characters of the registration text*/
        String regText = getString(R.string.str_no_account);
        txtSignUp.setText(regText);
        // The span covers the last seven characters: for a 30-character string it runs from 23 to
        // 30. The string must be at least seven characters long or the start index goes negative.
        txtSignUp.setBoldSpan(regText.length() - 7, regText.length());
        txtSignUp.setLetterSpacing(1.5f);

        // Firebase is set up before the Facebook and Google helpers because their callbacks end in
        // mAuth calls.
        initFirebase();
        initFBAuth();
        initGoogleAuth();
        initListeners();
    }

    private void initListeners() {
        txtForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first failure, so an empty field reports
                // "empty" rather than "invalid".
                if (Helper.isEmpty(edtEmail)) {
                    showErrorDialog(getString(R.string.str_alert_empty_email));
                } else if (!Validator.isValidEmail(edtEmail.getText().toString())) {
                    showErrorDialog(getString(R.string.str_alert_invalid_email));
                } else if (!mApiClient.isRequestRunning(FORGOT_PASSWORD_REQUEST_TAG)) {
                    showProgress();
                    mApiClient.forgotPassword(FORGOT_PASSWORD_REQUEST_TAG, edtEmail.getText().toString());
                }
            }
        });

        txtSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, SignUpActivity.class);
                // Started for a result so that a completed sign-up can skip this screen (see
                // onActivityResult).
                startActivityForResult(intent, REGISTER_ACTIVITY_FEEDBACK_CODE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, marking all menu selections as handled here.
        return true;
    }

    @OnClick(R.id.btnLogin)
    public void onLoginBtnClick() {
        if (isDataValid()) {
            login();
        }
    }

    @OnClick(R.id.btnGoogleLogin)
    public void onGoogleLoginBtnClick() {
        googleSignIn();
    }

    @OnClick(R.id.btnFacebookLogin)
    public void onFBLoginBtnClick() {
        // Shows progress first; a cancelled Facebook flow returns a non-OK result to
        // onActivityResult, which dismisses it.
        showProgress();
        /*Delete any previously signed-in Firebase user*/
        if (mAuth.getCurrentUser() != null)
            mAuth.getCurrentUser().delete();
        /*Log out first if the Facebook button is in its logged-in state*/
        if (btnFacebookLoginSDK.getText().toString().equalsIgnoreCase("log out"))
            logout();
        // Clicking the hidden SDK button starts the Facebook login, whose outcome reaches the
        // callback registered in initFBAuth via mCallbackManager.
        btnFacebookLoginSDK.performClick();
    }

    private void googleSignIn() {
        // The Firebase user is deleted before the new Google sign-in so the credential does not
        // land on the previous account.
        showProgress();
        /*Delete any previously signed-in Firebase user*/
        if (mAuth.getCurrentUser() != null) {
            mAuth.getCurrentUser().delete();
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }


    /**
     * Returns true only when the email is present and well formed and the password is non-empty;
     * each failing case shows its own error dialog and returns false.
     */
    private boolean isDataValid() {
        if (Helper.isEmpty(edtEmail)) {
            showErrorDialog(getString(R.string.str_alert_empty_email));
        } else if (!Validator.isValidEmail(edtEmail.getText().toString())) {
            showErrorDialog(getString(R.string.str_alert_invalid_email));
        } else if (!Helper.isEmpty(edtPassword)) {
            return true;
        } else {
            showErrorDialog(getString(R.string.str_alert_empty_password));
        }
        return false;
    }

    private void login() {
        // A second tap while the login request is running is ignored.
        if (!mApiClient.isRequestRunning(LOGIN_USER_REQUEST_TAG)) {
            showProgress();
            // Plain login sends the platform "android" and the FCM key, with every social field
            // null.
            mApiClient.postLogin(LOGIN_USER_REQUEST_TAG, edtEmail.getText().toString(), edtPassword.getText().toString(), "android", null, PrefsHelper.getFCMKey(), null, null, null, null, null);
        }
    }

    private void socialLogin() {
        // Any social type other than exactly "facebook" is treated as Google, for both the action
        // value and the request tag.
        String socialLoginActionValue = getApp().getAuthentication().getSocialType().equals("facebook") ? FACEBOOK_LOGIN_ACTION_VALUE : GOOGLE_LOGIN_ACTION_VALUE;
        String apiRequestTag = getApp().getAuthentication().getSocialType().equals("facebook") ? FACEBOOK_LOGIN_REQUEST_TAG : GOOGLE_LOGIN_REQUEST_TAG;
        if (!mApiClient.isRequestRunning(apiRequestTag)) {
            showProgress();
            FirebaseUser user = getApp().getFirebaseUser();
            // The display name is split on single spaces: "Ada King Lovelace" gives first name
            // "Ada" and last name "King", and "Ada" alone gives an empty last name. The password
            // is sent empty because the social ID identifies the user.
            String[] nameParts = user.getDisplayName().split("[ ]");
            String lastName = nameParts.length > 1 ? nameParts[1] : "";
            mApiClient.postLogin(apiRequestTag, user.getEmail(), "",
                    "android", socialLoginActionValue, PrefsHelper.getFCMKey(), socialID, nameParts[0], lastName, "", "");
        }
    }

    /**
     * Errors without a server message show a generic dialog; the progress dialog is closed first
     * so it does not sit over the error.
     */
    @Subscribe
    public void onEventMainThread(ApiErrorEvent event) {
        switch (event.getRequestTag()) {
            case LOGIN_USER_REQUEST_TAG:
            case FACEBOOK_LOGIN_REQUEST_TAG:
            case GOOGLE_LOGIN_REQUEST_TAG:
            case FORGOT_PASSWORD_REQUEST_TAG: {
                dismissProgress();
                showErrorDialog(getString(R.string.error_server_problem));
                break;
            }
        }
    }

    /**
     * Same tags as the generic handler, but the dialog shows the user-facing text from the server.
     */
    @Subscribe
    public void onEventMainThread(ApiErrorWithMessageEvent event) {
        switch (event.getRequestTag()) {
            case LOGIN_USER_REQUEST_TAG:
            case FACEBOOK_LOGIN_REQUEST_TAG:
            case GOOGLE_LOGIN_REQUEST_TAG:
            case FORGOT_PASSWORD_REQUEST_TAG: {
                dismissProgress();
                showErrorDialog(event.getResultMsgUser());
                break;
            }
        }
    }

    /**
     * Only the password-reset reply is handled here; status "1" shows the server message in a
     * non-cancelable dialog closed by its OK button, and any other status shows it as an error.
     */
    @Subscribe
    public void onEventMainThread(final CommonApiResponse apiResponse) {
        switch (apiResponse.getRequestTag()) {
            case FORGOT_PASSWORD_REQUEST_TAG: {
                dismissProgress();

                if (apiResponse.getStatus().equals("1")) {
                    final Dialog confirmDialog = new Dialog(this);
                    confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    confirmDialog.setContentView(R.layout.dialog_err_message);
                    confirmDialog.setCancelable(false);
                    TextView errMessage = (TextView) confirmDialog.findViewById(R.id.errMessage);
                    errMessage.setText(apiResponse.getMessage());
                    Button okBtn = (Button) confirmDialog.findViewById(R.id.errButton);
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }

                    });
                    confirmDialog.show();
                } else {
                    showErrorDialog(apiResponse.getMessage());
                }
                break;
            }
        }
    }

    /**
     * Status "0", compared case-insensitively, is a rejected login; any other status counts as
     * success.
     */
    @Subscribe
    public void onEventMainThread(AuthenticationResponse authenticationResponse) {
        switch (authenticationResponse.getRequestTag()) {
            case LOGIN_USER_REQUEST_TAG:
            case FACEBOOK_LOGIN_REQUEST_TAG:
            case GOOGLE_LOGIN_REQUEST_TAG: {
                dismissProgress();
                hideKeyboard(edtEmail);
                if (authenticationResponse.getStatus().equalsIgnoreCase("0")) {
                    showErrorDialog(authenticationResponse.getMessage());
                } else {
                    // An existing authentication object means the social path ran, so the Firebase
                    // user is saved to preferences before the server response replaces that
                    // object.
                    if (getApp().getAuthentication() != null) {
                        FirebaseUser user = getApp().getFirebaseUser();
                        if (user != null)
                            PrefsHelper.setPrefFirebaseUserData(user);
                    }
                    getApp().setAuthentication(authenticationResponse);
                    Intent intent = new Intent(LoginActivity.this, HomeScreenActivity.class);
                    // CLEAR_TOP together with finish removes the login screen, so Back from home
                    // does not return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
                break;
            }
        }
    }

    private void dismissProgress() {
        // Called by every result handler, including ones that may run while the dialog is already
        // hidden.
        progressView.dismiss();
    }

    private void showProgress() {
        if (!progressView.isShowing()) {
            progressView.show();
        }
        // The keyboard is hidden on every request start so it does not cover the loading dialog or
        // the error dialog that may follow.
        hideKeyboard(edtEmail);
    }

    /*Social auth methods*/

    private void saveSocialUserLogin(FirebaseUser user) {
        // A placeholder response is created when none exists, because socialLogin reads the
        // social type from the app's authentication; it takes this sign-in's social type, also
        // when a placeholder is left from an earlier attempt. Until the backend accepts the
        // login, the placeholder does not count as logged in.
        if (getApp().getAuthentication() == null) {
            getApp().setAuthentication(new AuthenticationResponse());
            PrefsHelper.setPrefNormalLoginUser(false);
        }
        getApp().getAuthentication().setSocialType(socialType);
        getApp().setFirebaseUser(user);
        socialLogin();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Google, Facebook and sign-up results each have their own request code, and one call
        // can reach more than one branch below.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // A cancelled Google screen also ends in the else branch and shows the error dialog.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = result.getSignInAccount();
                // The Google account ID is stored for socialLogin before the asynchronous Firebase
                // sign-in starts.
                socialID = result.getSignInAccount().getId();
                firebaseAuthWithGoogle(account);

            } else {
                // Google Sign In failed
                showErrorDialog(getString(R.string.error_server_problem));
            }
        } else {
            // The Facebook SDK reports its login result under this request code; onActivityResult
            // on mCallbackManager returns false if it cannot deliver the result to the callback.
            if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
                boolean success = mCallbackManager.onActivityResult(requestCode, resultCode, data);
                if (!success) {
                    showErrorDialog(getString(R.string.error_server_problem));
                }
            }
        }
        // Any non-OK result, from any of the three flows, closes the progress dialog; on RESULT_OK
        // only a finished sign-up opens the home screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == REGISTER_ACTIVITY_FEEDBACK_CODE) {
                Intent intent = new Intent(LoginActivity.this, HomeScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else {
            dismissProgress();
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // The ID token exists only because initGoogleAuth calls requestIdToken with the web client
        // ID.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        signInWithCredential(credential);
        // Set after the sign-in call has started; the completion listener is bound to this
        // activity and runs later on the main thread, after this method has returned.
        socialType = "google";
    }

    private void initFirebase() {
        mAuth = FirebaseAuth.getInstance();
    }

    private void initFBAuth() {
        mCallbackManager = CallbackManager.Factory.create();
        // Requests email and public_profile; cancel and error are only logged, so they produce no
        // dialog.
        btnFacebookLoginSDK.setReadPermissions("email", "public_profile");
        btnFacebookLoginSDK.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleFacebookAccessToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Log.d(LOGTAG, "facebook:onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d(LOGTAG, "facebook:onError", error);
            }
        });
    }

    private void handleFacebookAccessToken(final AccessToken token) {
        // A Graph "me" request asking only for the email field; its callback signs in to Firebase
        // with the token passed in and records socialType and socialID.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A failed request gets no object: the login fails here.
                        if (object == null) {
                            dismissProgress();
                            showErrorDialog(getString(R.string.str_error_auth_failed));
                            return;
                        }
                        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
                        signInWithCredential(credential);
                        socialType = "facebook";
                        // optString returns an empty string when "id" is missing, so socialID is
                        // never null after this callback.
                        socialID = object.optString("id");
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "email");
        request.setParameters(parameters);
        request.executeAsync();
        Log.d(LOGTAG, "handleFacebookAccessToken");
    }

    private void initGoogleAuth() {
        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.application_web_client_id))
                .requestEmail()
                .requestProfile()
                .requestProfile()
                .build();

        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void signInWithCredential(@NonNull AuthCredential credential) {
        // Stored before the asynchronous call so onConnectionFailed and the completion listener
        // can use it again.
        mCredential = credential;
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, mOnCompleteListener);
    }

    /**
     * Shared by the normal sign-in and the retry in onConnectionFailed, so both end in the same
     * save-and-post path.
     */
    private OnCompleteListener mOnCompleteListener = new OnCompleteListener<AuthResult>() {
        @Override
        public void onComplete(@NonNull Task<AuthResult> task) {
            if (!task.isSuccessful()) {
                dismissProgress();
                showErrorDialog(getString(R.string.str_error_auth_failed));
            } else {
                AuthResult authResult = task.getResult();
                FirebaseUser user = authResult.getUser();
                // When a current user exists, the stored credential is also linked to that account
                // before the user is saved and socialLogin posts to the backend.
                if (mAuth.getCurrentUser() != null)
                    mAuth.getCurrentUser().linkWithCredential(mCredential);
                // socialLogin keeps the progress shown until the backend answers.
                saveSocialUserLogin(user);
            }
        }
    };

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        dismissProgress();
        // Unlinks the current user's provider and then, whatever the unlink result, signs in again
        // with the stored credential through mOnCompleteListener; with no user or credential yet
        // there is nothing to sign in again.
        if (mAuth.getCurrentUser() == null || mCredential == null)
            return;
        mAuth.getCurrentUser().unlink(mAuth.getCurrentUser().getProviderId())
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                        }
                        mAuth.signInWithCredential(mCredential).addOnCompleteListener(LoginActivity.this, mOnCompleteListener);
                    }
                });
    }

}
