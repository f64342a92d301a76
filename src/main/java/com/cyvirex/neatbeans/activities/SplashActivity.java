/*
 * Shows a full-screen splash while it requests the service list, subscribes to the "news" push
 * topic and stores the current FCM token for later calls such as registration. When the service
 * list arrives it is kept on the application object. The screen then opens the home screen if the
 * app reports a logged-in user, or the login screen otherwise, and finishes. A failure for the
 * same tag shows a message and finishes without opening another screen. onDestroy cancels the
 * request by its tag.
 */
package com.cyvirex.neatbeans.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.cyvirex.neatbeans.NeatBeansApp;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.network.events.ApiErrorEvent;
import com.cyvirex.neatbeans.network.events.ApiErrorWithMessageEvent;
import com.cyvirex.neatbeans.network.responses.ServicesResponse;
import com.cyvirex.neatbeans.utils.PrefsHelper;

import org.greenrobot.eventbus.Subscribe;

public class SplashActivity extends BaseActivity {

    private static final String LOGTAG = "SplashActivity";
    private static final String SERVICES_LIST_REQUEST_TAG = "SplashActivity.servicesListRequest";
    @BindView(R.id.splashImg)
    ImageView splashImg;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        hideSystemUI();

        ButterKnife.bind(this);

        initToast();

        printFBHash();

        initServices();

        initPushMessaging();
    }

    private void initPushMessaging() {

        FirebaseMessaging.getInstance().subscribeToTopic("news");

        Log.d(LOGTAG, "InstanceID token received");

        // Whatever token FirebaseInstanceId returns at this moment is saved as is. SignUpActivity
        // later reads it through PrefsHelper.getFCMKey.
        PrefsHelper.saveFCMKey(FirebaseInstanceId.getInstance().getToken());

    }

    private void initServices() {
        // If a services request with this tag is still running, for example after the activity is
        // recreated, no second request is sent.
        if (!mApiClient.isRequestRunning(SplashActivity.SERVICES_LIST_REQUEST_TAG)) {
            mApiClient.getServices(SplashActivity.SERVICES_LIST_REQUEST_TAG);
        }
    }

    private void printFBHash() {
    }

    @Override
    public NeatBeansApp getApp() {
        return (NeatBeansApp) super.getApplication();
    }

    @Subscribe
    public void onEventMainThread(ServicesResponse servicesResponse) {
        switch (servicesResponse.getRequestTag()) {
            case SERVICES_LIST_REQUEST_TAG:
                // Stored on the application before navigating, so the next screen can read it from
                // there.
                getApp().setServicesResponse(servicesResponse);

                Intent intent;

                if (getApp().isLoggedIn()) {
                    try {
                        // Saved login data is copied into the app only when present. If reading it
                        // throws InstantiationException, the trace is printed and the home screen
                        // still opens.
                        if (PrefsHelper.getPrefLoginData() != null){
                            getApp().setAuthentication(PrefsHelper.getPrefLoginData());
                        }
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    }

                    intent = new Intent(SplashActivity.this, HomeScreenActivity.class);
                    // If a HomeScreenActivity is already in the task, the activities above it are
                    // cleared instead of stacking a second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else {
                    intent = new Intent(SplashActivity.this, LoginActivity.class);
                }

                startActivity(intent);
                finish();

                break;
        }
    }

    @Subscribe
    public void onEvent(ApiErrorEvent event) {
        switch (event.getRequestTag()) {
            case SERVICES_LIST_REQUEST_TAG:
                showErrorMsg(getString(R.string.error_server_problem));
                // No next screen is started, so finishing the splash leaves nothing of this flow
                // on screen.
                finish();
                break;
        }
    }

    @Subscribe
    public void onEvent(ApiErrorWithMessageEvent event) {
        switch (event.getRequestTag()) {
            case SERVICES_LIST_REQUEST_TAG:
                showMsg(event.getResultMsgUser());
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        mApiClient.cancelRequest(SERVICES_LIST_REQUEST_TAG);
        super.onDestroy();
    }



    /**
     * On API 16+, lays content out behind the bars and hides both the status bar and the
     * navigation bar. On API 19+ it also adds immersive mode, so the bars come back only on a user
     * swipe. Below 16 the flags stay 0 and nothing is hidden.
     */
    private void hideSystemUI() {
        int uiFlags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // hide nav bar
            uiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }
}
