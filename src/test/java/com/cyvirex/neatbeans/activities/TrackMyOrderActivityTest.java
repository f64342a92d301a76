/*
 * Tests the order list screen against the backend. An account with no orders shows the no-records
 * text, new orders appear after a refresh newest first, and tapping a row opens that order's
 * details. A cancel confirmed on the details screen, with its result passed back, reloads the list
 * with the order shown as Cancelled. Screens are launched and clicked through ChatActivityTest
 * helpers, and ChatActivityTest.closeAll runs after every test.
 */
package com.cyvirex.neatbeans.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvirex.neatbeans.AppTest;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.network.responses.Order;

import org.junit.After;
import org.junit.Test;

public class TrackMyOrderActivityTest extends AppTest {

    @After
    public void closeScreens() {
        ChatActivityTest.closeAll();
    }

    /**
     * Waits until the refresh spinner has stopped, the adapter holds the given number of rows and
     * the RecyclerView has as many child views. That last check makes the getChildAt calls after
     * it return real rows.
     */
    private static void awaitLoaded(final TrackMyOrderActivity screen, final int rows) {
        await(new Condition() {
            public boolean holds() {
                return !screen.swipeRefreshLayout.isRefreshing()
                        && screen.orderListRecyclerView.getAdapter().getItemCount() == rows
                        && screen.orderListRecyclerView.getChildCount() == rows;
            }
        });
    }

    @Test
    public void ordersLoadOnOpenAndOnRefreshAndARowOpensItsDetails() {
        signIn("secret1");
        TrackMyOrderActivity screen = ChatActivityTest.launch(TrackMyOrderActivity.class, new Intent());
        awaitLoaded(screen, 0);
        assertEquals(View.VISIBLE, screen.txtNoRecords.getVisibility());

        // The first order is placed before the second, and the list comes newest first, so the
        // second order is child 0 and the first is child 1.
        Order first = OrderDetailActivityTest.placeLaundryOrder(true);
        Order second = OrderDetailActivityTest.placeLaundryOrder(false);
        // Calls the refresh handler directly, as a swipe-to-refresh would.
        screen.onRefresh();
        awaitLoaded(screen, 2);
        assertEquals(View.GONE, screen.txtNoRecords.getVisibility());
        View row = screen.orderListRecyclerView.getChildAt(1);
        assertEquals("Order No. " + first.getId(), text(row, R.id.txtOrderId));
        assertEquals("Laundry & Dry Cleaning", text(row, R.id.txtServiceName));
        assertEquals("Placed", text(row, R.id.txtOrderStatus));
        assertEquals("Order No. " + second.getId(), text(screen.orderListRecyclerView.getChildAt(0), R.id.txtOrderId));

        ChatActivityTest.click(row);
        // The row opens details for a result, which lets a cancel report back to this screen.
        Intent opened = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(OrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(first.getId(), ((Order) opened.getParcelableExtra("order")).getId());
    }

    @Test
    public void aCancelOnTheDetailScreenReloadsTheList() {
        signIn("secret1");
        Order order = OrderDetailActivityTest.placeLaundryOrder(true);
        final TrackMyOrderActivity screen = ChatActivityTest.launch(TrackMyOrderActivity.class, new Intent());
        awaitLoaded(screen, 1);
        ChatActivityTest.click(screen.orderListRecyclerView.getChildAt(0));
        Intent opened = shadowOf(screen).getNextStartedActivityForResult().intent;

        final OrderDetailActivity details = OrderDetailActivityTest.open(opened);
        ChatActivityTest.click(details.btnCancelOrder);
        ChatActivityTest.click(latestDialog().findViewById(R.id.btnOK));
        await(new Condition() {
            public boolean holds() {
                return details.isFinishing();
            }
        });
        // The result is not delivered by itself, so the details screen's result code is handed to
        // the list here. That is what makes the list reload.
        shadowOf(screen).receiveResult(opened, shadowOf(details).getResultCode(), null);

        // Polls until the top row shows Cancelled, because the reload finishes asynchronously.
        await(new Condition() {
            public boolean holds() {
                View row = screen.orderListRecyclerView.getChildAt(0);
                return row != null && "Cancelled".equals(text(row, R.id.txtOrderStatus));
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
    }
}
