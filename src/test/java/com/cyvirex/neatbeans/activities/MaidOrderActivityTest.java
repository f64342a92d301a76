/*
 * Tests the maid booking screen through helpers inherited from OrderTest. One test books with
 * every field set and checks that the stored order echoes each choice. The other walks the confirm
 * button's checks, which refuse a missing date, then a missing time, then a missing address,
 * before the backend's own refusal is shown.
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

public class MaidOrderActivityTest extends OrderTest {

    @Test
    public void bookingKeepsEveryFieldAndLeadsHome() {
        // The two ids given to open come back as the order's service id and child service id.
        MaidOrderActivity maid = open(MaidOrderActivity.class, "2", "12");
        String dateTime = pickDate(maid, R.id.maidServiceDate) + " " + pickTime(maid, R.id.maidServiceTime);
        click(maid, R.id.weekly);
        ((Spinner) maid.findViewById(R.id.workingTime)).setSelection(2);
        ((Spinner) maid.findViewById(R.id.numOfCleaners)).setSelection(1);
        click(maid, R.id.materialNo);
        ((EditText) maid.findViewById(R.id.cleaningInstruction)).setText("Mind the cat");
        Address address = newAddress();
        chooseAddress(maid, R.id.rlCommonAddress, address);

        // The confirmation text only has to start with the thank-you sentence; the rest is not
        // compared.
        assertTrue(confirm(maid, R.id.commonConfirmOrder).startsWith("Thank you."));
        okBackToHome(maid);
        OrderDetails order = lastOrder();
        assertEquals("2", order.getServiceID());
        assertEquals("12", order.getChildServicesID());
        assertEquals(dateTime, order.getDateTime());
        assertEquals(maid.getString(R.string.str_weekly), order.getHowOften());
        assertEquals("3", order.getHowLong());
        assertEquals("2", order.getNumberOfCleaners());
        assertEquals("No", order.getNeedCleaningMaterials());
        assertEquals("Mind the cat", order.getCleaningInstructions());
        assertEquals(address.getAddressID(), order.getAddresses().getWorkLocation().getAddressID());
        // No image was attached, so the order's image list must be empty.
        assertTrue(order.getImages().isEmpty());
    }

    @Test
    public void validatesDateTimeAddressInOrderAndShowsRefusal() {
        MaidOrderActivity maid = open(MaidOrderActivity.class, "2", "12");
        // Each refusal names the first missing field, so filling one field at a time steps through
        // the checks in their fixed order.
        assertRefused(maid, R.id.commonConfirmOrder, R.string.error_empty_service_date);
        pickDate(maid, R.id.maidServiceDate);
        // After a date is picked, today must still be offered as a choice.
        assertTodayStillOffered(maid, R.id.maidServiceDate);
        assertRefused(maid, R.id.commonConfirmOrder, R.string.error_empty_service_time);
        pickTime(maid, R.id.maidServiceTime);
        assertRefused(maid, R.id.commonConfirmOrder, R.string.error_empty_service_address);
        assertBackendRefusalShown(maid, R.id.rlCommonAddress, R.id.commonConfirmOrder);
    }
}
