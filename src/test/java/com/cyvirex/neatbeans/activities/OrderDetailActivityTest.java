/*
 * Checks the order detail screen against orders placed on the test backend through the app's own
 * ApiClient. Static helpers add addresses, place a laundry order or book a service, and read the
 * newest order or one order's details; each request runs through call with its own tag, and its
 * reply is cast to the expected response type. open launches the screen and returns once its main
 * layout is visible. The tests compare the sections shown for each service kind, the guard against
 * an empty id, the cancel confirmation and the payment choice kept on the backend; closeScreens
 * runs after every test.
 */
package com.cyvirex.neatbeans.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyvirex.neatbeans.AppTest;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.network.responses.AddressStatusResponse;
import com.cyvirex.neatbeans.network.responses.CommonApiResponse;
import com.cyvirex.neatbeans.network.responses.LaundryData;
import com.cyvirex.neatbeans.network.responses.LaundryOrderDetailsResponse;
import com.cyvirex.neatbeans.network.responses.Order;
import com.cyvirex.neatbeans.network.responses.OrderDetails;
import com.cyvirex.neatbeans.network.responses.OrderResponse;
import com.cyvirex.neatbeans.network.responses.ServiceDesc;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OrderDetailActivityTest extends AppTest {

    @After
    public void closeScreens() {
        ChatActivityTest.closeAll();
    }

    static String addAddress(final String name) {
        // The Runnable issues the request under the same tag that call is given, and the reply is
        // cast to AddressStatusResponse to read the new id.
        return ((AddressStatusResponse) call("test.address", new Runnable() {
            public void run() {
                // The phone number ends with the name's length, for example "Pick" gives
                // 0501112224; the spaces inside the street and city strings feed the exact address
                // text the laundry test expects.
                app().getApiClient().saveAddress("test.address", token(), "", name, name + " street 1 ", " Dubai",
                        "Dubai", "050111222" + name.length(), "25.2", "55.3");
            }
        })).getAddressID();
    }

    static String token() {
        return app().getAuthentication().getToken();
    }

    /**
     * Places a laundry order with the JSON PickUpActivity builds (two shirts washed and ironed,
     * or no items) and returns the newest order of the user.
     */
    public static Order placeLaundryOrder(boolean withItems) {
        final LaundryData data = new LaundryData();
        data.setAddressID1(addAddress("Pick"));
        data.setAddressID2(addAddress("Drop"));
        // The screen later shows the date and time parts separately, for example 2030-01-02 and
        // 09:00:00.
        data.setPickUpDateTime("2030-01-02 09:00:00");
        data.setDeliveryDateTime("2030-01-04 18:00:00");
        data.setToken(token());
        data.setServiceID("1");
        // With items, the single line asks for child service 1, item 1, quantity 2; without items
        // the list is empty, and such an order shows Pending and offers no payment.
        List<ServiceDesc> lines = new ArrayList<>();
        if (withItems) {
            ServiceDesc line = new ServiceDesc();
            line.setChildServiceID("1");
            line.setItemID("1");
            line.setQuantity("2");
            lines.add(line);
        }
        data.setServiceDesc(lines);
        placed(call("test.order", new Runnable() {
            public void run() {
                // The body is the Gson JSON of the LaundryData, the same form PickUpActivity
                // sends.
                app().getApiClient().confirmLaundryOrder("test.order", new Gson().toJson(data));
            }
        }));
        // The order just placed is read back as element 0 of getMyOrders, so this relies on the
        // newest order coming first.
        return newestOrder();
    }

    /**
     * Books a service of the cleaning and maid (2) or handyman (3) group as the booking screens
     * do, with one image, and returns the newest order.
     */
    static Order bookService(final int serviceID, final String childID) throws Exception {
        final String address = addAddress("Home");
        // A three-byte temporary file is enough to stand for the one uploaded image.
        File image = File.createTempFile("room", ".jpg");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        final String[] images = {image.getPath()};
        placed(call("test.book", new Runnable() {
            public void run() {
                // Every booking sends the same values (how often Weekly, how long 3, two cleaners,
                // materials Yes, the instruction, cleaning type Deep, scope of work); which of
                // them the detail screen shows depends on the service and child ids.
                app().getApiClient().bookMaidOrder("test.book", token(), serviceID, "2030-02-03 10:30:00", null, null,
                        childID, address, null, null, "Weekly", "3", "2", "Yes", "Mind the cat",
                        "Deep", "Paint two walls", images);
            }
        }));
        return newestOrder();
    }

    private static void placed(Object reply) {
        // A status of "1" counts as placed; a reply of another type fails with ClassCastException.
        assertEquals("1", ((CommonApiResponse) reply).getStatus());
    }

    static Order newestOrder() {
        return ((OrderResponse) call("test.orders", new Runnable() {
            public void run() {
                app().getApiClient().getMyOrders("test.orders", token());
            }
        })).getOrders().get(0);
    }

    static LaundryOrderDetailsResponse details(final String orderID) {
        return (LaundryOrderDetailsResponse) call("test.details", new Runnable() {
            public void run() {
                app().getApiClient().getOrderDetails("test.details", token(), orderID);
            }
        });
    }

    public static OrderDetailActivity open(Intent intent) {
        final OrderDetailActivity screen = ChatActivityTest.launch(OrderDetailActivity.class, intent);
        await(new Condition() {
            public boolean holds() {
                // Tests read the screen's views only after llMain has become visible.
                return screen.llMain.getVisibility() == View.VISIBLE;
            }
        });
        return screen;
    }

    static OrderDetailActivity open(Order order) {
        // The Order goes in the "order" extra, the one the empty-id test shows the screen reads.
        return open(new Intent().putExtra("order", order));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void laundryOrderShowsBothAddressesDatesAndItems() {
        signIn("secret1");
        Order order = placeLaundryOrder(true);

        OrderDetailActivity screen = open(order);

        assertEquals(order.getId(), text(screen.txtOrderNumber));
        assertEquals("Placed", text(screen.txtOrderStatus));
        assertTrue(shown(screen.llTwoAddresses) && shown(screen.llTwoDateViews));
        assertFalse(shown(screen.llOneAddress) || shown(screen.llMaidService) || shown(screen.llScopeOfWork));
        assertEquals("Pick", text(screen.txtPickUpName));
        // Street and city each sit on their own line with two leading spaces.
        assertEquals("  Pick street 1\n  Dubai", text(screen.txtPickUpAddress));
        assertEquals("Drop", text(screen.txtDeliveryName));
        assertEquals("2030-01-02", text(screen.txtPickUpDate));
        assertEquals("09:00:00", text(screen.txtPickUpTime));
        assertEquals("2030-01-04", text(screen.txtDeliverDate));
        assertEquals("18:00:00", text(screen.txtDeliverTime));
        // Two shirts at Wash & Iron total 14.00, shown on the item row as AED 14.00.
        assertEquals("14.00", text(screen.txtTotalAmount));
        RecyclerView items = screen.orderItemListRecyclerView;
        assertTrue(shown(screen.llLaundryItemImageList));
        assertEquals(1, items.getAdapter().getItemCount());
        View row = items.getChildAt(0);
        assertEquals("Wash & Iron", text(row.findViewById(R.id.txtItemName)));
        assertEquals("Shirt x 2", text(row.findViewById(R.id.txtItems)));
        assertEquals("AED 14.00", text(row.findViewById(R.id.txtPrice)));

        // The details are parceled and read back to check that OrderDetails keeps the delivery
        // address; setDataPosition(0) rewinds the parcel before reading.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(details(order.getId()).getOrderDetails(), 0);
        parcel.setDataPosition(0);
        OrderDetails back = parcel.readParcelable(OrderDetails.class.getClassLoader());
        assertEquals("Drop", back.getAddresses().getDeliveryAddress().getName());
    }

    @Test
    public void eachServiceKindShowsItsOwnSections() throws Exception {
        signIn("secret1");

        // Child 12 is the maid service: one address, one date and the maid section, whose values
        // are joined with | so one comparison covers them all.
        OrderDetailActivity maid = open(bookService(2, "12"));
        assertTrue(shown(maid.llOneAddress) && shown(maid.llOneDateView) && shown(maid.llMaidService));
        assertFalse(shown(maid.llScopeOfWork) || shown(maid.llCleaningType) || shown(maid.llTwoAddresses));
        assertEquals("Home|2030-02-03|10:30:00|3|Weekly|Mind the cat|Yes|2", text(maid.txtName) + "|" + text(maid.txtDate)
                + "|" + text(maid.txtTime) + "|" + text(maid.txtHowLong) + "|" + text(maid.txtHowOften) + "|"
                + text(maid.txtCleaningInstruction) + "|" + text(maid.txtNeedCleaningMaterials) + "|" + text(maid.txtNumberOfCleaners));
        // The single uploaded image appears in homeImages, and the total stays Pending.
        assertTrue(shown(maid.homeImages));
        assertEquals(1, maid.homeImages.getAdapter().getItemCount());
        assertEquals("Pending", text(maid.txtTotalAmount));

        // Child 7 shows cleaning type and scope of work instead of the maid section.
        OrderDetailActivity cleaning = open(bookService(2, "7"));
        assertTrue(shown(cleaning.llCleaningType) && shown(cleaning.llScopeOfWork));
        assertFalse(shown(cleaning.llMaidService));
        assertEquals("Deep", text(cleaning.txtCleaningType));
        assertEquals("Paint two walls", text(cleaning.txtScopeOfWork));

        // Child 6 of group 2 and child 11 of group 3 show one address and the scope of work only.
        for (String[] kind : new String[][]{{"2", "6"}, {"3", "11"}}) {
            OrderDetailActivity screen = open(bookService(Integer.parseInt(kind[0]), kind[1]));
            assertTrue(shown(screen.llOneAddress) && shown(screen.llScopeOfWork));
            assertFalse(shown(screen.llCleaningType) || shown(screen.llMaidService) || shown(screen.llTwoAddresses));
            assertEquals("Paint two walls", text(screen.txtScopeOfWork));
        }
    }

    @Test
    public void orderWithEmptyIdShowsInvalidOrderAndAsksNothing() {
        signIn("secret1");
        Order order = new Order();
        order.setId("");

        // launch is called directly because open would wait for llMain, which stays hidden here.
        OrderDetailActivity screen = ChatActivityTest.launch(OrderDetailActivity.class, new Intent().putExtra("order", order));

        assertEquals(app().getString(R.string.str_invalid_order),
                text(ShadowToast.getLatestToast().getView().findViewById(R.id.txtToast)));
        // An empty id is refused with a toast before any detail request starts.
        assertFalse(app().getApiClient().isRequestRunning(OrderDetailActivity.ORDER_DETAIL_REQUEST_TAG));
        assertFalse(shown(screen.llMain));
    }

    @Test
    public void cancelAsksYesNoThenCancelsOnTheBackendAndReturnsOk() {
        signIn("secret1");
        Order order = placeLaundryOrder(true);
        final OrderDetailActivity screen = open(order);

        // The first confirmation is answered No, which only closes the dialog; the second is
        // answered Yes.
        ChatActivityTest.click(screen.btnCancelOrder);
        Dialog ask = latestDialog();
        assertEquals(app().getString(R.string.str_alert_cancel_order), text(ask.findViewById(R.id.txtMessage)));
        assertEquals("No", text(ask.findViewById(R.id.btnCancel)));
        ChatActivityTest.click(ask.findViewById(R.id.btnCancel));
        assertFalse(ask.isShowing() || screen.isFinishing());

        ChatActivityTest.click(screen.btnCancelOrder);
        ask = latestDialog();
        assertEquals("Yes", text(ask.findViewById(R.id.btnOK)));
        ChatActivityTest.click(ask.findViewById(R.id.btnOK));
        await(new Condition() {
            public boolean holds() {
                return screen.isFinishing();
            }
        });
        // Accepting finishes the screen with RESULT_OK, and the backend then reports the order as
        // Cancelled.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Cancelled", details(order.getId()).getOrderDetails().getOrderStatus());

        OrderDetailActivity cancelled = open(order);
        assertEquals("Cancelled", text(cancelled.txtOrderStatus));
        // A cancelled order offers neither cancel nor payment.
        assertFalse(shown(cancelled.btnCancelOrder) || shown(cancelled.btnPayNow));
    }

    @Test
    public void payableTotalOpensPaymentDialogWhoseChoiceIsKeptOnTheBackend() {
        signIn("secret1");
        OrderDetailActivity pending = open(placeLaundryOrder(false));
        assertEquals("Pending", text(pending.txtTotalAmount));
        assertFalse(shown(pending.btnPayNow));
        // An order with no items has no pay button, so paymentAlert is never built and stays null.
        assertNull(pending.paymentAlert);

        Order order = placeLaundryOrder(true);
        OrderDetailActivity screen = open(order);
        assertTrue(shown(screen.btnPayNow));
        ChatActivityTest.click(screen.btnPayNow);
        Dialog pay = latestDialog();
        assertTrue(pay.isShowing());
        assertEquals("AED 14.00", text(pay.findViewById(R.id.txtAmount)));
        CompoundButton cash = (CompoundButton) pay.findViewById(R.id.chkPayCash);
        CompoundButton card = (CompoundButton) pay.findViewById(R.id.chkPayOnline);
        // The cash and card boxes act as a pair: checking one unchecks the other.
        ChatActivityTest.click(cash);
        assertTrue(cash.isChecked() && !card.isChecked());
        ChatActivityTest.click(card);
        assertTrue(card.isChecked() && !cash.isChecked());
        ChatActivityTest.click(pay.findViewById(R.id.btnPayNow));
        assertFalse(pay.isShowing());
        // Paying closes the dialog at once; the update request's tag going idle shows the reply
        // has arrived, after which the backend holds CARD.
        await(new Condition() {
            public boolean holds() {
                return !app().getApiClient().isRequestRunning(OrderDetailActivity.UPDATE_PAYMENT_OPTION_REQUEST_TAG);
            }
        });
        assertEquals("CARD", details(order.getId()).getPaymentType());

        OrderDetailActivity again = open(order);
        ChatActivityTest.click(again.btnPayNow);
        pay = latestDialog();
        // A reopened screen preselects the saved choice, while the order itself stays Unpaid, with
        // the pay button still shown and no paid section.
        assertTrue(((CompoundButton) pay.findViewById(R.id.chkPayOnline)).isChecked());
        assertFalse(((CompoundButton) pay.findViewById(R.id.chkPayCash)).isChecked());
        assertEquals("Unpaid", details(order.getId()).getOrderDetails().getPaymentStatus());
        assertTrue(shown(again.btnPayNow));
        assertFalse(shown(again.llStatusPaid));
    }
}
