/*
 * Tests the address editor's checks in order, forward geocoding of a typed address, a map point
 * passed in with or without its text, and the save that hands the new address back. Gazetteer,
 * registered through @Config, stands in for Geocoder with places each test adds. The static
 * helpers savedAddresses, fill and save, and Gazetteer itself, are reused by
 * AddressesActivityTest.
 */
package com.cyvirex.neatbeans.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Geocoder;
import android.os.Looper;
import android.widget.TextView;

import com.cyvirex.neatbeans.AppTest;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.network.responses.Address;
import com.cyvirex.neatbeans.network.responses.AddressResponse;
import com.cyvirex.neatbeans.network.responses.AuthenticationResponse;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Config(shadows = AddEditAddressActivityTest.Gazetteer.class)
public class AddEditAddressActivityTest extends AppTest {

    /**
     * The device's geocoder (Robolectric's answers a blocking name lookup only after 60 s): it
     * knows the places a test adds, by "first address line,locality" or within 0.1 degree.
     */
    @Implements(Geocoder.class)
    public static class Gazetteer {
        /**
         * Static, so they are shared across tests and cleared by clearPlaces before each one;
         * queries records every name lookup in order.
         */
        static final List<android.location.Address> places = new ArrayList<>();
        static final List<String> queries = new ArrayList<>();

        static void add(double lat, double lng, String locality, String... lines) {
            android.location.Address place = new android.location.Address(Locale.US);
            place.setLatitude(lat);
            place.setLongitude(lng);
            place.setLocality(locality);
            for (int i = 0; i < lines.length; i++) {
                place.setAddressLine(i, lines[i]);
            }
            places.add(place);
        }

        @Implementation
        protected List<android.location.Address> getFromLocationName(String name, int max) {
            queries.add(name);
            List<android.location.Address> found = new ArrayList<>();
            for (android.location.Address place : places) {
                if (name.equalsIgnoreCase(place.getAddressLine(0) + "," + place.getLocality())) {
                    found.add(place);
                }
            }
            return found;
        }

        @Implementation
        protected List<android.location.Address> getFromLocation(double lat, double lng, int max) {
            List<android.location.Address> found = new ArrayList<>();
            for (android.location.Address place : places) {
                // Both differences must be strictly under 0.1 degree. Example: 25.21, 55.29 lies
                // 0.01 from 25.2, 55.3 on each axis, so it matches, while 24.5, 54.4 is 0.71 away
                // in latitude and does not.
                if (Math.abs(place.getLatitude() - lat) < 0.1 && Math.abs(place.getLongitude() - lng) < 0.1) {
                    found.add(place);
                }
            }
            return found;
        }
    }

    @Before
    public void clearPlaces() throws Exception {
        Gazetteer.places.clear();
        Gazetteer.queries.clear();
    }

    static List<Address> savedAddresses() {
        // Reads the list back from the backend with the current token. An error reply would be
        // returned instead of an AddressResponse, and the cast would throw.
        return ((AddressResponse) call("test.addresses", new Runnable() {
            public void run() {
                app().getApiClient().getAddress("test.addresses", app().getAuthentication().getToken());
            }
        })).getAddress();
    }

    static void fill(AddEditAddressActivity screen, String name, String address, String city, String phone) {
        // Sets the editor's fields directly, with no typing events.
        screen.edtName.setText(name);
        screen.edtAddress.setText(address);
        screen.edtCity.setText(city);
        screen.edtPhone.setText(phone);
    }

    /**
     * Taps save and waits until the screen closes.
     */
    static void save(final Activity screen) {
        screen.findViewById(R.id.btnNewAddress).performClick();
        // Fails after AppTest.await's 10 s when the screen stays open, for example when a check
        // refuses the input.
        await(new Condition() {
            public boolean holds() {
                return screen.isFinishing();
            }
        });
    }

    private static String shownError() {
        return ((TextView) latestDialog().findViewById(R.id.errMessage)).getText().toString();
    }

    @Test
    public void checksNameAddressCityAndPhoneInThatOrder() {
        signIn("secret1");
        AddEditAddressActivity screen = start(AddEditAddressActivity.class, new Intent());
        // Each row is name, address, city, phone and the expected message. Each row fills every
        // earlier field, so only the next check can fail. The blank address shows that whitespace
        // alone counts as empty.
        String[][] steps = {
                {"", "", "", "", app().getString(R.string.error_empty_name)},
                {"Home", " ", "Dubai", "0501", app().getString(R.string.error_empty_address)},
                {"Home", "1 Main St", "", "0501", app().getString(R.string.error_empty_city)},
                {"Home", "1 Main St", "Dubai", "", app().getString(R.string.error_empty_phone_no)},
        };
        for (String[] step : steps) {
            fill(screen, step[0], step[1], step[2], step[3]);
            screen.btnNewAddress.performClick();
            shadowOf(Looper.getMainLooper()).idle(); // lets the button take the next tap
            assertEquals(step[4], shownError());
        }
        // No failed check reaches the backend.
        assertTrue(savedAddresses().isEmpty());
    }

