// Stand-in for Google Play services' PlacePicker (the on-device host is absent under Robolectric).
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * The place picker screen is asked for with an intent and answers with a result intent holding
 * the picked place. Nothing on the host shows that screen; a test answers for it with
 * {@link #newResultIntent(LatLng, CharSequence)}.
 */
public class PlacePicker {

    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    private static final String EXTRA_LAT_LNG = "com.google.android.gms.location.places.ui.LAT_LNG";
    private static final String EXTRA_ADDRESS = "com.google.android.gms.location.places.ui.ADDRESS";

    public static class IntentBuilder {

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE);
        }
    }

    /**
     * The result the picker screen returns for a place at latLng with the given address.
     */
    public static Intent newResultIntent(LatLng latLng, CharSequence address) {
        return new Intent().putExtra(EXTRA_LAT_LNG, latLng).putExtra(EXTRA_ADDRESS, address);
    }

    /**
     * The picked place, or null when the intent holds none.
     */
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_LAT_LNG)) {
            return null;
        }
        LatLng latLng = intent.getParcelableExtra(EXTRA_LAT_LNG);
        return new Place(latLng, intent.getCharSequenceExtra(EXTRA_ADDRESS));
    }

    public static Place getPlace(Intent intent, Context context) {
        return getPlace(context, intent);
    }

    /**
     * Third-party attributions of the picked place; the stand-in's places have none.
     */
    public static String getAttributions(Intent intent) {
        return null;
    }
}
