// Stand-in for Google Play services' SettingsApi (the on-device host is absent under Robolectric).
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Checks the device's location settings against the requests: a high-accuracy request needs GPS,
 * any other needs GPS or the network provider. There is no settings dialog to offer, so a
 * shortfall is reported as not fixable.
 */
public class SettingsApi {

    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest settingsRequest) {
        LocationManager locationManager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean satisfied = true;
        for (LocationRequest request : settingsRequest.requests) {
            boolean met = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY ? gps : gps || network;
            satisfied &= met;
        }
        int code = satisfied ? LocationSettingsStatusCodes.SUCCESS : LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE;
        return new PendingResult<>(new LocationSettingsResult(new Status(code)));
    }
}