    @Test
    public void typedAddressIsGeocodedAndSavedWithEmptyCoordinatesWhenNothingMatches() {
        signIn("secret1");
        // Only the first typed address has a match, so the second is saved without coordinates.
        Gazetteer.add(25.2048, 55.2708, "Dubai", "1 Main St");

        AddEditAddressActivity screen = start(AddEditAddressActivity.class, new Intent());
        fill(screen, "Home", "1 Main St", "Dubai", "0501");
        save(screen);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        screen = start(AddEditAddressActivity.class, new Intent());
        fill(screen, "Work", "9 Nowhere Rd", "Dubai", "0502");
        save(screen);

        // The editor looks up the address and the city joined by a comma without a space, once per
        // save.
        assertEquals("[1 Main St,Dubai, 9 Nowhere Rd,Dubai]", Gazetteer.queries.toString());
        List<Address> saved = savedAddresses();
        assertEquals(2, saved.size());
        assertEquals("Home", saved.get(0).getName());
        // Coordinates are stored as strings; an empty string stands where nothing matched.
        assertEquals("25.2048", saved.get(0).getLat());
        assertEquals("55.2708", saved.get(0).getLng());
        assertEquals("Work", saved.get(1).getName());
        assertEquals("", saved.get(1).getLat());
        assertEquals("", saved.get(1).getLng());
    }

    @Test
    public void mapPointWithItsAddressTextIsSavedAsNewAndHandedBackWithItsId() {
        signIn("secret1");
        // One address exists first, so the map point saved below becomes the second entry rather
        // than replacing it.
        AddressesActivityTest.saveAddress("Old", "Dubai");
        Intent intent = new Intent().putExtra("lat_long_from_map", new LatLng(25.1, 55.2))
                .putExtra("address_selection", (CharSequence) "12 Beach Rd, Jumeirah, Dubai, UAE");
        AddEditAddressActivity screen = start(AddEditAddressActivity.class, intent);
        // The passed text is split at commas: the address keeps "12 Beach Rd, " with its
        // separator, and the city gets " Jumeirah" with its leading space.
        assertEquals("12 Beach Rd, ", screen.edtAddress.getText().toString());
        assertEquals(" Jumeirah", screen.edtCity.getText().toString());

        screen.edtName.setText("Beach");
        screen.edtPhone.setText("0503");
        // The server refuses it first: the screen shows why and stays open.
        AuthenticationResponse user = app().getAuthentication();
        // The backend refuses the unknown token, which lets the test see the refusal path without
        // signing out.
        app().setAuthentication(new Gson().fromJson("{\"token\":\"expired\"}", AuthenticationResponse.class));
        screen.btnNewAddress.performClick();
        await(new Condition() {
            public boolean holds() {
                // Waits for a dialog that has an errMessage view, not just any dialog that is
                // showing.
                return latestDialog().isShowing() && latestDialog().findViewById(R.id.errMessage) != null;
            }
        });
        assertEquals("Your session has expired. Please sign in again.", shownError());
        assertFalse(screen.isFinishing());
        // Restores the real sign-in, so the second tap can succeed.
        app().setAuthentication(user);
        shadowOf(Looper.getMainLooper()).idle(); // lets the button take the next tap
        save(screen);

        Address handedBack = shadowOf(screen).getResultIntent().getParcelableExtra("address_selection");
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<Address> saved = savedAddresses();
        assertEquals(2, saved.size());
        // The address handed back carries the id the backend gave the new second entry, and the
        // map coordinates are kept as they were passed in.
        assertEquals(saved.get(1).getAddressID(), handedBack.getAddressID());
        assertEquals("25.1", saved.get(1).getLat());
        assertEquals("55.2", saved.get(1).getLng());
        // With coordinates from the map, no name lookup happens.
        assertTrue(Gazetteer.queries.isEmpty());
    }

    private static AddEditAddressActivity reverseGeocoded(LatLng point) {
        // Only a point, no text, so the editor fills its fields by reverse geocoding. await idles
        // the main looper until the city field has text.
        final AddEditAddressActivity screen = start(AddEditAddressActivity.class, new Intent().putExtra("lat_long_from_map", point));
        await(new Condition() {
            public boolean holds() {
                return screen.edtCity.getText().length() > 0;
            }
        });
        return screen;
    }

    @Test
    public void mapPointWithoutTextIsFilledByReverseGeocodingWithAllAddressLines() {
        signIn("secret1");
        // A place given as four lines is shown as those lines joined with ", ". A place given as
        // one line that already holds commas is shown as it is.
        Gazetteer.add(25.2, 55.3, "Dubai", "Villa 7", "Al Wasl Rd", "Dubai", "UAE");
        Gazetteer.add(24.5, 54.4, "Abu Dhabi", "Villa 9, Corniche Rd, Abu Dhabi, UAE");
        // This point is within 0.1 degree of the Dubai place only.
        AddEditAddressActivity screen = reverseGeocoded(new LatLng(25.21, 55.29));
        assertEquals("Villa 7, Al Wasl Rd, Dubai, UAE", screen.edtAddress.getText().toString());
        assertEquals("Dubai", screen.edtCity.getText().toString());
        assertEquals("Villa 9, Corniche Rd, Abu Dhabi, UAE", reverseGeocoded(new LatLng(24.5, 54.4)).edtAddress.getText().toString());
    }
}
