/*
 * Tests the move in/out screen, which shows only the pick-up part of its shared pick-up/delivery
 * form. One test books with scope of work, date, time and address and checks the stored order.
 * Another steps through the confirm checks field by field up to the backend's refusal, and a third
 * hands the pick-up pin to PickUpActivityTest's place-picker check.
 */
package com.cyvirex.neatbeans.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.network.responses.Address;
import com.cyvirex.neatbeans.network.responses.OrderDetails;

import org.junit.Test;

public class MoveInOutActivityTest extends OrderTest {

    @Test
    public void pickUpFormBooksMoveInOutAndLeadsHome() {
        MoveInOutActivity move = open(MoveInOutActivity.class, "2", "6");
        assertEquals(View.VISIBLE, move.findViewById(R.id.moveInOutPortion).getVisibility());
        // For this service the delivery date, both delivery address rows and the same-as-above box
        // are hidden, leaving only pick-up data to fill.
        for (int delivery : new int[]{R.id.llDeliveryDate, R.id.rlDeliveryAddress, R.id.rlSelectedDeliveryAddress, R.id.cbSameAsAbove}) {
            assertEquals(View.GONE, move.findViewById(delivery).getVisibility());
        }
        ((EditText) move.findViewById(R.id.moveInOutScopeOfWork)).setText("Two bedrooms, fourth floor");
        String dateTime = pickDate(move, R.id.pickUpDate) + " " + pickTime(move, R.id.pickUpTime);
        Address address = newAddress();
        chooseAddress(move, R.id.rlPickUpAddress, address);

        assertTrue(confirm(move, R.id.pickUpConfirmOrder).startsWith("Thank you."));
        okBackToHome(move);
        OrderDetails order = lastOrder();
        assertEquals("2", order.getServiceID());
        assertEquals("6", order.getChildServicesID());
        assertEquals(dateTime, order.getDateTime());
        // The scope of work text is stored unchanged on the order.
        assertEquals("Two bedrooms, fourth floor", order.getScopeOfWork());
        assertEquals(address.getAddressID(), order.getAddresses().getWorkLocation().getAddressID());
    }

    @Test
    public void validatesScopeDateTimeAddressInOrderAndShowsRefusal() {
        MoveInOutActivity move = open(MoveInOutActivity.class, "2", "6");
        // Scope of work is checked first, before date, time and address, so the empty form is
        // refused for it alone.
        assertRefused(move, R.id.pickUpConfirmOrder, R.string.error_empty_scope_of_work);
        ((EditText) move.findViewById(R.id.moveInOutScopeOfWork)).setText("Studio");
        assertRefused(move, R.id.pickUpConfirmOrder, R.string.error_empty_pick_up_date);
        pickDate(move, R.id.pickUpDate);
        assertRefused(move, R.id.pickUpConfirmOrder, R.string.error_empty_pick_up_time);
        pickTime(move, R.id.pickUpTime);
        // Once date and time are set, only the missing address is left to refuse before the
        // booking reaches the backend.
        assertRefused(move, R.id.pickUpConfirmOrder, R.string.error_empty_pick_up_address);
        assertBackendRefusalShown(move, R.id.rlPickUpAddress, R.id.pickUpConfirmOrder);
    }

    @Test
    public void pickUpPinOpensItsPlacePickerAndEditorWithNoDeliveryPin() throws Exception {
        MoveInOutActivity move = open(MoveInOutActivity.class, "2", "6");
        // An address has to be chosen first, so the pin has a location to show.
        chooseAddress(move, R.id.rlPickUpAddress, newAddress());
        // Only the pick-up label is passed, since this screen has no delivery pin.
        PickUpActivityTest.pickPlaceFromPin(move, R.string.str_pick_up_location);
    }
}
