/*
 * Common base for the app's screens. It locks portrait orientation, hides the keyboard on open,
 * fetches the shared ApiClient from the application, and keeps the activity registered on the
 * default EventBus from onCreate until onDestroy so that subclasses' @Subscribe methods receive
 * network results. It also offers shared UI helpers: an error dialog, a loading dialog, custom
 * toasts, a centered toolbar title, and keyboard and scroll helpers. Its small runtime-permission
 * flow works in three steps. askCompactPermission(s) stores a PermissionResult callback and a
 * request code, internalRequestPermission asks only for what is missing, and
 * onRequestPermissionsResult reports granted, denied or permanently denied to that stored
 * callback. Only one callback is held at a time.
 */
package com.cyvirex.neatbeans.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.auth.FirebaseAuth;
import com.cyvirex.neatbeans.NeatBeansApp;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.Button;
import com.cyvirex.neatbeans.control.views.TextView;
import com.cyvirex.neatbeans.interfaces.PermissionResult;
import com.cyvirex.neatbeans.network.ApiClient;
import com.cyvirex.neatbeans.utils.Helper;
import com.cyvirex.neatbeans.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BaseActivity extends AppCompatActivity {
    /**
     * Log tag
     */
    private static final String LOGTAG = "BaseActivity";

    /**
     * Constant of PLAY_SERVICES_RESOLUTION_REQUEST
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 90001;

    /**
     * Constant of SHOW_KEYBOARD_DELAY
     */
    private static final int SHOW_KEYBOARD_DELAY = 300;

    /**
     * provide the object for network communication.
     */
    protected ApiClient mApiClient;

    /**
     * provide the object for event bus
     */
    protected EventBus mEventBus;

    /**
     * The custom toasts stay null until initToast runs, so a subclass using showMsg or
     * showErrorMsg must call it after setContentView.
     */
    protected TextView errToastTextView;
    protected Toast errToast;

    protected TextView normalToastTextView;
    protected Toast normalToast;

    /**
     * Callback for the latest permission request. It is replaced on every ask call and used by
     * both the immediate and the asynchronous result paths.
     */
    private PermissionResult permissionResult;
    private String[] permissionsAsk;

    // KEY PERMISSION
    private int permissionRequestCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set this activity to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Keep the soft keyboard hidden when the window opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // initialise the event bus
        mEventBus = EventBus.getDefault();
        // initialise the api client.
        mApiClient = ((NeatBeansApp) getApplication()).getApiClient();

        // EventBus rejects a second registration of the same subscriber, so each lifecycle hook
        // checks first. Registering here already means events posted before onStart still reach
        // the activity.
        if (!mEventBus.isRegistered(this))
            mEventBus.register(this);
    }

    protected void initToast()
    {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.err_toast_layout, (ViewGroup) findViewById(R.id.llToast));
        errToastTextView = (TextView) layout.findViewById(R.id.txtToast);
        // Both toasts use the base context and LENGTH_LONG; every later message reuses the same
        // Toast and text view instead of building a new one.
        errToast = new Toast(getBaseContext());
        errToast.setView(layout);
        errToast.setDuration(Toast.LENGTH_LONG);

        layout = inflater.inflate(R.layout.normal_toast_layout, (ViewGroup) findViewById(R.id.llToast));
        normalToastTextView = (TextView) layout.findViewById(R.id.txtToast);
        normalToast = new Toast(getBaseContext());
        normalToast.setView(layout);
        normalToast.setDuration(Toast.LENGTH_LONG);
    }
    /**
     * to get the current application instance.
     *
     * @return NeatBeansApp instance.
     */
    public NeatBeansApp getApp() {
        return (NeatBeansApp) getApplication();
    }

    protected void showMsg(final String msg) {
        showCustomNormalToast(msg);
    }

    protected void showErrorMsg(final String msg) {
        showCustomErrToast(msg);
    }

    protected void showErrorDialog(final String msg) {
        // Builds a new untitled dialog on each call, so repeated errors open separate dialogs; its
        // single button only dismisses it.
        final Dialog errDialog = new Dialog(this);
        errDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errDialog.setContentView(R.layout.dialog_err_message);

        TextView errMessage = (TextView) errDialog.findViewById(R.id.errMessage);
        errMessage.setText(msg);

        Button okBtn = (Button) errDialog.findViewById(R.id.errButton);

        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                errDialog.dismiss();
            }
        });
        errDialog.show();
    }

    /**
     * Returns an unshown, non-cancelable loader dialog. The caller keeps it and calls show and
     * dismiss itself, as ChangePasswordActivity does.
     */
    public Dialog getLoadingDialog() {
        Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_loader);
        dialog.setCancelable(false);
        return dialog;
    }

    protected void showCustomErrToast(final String msg) {
        // Does nothing when initToast has not run, so error toasts are dropped on screens that
        // never call it.
        if (errToastTextView != null)
        {
            errToastTextView.setText(msg);
            errToast.show();
        }
    }

    protected void showCustomNormalToast(final String msg) {
        normalToastTextView.setText(msg);
        normalToast.show();
    }

    /**
     * A colorResId of -1 keeps the platform toast background and padding. Any other value tints
     * the background and sets left and right padding from R.dimen.dp_4, keeping top and bottom
     * padding as they were.
     */
    private void showMsgWithColor(final String msg, final int colorResId) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        if (colorResId != -1) {
            // From API 23 the getColor overload taking a theme is used; older versions only have
            // the one-argument form.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                toast.getView().setBackgroundColor(getResources().getColor(colorResId, null));
            } else {
                toast.getView().setBackgroundColor(getResources().getColor(colorResId));
            }
            toast.getView().setPadding(getResources().getDimensionPixelSize(R.dimen.dp_4),
                    toast.getView().getPaddingTop(),
                    getResources().getDimensionPixelSize(R.dimen.dp_4),
                    toast.getView().getPaddingBottom());
        }
        toast.show();
    }

    protected void centerTitle(Toolbar toolbar) {
        // Copies the toolbar's current title into the custom R.id.toolbarTitle view, then hides
        // the action bar title and blanks the toolbar's own, so the text appears only in the
        // custom view. Callers set the title on the toolbar first and call this again after every
        // change, and setSupportActionBar must already have been called.
        CharSequence originalTitle = toolbar.getTitle();
        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbarTitle);
        titleView.setText(originalTitle);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
    }

    /**
     * show keyboard on given view.
     *
     * @param v view to show the keyboard on
     */
    protected void showKeyBoardOnView(View v) {
        v.requestFocus();
        Helper.showKeyBoard(this, v);
        // Overrides the always-hidden soft-input mode set in onCreate for this window.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        v.requestFocus();
    }

    /**
     * show keyboard on given view with delay of 300 ms.
     *
     * @param v view to show the keyboard on
     */
    protected void showKeyBoardOnViewDelayed(final View v) {
        // The Handler binds to the calling thread's looper, while runOnUiThread makes the keyboard
        // call run on the UI thread either way; the delay is SHOW_KEYBOARD_DELAY, 300 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                BaseActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        showKeyBoardOnView(v);
                    }
                });
            }
        }, SHOW_KEYBOARD_DELAY);
    }

    /**
     * hide keyboard on given view.
     *
     * @param v view to hide the keyboard from
     */
    protected void hideKeyboard(final View v) {
        Helper.hideKeyboard(BaseActivity.this, v);
        v.clearFocus();
    }

    /**
     * bring given view on screen.
     *
     * @param scrollView ScrollView in which the given view is placed.
     * @param v          View to bring into screen.
     */
    protected void focusOnView(final ScrollView scrollView, final View v) {
        // Posting defers the scroll until already queued layout work has run, so v.getBottom
        // reflects the laid-out position; the ScrollView then scrolls to that y coordinate.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, v.getBottom());
            }
        });
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
        // found, and 0 is returned.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected boolean isLoggedIn() {
        return getApp().isLoggedIn();
    }

    /**
     * Signs out of Facebook and clears stored login data. For social users it also deletes the
     * current Firebase user and signs out of Firebase. Finally it drops the in-memory
     * authentication on the application.
     */
    protected void logout() {
        LoginManager.getInstance().logOut();

        if (PrefsHelper.isSocialUser())
        {
            FirebaseAuth.getInstance().getCurrentUser().delete();
            FirebaseAuth.getInstance().signOut();
        }
        PrefsHelper.clearLoginData();

        getApp().setAuthentication(null);

        // collecting the unused objects for GC
        System.gc();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Repeated in onStart and onResume behind the same guard. Unregistering happens only in
        // onDestroy, so events keep arriving while the activity is stopped.
        if (!mEventBus.isRegistered(this))
            mEventBus.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!mEventBus.isRegistered(this))
            mEventBus.register(this);
    }

    @Override
    protected void onDestroy() {
        if (mEventBus.isRegistered(this))
            mEventBus.unregister(this);
        super.onDestroy();
    }

    /**
     * Whether the given permission is granted; always true below API 23.
     */
    public boolean isPermissionGranted(Context context, String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED : true;
    }

    /**
     * Whether all the given permissions are granted; always true below API 23.
     */
    public boolean isPermissionsGranted(Context context, String[] permissions) {
        // Checks every permission without stopping at the first denial; an empty array yields
        // true.
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
        }
        return granted;
    }

    /**
     * Filters the requested permissions down to those not yet granted. If none remain, the
     * callback fires synchronously. Otherwise only the missing ones go to the system dialog under
     * permissionRequestCode, and the answer comes back through onRequestPermissionsResult. Example:
     * asking for A and B with A already granted requests only B.
     */
    private void internalRequestPermission(String[] permissionAsk) {
        ArrayList<String> permissionsNotGranted = new ArrayList<>();

        for (String permission : permissionAsk) {
            if (!isPermissionGranted(this, permission)) {
                permissionsNotGranted.add(permission);
            }
        }

        if (permissionsNotGranted.isEmpty()) {
            // if the permissions are already granted
            if (permissionResult != null) permissionResult.permissionGranted();
        } else {
            ActivityCompat.requestPermissions(this, permissionsNotGranted.toArray(new String[permissionsNotGranted.size()]), permissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results under any other request code are ignored; permissionRequestCode starts at 0 and
        // the ask methods set it to 200.
        if (requestCode == permissionRequestCode) {
            List<String> permissionDenied = new LinkedList<>();
            boolean granted = true;

            // Any entry not granted makes the whole request count as denied; an empty grantResults
            // leaves granted true.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    permissionDenied.add(permissions[i]);
                }
            }

            if (permissionResult != null) {
                if (!granted) {
                    Iterator<String> iterator = permissionDenied.iterator();
                    while (iterator.hasNext()) {
                        String permissionName = iterator.next();
                        // A denied permission that no longer offers a rationale counts as denied
                        // for good, and the first one found ends the check with
                        // permissionForeverDenied. permissionDenied is called only if every denied
                        // one can still show a rationale.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissionName)) {
                            permissionResult.permissionForeverDenied();
                            return;
                        }
                    }
                    permissionResult.permissionDenied();
                } else {
                    permissionResult.permissionGranted();
                }
            }
        }
    }

    /**
     * request the given permission.
     */
    public void askCompactPermission(String permission, PermissionResult permissionResult) {
        // Fixes the request code at 200 so that onRequestPermissionsResult accepts the answer, and
        // replaces any earlier callback.
        permissionRequestCode = 200;
        permissionsAsk = new String[]{permission};
        this.permissionResult = permissionResult;
        internalRequestPermission(permissionsAsk);
    }

    /**
     * request the given permissions.
     */
    public void askCompactPermissions(String[] permissions, PermissionResult permissionResult) {
        permissionRequestCode = 200;
        permissionsAsk = permissions;
        this.permissionResult = permissionResult;
        internalRequestPermission(permissionsAsk);
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    protected boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        // Returns false on any result other than success, whether or not a resolution dialog was
        // shown; that dialog reports back under PLAY_SERVICES_RESOLUTION_REQUEST.
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(LOGTAG, getString(R.string.error_device_not_supported));
            }
            return false;
        }
        return true;
    }
}
