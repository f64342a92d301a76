// Stand-in for Firebase's FirebaseApp (Firebase cannot be had here).
package com.google.firebase;

import android.content.Context;

/**
 * Gives the Firebase and Facebook stand-ins the running application, for their shared
 * preferences, as the platform knows it (the real FirebaseApp is handed it by a content provider
 * merged into the app's manifest).
 */
public final class FirebaseApp {

    private static final FirebaseApp INSTANCE = new FirebaseApp();

    private FirebaseApp() {
    }

    public static FirebaseApp getInstance() {
        return INSTANCE;
    }

    public Context getApplicationContext() {
        try {
            Context application = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (application != null) {
                return application;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no application is running");
    }
}
