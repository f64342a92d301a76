/*
 * Exercises the laundry pick-up screen against simulated device locations, the screen's map
 * markers and the rey date and time pickers. Fixes are pushed through the shadow LocationManager,
 * and pins are found by title on the screen's private GoogleMap. Address choices come back from
 * the address list and the address editor, whose results are forwarded to the screen by hand.
 * Validation is walked field by field in the order the screen reports problems; then a full order
 * is sent and read back from the backend to check its price, items and times. One test checks that
 * location listeners are removed when the screen is destroyed.
 */
package com.cyvirex.neatbeans.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.cyvirex.neatbeans.activities.AddressesActivityTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.cyvirex.neatbeans.AppTest;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.network.responses.LaundryOrderDetailsResponse;
import com.cyvirex.neatbeans.network.responses.ServiceDesc;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

@Config(shadows = AddEditAddressActivityTest.Gazetteer.class)
public class PickUpActivityTest extends AppTest {

    /**
     * Elapsed-realtime stamp of the last simulated fix. It is static and only ever increased, so
     * each new fix is later than every earlier one in this JVM.
     */
    private static long deviceClock;

    private static void moveDevice(double lat, double lng) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(deviceClock += 10_000_000_000L); // apart by more than the fastest interval
        // The main looper is run after the fix so the screen's listener has moved the pins before
        // the caller asserts.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static PickUpActivity openPickUp(ArrayList<ServiceDesc> lines) {
        // Permissions are granted before the screen starts, and the first fix at 25.1, 55.2 is
        // simulated before start too, which is where the pick-up pin is first expected.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        moveDevice(25.1, 55.2);
        // The pin and validation tests pass null for the laundry lines; only the order test sends
        // items.
        PickUpActivity pickUp = start(PickUpActivity.class, new Intent().putExtra("laundry_service_list", lines));
        shadowOf(Looper.getMainLooper()).idle();
        return pickUp;
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // getDeclaredField sees only fields declared on that exact class, so callers name the
        // declaring class (PickUpActivity, GoogleMap) rather than relying on the owner's runtime
        // class.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static GoogleMap map(PickUpActivity pickUp) throws Exception {
        // The screen's private map is read by reflection, because its markers are the only way to
        // see the pins.
        return (GoogleMap) field(pickUp, PickUpActivity.class, "mGoogleMap");
    }

    static Marker pin(PickUpActivity pickUp, int title) throws Exception {
        for (Marker marker : map(pickUp).getMarkers()) {
            // The first marker whose title equals the resolved string is returned. The pins'
            // titles distinguish pick-up from delivery, and a live-location pin from a
            // chosen-address pin.
            if (marker.getTitle().equals(app().getString(title))) {
                return marker;
            }
        }
        throw new AssertionError("no pin " + app().getString(title));
    }

    /**
     * Taps the info window of the pin with the given title; the place picker it opens answers
     * with a place, and the address editor opened for it is returned.
     */
    static Intent pickPlaceFromPin(PickUpActivity pickUp, int title) throws Exception {
        ((GoogleMap.OnInfoWindowClickListener) field(map(pickUp), GoogleMap.class, "onInfoWindowClickListener"))
                .onInfoWindowClick(pin(pickUp, title));
        // Calling the map's stored info-window listener directly replaces a tap on the map. It
        // must start the place picker for result, which is then answered with a fixed place at
        // 25.4, 55.5.
        ShadowActivity.IntentForResult picker = shadowOf(pickUp).getNextStartedActivityForResult();
        assertEquals(PlacePicker.ACTION_PICK_PLACE, picker.intent.getAction());
        shadowOf(pickUp).receiveResult(picker.intent, Activity.RESULT_OK,
                PlacePicker.newResultIntent(new LatLng(25.4, 55.5), "12 Beach Rd, Jumeirah, Dubai, UAE"));
        // The screen answers the picked place by starting the address editor for result. Its
        // intent is returned so the caller can start the editor with it and forward the editor's
        // result back.
        Intent editing = shadowOf(pickUp).getNextStartedActivityForResult().intent;
        assertEquals(AddEditAddressActivity.class.getName(), editing.getComponent().getClassName());
        return editing;
    }

    /**
     * Taps a date or time button and answers its rey picker: a day from today, or an hour.
     */
    private static void pick(PickUpActivity pickUp, int button, int value) {
        tap(pickUp.findViewById(button));
        // The loop keeps the last DialogFragment in the manager, taken to be the picker the tap
        // just opened. If none is found, picker stays null and the next check throws.
        DialogFragment picker = null;
        for (Fragment fragment : pickUp.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                picker = (DialogFragment) fragment;
            }
        }
        // value means days from today for a date picker, so 1 is tomorrow. For a time picker it is
        // the hour, with minute 0, so 18 is 18:00.
        if (picker.getDialog() instanceof DatePickerDialog) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, value);
            ((DatePickerDialog) picker.getDialog()).date(day.get(Calendar.DATE), day.get(Calendar.MONTH), day.get(Calendar.YEAR));
        } else {
            ((TimePickerDialog) picker.getDialog()).hour(value).minute(0);
        }
        // Tapping the positive action is what hands the chosen value to the screen.
        tap(picker.getDialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE));
    }

    /**
     * Chooses the first saved address for the leg whose row is tapped, through the address list.
     */
    private static void chooseFromList(PickUpActivity pickUp, int row) {
        tap(pickUp.findViewById(row));
        // The same request intent opens the address list, and its first row is tapped, which picks
        // the first saved address.
        ShadowActivity.IntentForResult selection = shadowOf(pickUp).getNextStartedActivityForResult();
        AddressesActivity list = AddressesActivityTest.openList(selection.intent);
        list.addressListRecyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The list's own result code and intent are forwarded unchanged, then the looper runs so
        // the screen has shown the address.
        shadowOf(pickUp).receiveResult(selection.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads errMessage of the dialog on top, so the tap is expected to show a message dialog
     * rather than the confirm question.
     */
    private static String confirmAndExpectError(PickUpActivity pickUp) {
        tap(pickUp.findViewById(R.id.pickUpConfirmOrder));
        return ((TextView) latestDialog().findViewById(R.id.errMessage)).getText().toString();
    }

    @Test
    public void pinsFollowTheDeviceUntilAnAddressIsChosen() throws Exception {
        // Each test that chooses from the list first signs in and saves an address named Home, the
        // only saved one chooseFromList can pick.
        signIn("secret1");
        AddressesActivityTest.saveAddress("Home", "Dubai");
        PickUpActivity pickUp = openPickUp(null);
        // The pick-up pin starts at the fix set in openPickUp.
        assertEquals(new LatLng(25.1, 55.2), pin(pickUp, R.string.str_pick_up_pin_message).getPosition());

        // Before any address is chosen, both the pick-up and the delivery pins move to the new
        // fix.
        moveDevice(25.3, 55.4);
        assertEquals(new LatLng(25.3, 55.4), pin(pickUp, R.string.str_pick_up_pin_message).getPosition());
        assertEquals(new LatLng(25.3, 55.4), pin(pickUp, R.string.str_delivery_pin_message).getPosition());

        chooseFromList(pickUp, R.id.rlPickUpAddress);
        moveDevice(25.5, 55.6);
        // Once an address is chosen, the pick-up pin takes the location title and stays at 25.2,
        // 55.3 when the device moves, while the delivery pin keeps following.
        assertEquals(new LatLng(25.2, 55.3), pin(pickUp, R.string.str_pick_up_location).getPosition());
        assertEquals(new LatLng(25.5, 55.6), pin(pickUp, R.string.str_delivery_pin_message).getPosition());
        // Two markers means the live pick-up pin was replaced by the address pin, not joined by
        // it.
        assertEquals(2, map(pickUp).getMarkers().size());
    }

    @Test
    public void validationReportsEachMissingOrWrongValueInItsOrder() {
        signIn("secret1");
        AddressesActivityTest.saveAddress("Home", "Dubai");
        PickUpActivity pickUp = openPickUp(null);

        // Each confirm stops at the first problem, in this order: pick-up date, pick-up time,
        // delivery date, delivery time, pick-up address, delivery address. Filling one field moves
        // the message on to the next.
        assertEquals(app().getString(R.string.error_empty_pick_up_date), confirmAndExpectError(pickUp));
        // Pick-up becomes today at hour 0 and, two steps later, delivery becomes tomorrow at 9.
        pick(pickUp, R.id.pickUpDate, 0);
        assertEquals(app().getString(R.string.error_empty_pick_up_time), confirmAndExpectError(pickUp));
        pick(pickUp, R.id.pickUpTime, 0);
        assertEquals(app().getString(R.string.error_empty_delivery_date), confirmAndExpectError(pickUp));
        pick(pickUp, R.id.deliveryDate, 1);
        assertEquals(app().getString(R.string.error_empty_delivery_time), confirmAndExpectError(pickUp));
        pick(pickUp, R.id.deliveryTime, 9);
        assertEquals(app().getString(R.string.error_empty_pick_up_address), confirmAndExpectError(pickUp));
        chooseFromList(pickUp, R.id.rlPickUpAddress);
        assertEquals(app().getString(R.string.error_empty_delivery_address), confirmAndExpectError(pickUp));

        tap(pickUp.findViewById(R.id.cbSameAsAbove));
        assertEquals(text(pickUp, R.id.txtPickUpAddress), text(pickUp, R.id.txtDeliveryAddress));
        // Ids are compared too, so the copy refers to the same saved address, not just equal text.
        assertEquals(pickUp.pickUpAddressResponse.getAddressID(), pickUp.deliverAddressResponse.getAddressID());
        // today at midnight is past
        assertEquals(app().getString(R.string.error_wrong_pick_up_date), confirmAndExpectError(pickUp));

        // Pick-up moves to tomorrow 10:00, later than delivery at tomorrow 9:00, so the delivery
        // date is now the wrong one.
        pick(pickUp, R.id.pickUpDate, 1);
        pick(pickUp, R.id.pickUpTime, 10);
        assertEquals(app().getString(R.string.error_wrong_delivery_date), confirmAndExpectError(pickUp));
        // Delivery becomes tomorrow 11:00, one hour after pick-up. Every check passes, so the
        // confirm question shows instead of an error.
        pick(pickUp, R.id.deliveryTime, 11);
        tap(pickUp.findViewById(R.id.pickUpConfirmOrder));
        assertEquals(app().getString(R.string.str_confirm_order_msg),
                ((TextView) latestDialog().findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void orderWithMapAddressIsConfirmedPricedFromTheCatalogAndLeadsHome() throws Exception {
        signIn("secret1");
        loadCatalog();
        AddressesActivityTest.saveAddress("Home", "Dubai");
        // 3 shirts washed and ironed at 7.00, a dress dry cleaned at 25.00
        final PickUpActivity pickUp = openPickUp(new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{childServiceID:1,itemID:1,quantity:3},{childServiceID:4,itemID:6,quantity:1}]", ServiceDesc[].class))));
        // The pick-up address comes from the saved list; the delivery address comes from the map
        // pin.
        chooseFromList(pickUp, R.id.rlPickUpAddress);

        // The delivery pin's info window opens the place picker, and the picked place the editor.
        Intent editing = pickPlaceFromPin(pickUp, R.string.str_delivery_pin_message);
        // The editor runs from the very intent the screen started. Its result is handed back with
        // that intent so the screen matches it to its request.
        AddEditAddressActivity editor = start(AddEditAddressActivity.class, editing);
        editor.edtName.setText("Beach");
        editor.edtPhone.setText("0503");
        AddEditAddressActivityTest.save(editor);
        shadowOf(pickUp).receiveResult(editing, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Beach", text(pickUp, R.id.txtDeliveryName));
        // The delivery pin now carries the location title at the picked place, 25.4, 55.5.
        assertEquals(new LatLng(25.4, 55.5), pin(pickUp, R.string.str_delivery_location).getPosition());

        // Pick-up tomorrow at 10:00, delivery the day after at 18:00.
        pick(pickUp, R.id.pickUpDate, 1);
        pick(pickUp, R.id.pickUpTime, 10);
        pick(pickUp, R.id.deliveryDate, 2);
        pick(pickUp, R.id.deliveryTime, 18);
        tap(pickUp.findViewById(R.id.pickUpConfirmOrder));
        // Yes on the confirm question sends the order; the await below waits for a shown dialog
        // that has an errButton.
        tap(latestDialog().findViewById(R.id.btnOK));
        await(new Condition() {
            public boolean holds() {
                Dialog shown = latestDialog();
                return shown.isShowing() && shown.findViewById(R.id.errButton) != null;
            }
        });
        Dialog success = latestDialog();
        String message = ((TextView) success.findViewById(R.id.errMessage)).getText().toString();
        tap(success.findViewById(R.id.errButton));
        Intent home = nextStarted();
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(pickUp.isFinishing());

        // Every non-digit is stripped, so the message is expected to carry no digits but the order
        // id. For example, "Order 123 placed" gives 123.
        final String orderID = message.replaceAll("\\D", "");
        LaundryOrderDetailsResponse order = (LaundryOrderDetailsResponse) call("test.order", new Runnable() {
            public void run() {
                app().getApiClient().getOrderDetails("test.order", app().getAuthentication().getToken(), orderID);
            }
        });
        // 3 shirts at 7.00 give 21.00; one dress at 25.00 brings it to 46.00.
        assertEquals("46.00", order.getTotal());
        String details = new Gson().toJson(order.getOrderDetails());
        assertTrue(details, details.contains("\"itemName\":\"Shirt\"") && details.contains("\"itemName\":\"Dress\""));
        // The expected times join the dates the screen stored from its pickers with the picked
        // hours, 10 and 18, and zero seconds.
        assertEquals(pickUp.pickUpDialogDate + " 10:00:00", order.getOrderDetails().getPickUpDateTime());
        assertEquals(pickUp.deliveryDialogDate + " 18:00:00", order.getOrderDetails().getDeliveryDateTime());
    }

    @Test
    public void withoutALocationFixTheDeliveryPinAloneOpensItsPlacePickerAndEditor() throws Exception {
        signIn("secret1");
        AddressesActivityTest.saveAddress("Home", "Dubai");
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Unlike openPickUp, no fix is simulated before start and no laundry lines are passed.
        PickUpActivity pickUp = start(PickUpActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        chooseFromList(pickUp, R.id.rlDeliveryAddress);
        // Only a delivery address has been chosen, and exactly one marker exists, whose info
        // window must still open the place picker and editor.
        assertEquals(1, map(pickUp).getMarkers().size());
        pickPlaceFromPin(pickUp, R.string.str_delivery_location);
    }

    @Test
    public void locationUpdatesEndWhenTheScreenIsDestroyed() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Built directly rather than through start, so the test itself controls when the screen is
        // destroyed.
        ActivityController<PickUpActivity> screen = Robolectric.buildActivity(PickUpActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLocationManager device = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        // Setup must have registered at least one listener; otherwise the empty check after
        // destroy would prove nothing.
        assertFalse(device.getLocationUpdateListeners().isEmpty());
        screen.pause().stop().destroy();
        assertTrue(device.getLocationUpdateListeners().isEmpty());
    }
}
