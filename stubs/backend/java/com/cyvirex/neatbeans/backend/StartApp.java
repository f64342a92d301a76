// Host launcher: stands in for the phone's home screen. It starts the backend stand-in, points the
// app at it through "neatbeans.baseUrl" and opens the launcher activity under Robolectric, printing
// each screen reached. With an email and password it also signs that account in on the login
// screen, then starts the app again to show that the saved login opens the home screen.
package com.cyvirex.neatbeans.backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.activities.SplashActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class StartApp {

    public static void main(String[] args) {
        if (args.length >= 2) {
            System.setProperty("neatbeans.start.email", args[0]);
            System.setProperty("neatbeans.start.password", args[1]);
        }
        Result result = JUnitCore.runClasses(Launch.class);
        if (!result.wasSuccessful()) {
            System.out.println(result.getFailures().get(0).getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {

        @BeforeClass
        public static void startBackend() throws Exception {
            // Before the application starts, so that its ApiClient reads the backend's address.
            System.out.println("Backend: " + Backend.shared().baseUrl());
        }

        @Test
        public void launch() throws Exception {
            Backend backend = Backend.shared();

            Activity screen = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
            String email = System.getProperty("neatbeans.start.email");
            if (email == null || screen == null) {
                return;
            }
            String password = System.getProperty("neatbeans.start.password");
            signUp(backend, email, password);
            ((TextView) screen.findViewById(R.id.edtEmail)).setText(email);
            ((TextView) screen.findViewById(R.id.edtPassword)).setText(password);
            screen.findViewById(R.id.btnLogin).performClick();
            next(screen);

            System.out.println("-- app started again --");
            follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        }

        /**
         * Prints the screen, then follows the screen it opens.
         */
        private static Activity follow(Activity activity) throws Exception {
            print(activity);
            return next(activity);
        }

        /**
         * Waits (at most 5 s) for the screen that this one opens and follows it. Returns the last
         * screen reached, or null when this one closed without opening another.
         */
        private static Activity next(Activity activity) throws Exception {
            for (int i = 0; i < 100; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() == null) {
                    System.out.println("  (asks the system: " + next.getAction() + ")");
                    return activity;
                } else if (next != null) {
                    return follow(Robolectric.buildActivity(activityClass(next), next).setup().get());
                }
                if (activity.isFinishing() && i > 20) {
                    Toast toast = ShadowToast.getLatestToast();
                    StringBuilder message = new StringBuilder();
                    if (toast != null && toast.getView() != null) {
                        collect(toast.getView(), message);
                    }
                    System.out.println("(closed; no further screen)" + message);
                    return null;
                }
                Thread.sleep(50);
            }
            return activity;
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends Activity> activityClass(Intent intent) throws Exception {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        }

        private static void print(Activity activity) {
            StringBuilder texts = new StringBuilder();
            collect(activity.getWindow().getDecorView(), texts);
            System.out.println("Screen: " + activity.getClass().getSimpleName() + texts);
        }

        private static void collect(View view, StringBuilder texts) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.append("\n  | ").append(((TextView) view).getText());
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }

        /**
         * Makes sure the account exists on this backend; a taken email is fine.
         */
        private static void signUp(Backend backend, String email, String password) throws Exception {
            String form = "name=" + URLEncoder.encode(email, "UTF-8") + "&email=" + URLEncoder.encode(email, "UTF-8")
                    + "&password=" + URLEncoder.encode(password, "UTF-8") + "&phone=0500000000";
            HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + "api/signup").openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            connection.getResponseCode();
            connection.disconnect();
        }
    }
}
