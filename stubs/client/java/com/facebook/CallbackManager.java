// Stand-in for the Facebook SDK's CallbackManager (Facebook login cannot be had here).
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

/**
 * Passes activity results on to the callbacks registered for their request codes.
 */
public interface CallbackManager {

    /**
     * Returns false when no callback is registered for the request code.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
