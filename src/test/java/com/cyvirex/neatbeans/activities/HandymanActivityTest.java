/*
 * Tests the handyman booking screen through OrderTest's helpers. One booking adds a camera picture
 * and checks that it arrives on the stored order. Another checks that the fields are refused in
 * the order date, time, scope, address, ending with the backend's refusal. The last checks that
 * location updates are registered while the screen lives, even without camera permission, and are
 * all removed once it is destroyed.
 */
package com.cyvirex.neatbeans.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.network.responses.Address;
import com.cyvirex.neatbeans.network.responses.OrderDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

public class HandymanActivityTest extends OrderTest {

    @Test
    public void bookingWithACameraPictureLeadsHome() throws Exception {
        HandymanSubServiceActivity handyman = open(HandymanSubServiceActivity.class, "3", "11");
        // The order's date-time must equal the picked date, a space, then the picked time.
        String dateTime = pickDate(handyman, R.id.handymanServiceDate) + " " + pickTime(handyman, R.id.handymanServiceTime);
        ((EditText) handyman.findViewById(R.id.edtWorkScope)).setText("Leaking kitchen tap");
        // A 640 by 480 picture from the camera; the strip must show one picture before the address
        // is chosen.
        takePicture(handyman, 640, 480);
        awaitStrip(handyman, 1);
        Address address = newAddress();
        chooseAddress(handyman, R.id.rlCommonAddress, address);

        assertTrue(confirm(handyman, R.id.commonConfirmOrder).startsWith("Thank you."));
        okBackToHome(handyman);
        OrderDetails order = lastOrder();
        assertEquals("3", order.getServiceID());
        assertEquals("11", order.getChildServicesID());
        assertEquals(dateTime, order.getDateTime());
        assertEquals("Leaking kitchen tap", order.getScopeOfWork());
        assertEquals(address.getAddressID(), order.getAddresses().getWorkLocation().getAddressID());
        // The single picture taken must be the single image on the order.
        assertEquals(1, order.getImages().size());
    }

    @Test
    public void validatesDateTimeScopeAddressInOrderAndShowsRefusal() {
        // Child service "8" here, while the booking test uses "11".
        HandymanSubServiceActivity handyman = open(HandymanSubServiceActivity.class, "3", "8");
        assertRefused(handyman, R.id.commonConfirmOrder, R.string.error_empty_service_date);
        pickDate(handyman, R.id.handymanServiceDate);
        assertTodayStillOffered(handyman, R.id.handymanServiceDate);
        assertRefused(handyman, R.id.commonConfirmOrder, R.string.error_empty_service_time);
        pickTime(handyman, R.id.handymanServiceTime);
        // Unlike the cleaning screen, scope is checked before the address here.
        assertRefused(handyman, R.id.commonConfirmOrder, R.string.error_empty_scope_of_work);
        ((EditText) handyman.findViewById(R.id.edtWorkScope)).setText("New socket");
        // Scope is now filled, so the next refusal is the missing address.
        assertRefused(handyman, R.id.commonConfirmOrder, R.string.error_empty_service_address);
        assertBackendRefusalShown(handyman, R.id.rlCommonAddress, R.id.commonConfirmOrder);
    }

    @Test
    public void mapFollowsTheDeviceWithoutCameraRightsUntilTheScreenCloses() {
        // The camera is denied so that location tracking is shown not to depend on it.
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        ShadowLocationManager location = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
        // Built directly rather than through open, so the controller is kept for the lifecycle
        // calls below.
        ActivityController<HandymanSubServiceActivity> screen = Robolectric.buildActivity(HandymanSubServiceActivity.class,
                new Intent().putExtra("child_service_instance", child("3", "8"))).setup();
        // Idling lets posted work run, so the listener registered by then is visible.
        idle();
        assertFalse(location.getLocationUpdateListeners().isEmpty());
        // Destroying the screen must remove every location listener it added.
        screen.pause().stop().destroy();
        assertTrue(location.getLocationUpdateListeners().isEmpty());
    }
}
