/*
 * Drives the cleaning booking screen through OrderTest's helpers. A complete booking must reach
 * the backend with its service and child service ids, date and time, cleaning type, scope and
 * address. An incomplete one must be refused one field at a time in a fixed order before the
 * backend's own refusal is shown.
 */
package com.cyvirex.neatbeans.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.network.responses.Address;
import com.cyvirex.neatbeans.network.responses.OrderDetails;
import com.rey.material.widget.Spinner;

import org.junit.Test;

public class CleaningActivityTest extends OrderTest {

    @Test
    public void bookingKeepsTypeScopeAndAddressAndLeadsHome() {
        // Service "2" and child service "7" are the screen's starting data and must come back
        // unchanged on the stored order.
        CleaningActivity cleaning = open(CleaningActivity.class, "2", "7");
        // The picked date and time, joined by a space, are what the order must store as its
        // date-time.
        String dateTime = pickDate(cleaning, R.id.maidServiceDate) + " " + pickTime(cleaning, R.id.maidServiceTime);
        ((Spinner) cleaning.findViewById(R.id.cleaning_type)).setSelection(2);
        ((EditText) cleaning.findViewById(R.id.cleaningScopeOfWork)).setText("Hall after a party");
        Address address = newAddress();
        chooseAddress(cleaning, R.id.rlCommonAddress, address);

        assertTrue(confirm(cleaning, R.id.commonConfirmOrder).startsWith("Thank you."));
        okBackToHome(cleaning);
        OrderDetails order = lastOrder();
        assertEquals("2", order.getServiceID());
        assertEquals("7", order.getChildServicesID());
        assertEquals(dateTime, order.getDateTime());
        // Spinner position 2 is expected to be saved as Hall Cleaning.
        assertEquals("Hall Cleaning", order.getCleaningType());
        assertEquals("Hall after a party", order.getScopeOfWork());
        assertEquals(address.getAddressID(), order.getAddresses().getWorkLocation().getAddressID());
    }

    @Test
    public void validatesDateTimeAddressScopeInOrderAndShowsRefusal() {
        CleaningActivity cleaning = open(CleaningActivity.class, "2", "7");
        // Each check fires only once the ones before it pass, so fields are filled in the order
        // date, time, address, then scope.
        assertRefused(cleaning, R.id.commonConfirmOrder, R.string.error_empty_service_date);
        pickDate(cleaning, R.id.maidServiceDate);
        // Picking a date must still leave today open for choosing.
        assertTodayStillOffered(cleaning, R.id.maidServiceDate);
        assertRefused(cleaning, R.id.commonConfirmOrder, R.string.error_empty_service_time);
        pickTime(cleaning, R.id.maidServiceTime);
        assertRefused(cleaning, R.id.commonConfirmOrder, R.string.error_empty_service_address);
        chooseAddress(cleaning, R.id.rlCommonAddress, newAddress());
        assertRefused(cleaning, R.id.commonConfirmOrder, R.string.error_empty_scope_of_work);
        ((EditText) cleaning.findViewById(R.id.cleaningScopeOfWork)).setText("Windows");
        // With every field filled, only the refusal sent back by the backend is left to show.
        assertBackendRefusalShown(cleaning, R.id.rlCommonAddress, R.id.commonConfirmOrder);
    }
}
