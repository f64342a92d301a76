/*
 * Tests the address list: loading on open and on pull-to-refresh, the count in the title, the
 * backend's refusal message, add and edit through the editor with its result fed back, delete
 * behind a confirmation, and selection mode, which hands a tapped address back. Addresses are
 * created straight through the ApiClient, or through AddEditAddressActivityTest's helpers when the
 * editor is exercised. Gazetteer is registered here too, because the editor started by these tests
 * geocodes the typed address.
 */
package com.cyvirex.neatbeans.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyvirex.neatbeans.AppTest;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.network.responses.Address;
import com.cyvirex.neatbeans.network.responses.AuthenticationResponse;
import com.google.gson.Gson;


import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@Config(shadows = AddEditAddressActivityTest.Gazetteer.class)
public class AddressesActivityTest extends AppTest {

    static void saveAddress(final String name, final String city) {
        call("test.save", new Runnable() {
            public void run() {
                // A null id makes this a new address; it always uses the street "1 Main St" and
                // fixed coordinates, and waits for the backend's reply.
                app().getApiClient().saveAddress("test.save", app().getAuthentication().getToken(), null,
                        name, "1 Main St", city, null, "0501111111", "25.2", "55.3");
            }
        });
    }

    /**
     * Opens the list and waits for the first load.
     */
    static AddressesActivity openList(Intent intent) {
        AddressesActivity list = start(AddressesActivity.class, intent);
        awaitLoaded(list);
        return list;
    }

    private static void awaitLoaded(final AddressesActivity list) {
        await(new Condition() {
            public boolean holds() {
                // The list counts as loaded once the refresh spinner stops.
                return !list.swipeRefreshLayout.isRefreshing();
            }
        });
        // A measure and layout pass makes the RecyclerView bind its rows. Without it,
        // findViewHolderForAdapterPosition returns null and row would throw.
        list.addressListRecyclerView.measure(0, 0);
        list.addressListRecyclerView.layout(0, 0, 480, 2000);
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.toolbarTitle)).getText().toString();
    }

    private static View row(AddressesActivity list, int position) {
        return list.addressListRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tap(View view) {
        view.performClick();
        // Idles the main looper so that work posted by the click, such as a dialog or a started
        // screen, has happened before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listLoadsOnOpenAndOnRefreshAndCountsInTheTitle() {
        signIn("secret1");
        AddressesActivity list = openList(new Intent());
        // With no addresses, the empty text shows and the title is the plain "Address".
        assertEquals(View.VISIBLE, list.txtNoRecords.getVisibility());
        assertEquals("Address", title(list));

        saveAddress("Home", "Dubai");
        saveAddress("Work", "Sharjah");
        // Calls the refresh handler directly, as a pull-to-refresh gesture would.
        list.onRefresh();
        awaitLoaded(list);
        assertEquals(View.GONE, list.txtNoRecords.getVisibility());
        assertEquals("Home", ((TextView) row(list, 0).findViewById(R.id.txtName)).getText().toString());
        assertEquals(2, list.addressListRecyclerView.getAdapter().getItemCount());
        // With two addresses, the title counts them.
        assertEquals("2 Addresses", title(list));
    }

    @Test
    public void refusalShowsTheBackendsMessage() {
        // No sign-in; the made-up token makes the backend refuse the load.
        app().setAuthentication(new Gson().fromJson("{\"token\":\"expired\"}", AuthenticationResponse.class));
        AddressesActivity list = openList(new Intent());
        assertEquals("Your session has expired. Please sign in again.",
                ((TextView) latestDialog().findViewById(R.id.errMessage)).getText().toString());
        assertEquals(View.VISIBLE, list.txtNoRecords.getVisibility());
    }

    @Test
    public void addAndEditOpenTheEditorAndReloadAfterASave() {
        signIn("secret1");
        AddressesActivity list = openList(new Intent());

        tap(list.findViewById(R.id.btnAdd));
        // The list's request for the editor is captured, and the editor is started with the same
        // intent. receiveResult then passes the editor's result code back, with no data, which
        // makes the list reload.
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        AddEditAddressActivity editor = start(AddEditAddressActivity.class, add.intent);
        AddEditAddressActivityTest.fill(editor, "Home", "1 Main St", "Dubai", "0501");
        AddEditAddressActivityTest.save(editor);
        shadowOf(list).receiveResult(add.intent, shadowOf(editor).getResultCode(), null);
        awaitLoaded(list);
        assertEquals(1, list.addressListRecyclerView.getAdapter().getItemCount());
        // Kept, to check that editing updates the same address rather than adding one.
        String id = AddEditAddressActivityTest.savedAddresses().get(0).getAddressID();

        tap(row(list, 0).findViewById(R.id.imgEdit));
        ShadowActivity.IntentForResult edit = shadowOf(list).getNextStartedActivityForResult();
        editor = start(AddEditAddressActivity.class, edit.intent);
        assertEquals("Edit Address", title(editor));
        assertEquals("Home", editor.edtName.getText().toString());
        editor.edtCity.setText("Sharjah");
        AddEditAddressActivityTest.save(editor);
        shadowOf(list).receiveResult(edit.intent, shadowOf(editor).getResultCode(), null);
        awaitLoaded(list);

        List<Address> saved = AddEditAddressActivityTest.savedAddresses();
        assertEquals(1, saved.size());
        assertEquals(id, saved.get(0).getAddressID());
        assertEquals("Sharjah", saved.get(0).getCity());
        // A row shows the street and the city joined by ", ".
        assertEquals("1 Main St, Sharjah", ((TextView) row(list, 0).findViewById(R.id.txtAddress)).getText().toString());
    }

    @Test
    public void deleteAsksFirstNoKeepsAndYesDeletes() {
        signIn("secret1");
        saveAddress("Home", "Dubai");
        saveAddress("Work", "Sharjah");
        AddressesActivity list = openList(new Intent());

        tap(row(list, 0).findViewById(R.id.imgDelete));
        Dialog confirm = latestDialog();
        assertEquals(app().getString(R.string.str_delete_address),
                ((TextView) confirm.findViewById(R.id.txtMessage)).getText().toString());
        // Cancel only closes the dialog; both addresses stay on the backend.
        tap(confirm.findViewById(R.id.btnCancel));
        assertFalse(confirm.isShowing());
        assertEquals(2, AddEditAddressActivityTest.savedAddresses().size());

        tap(row(list, 0).findViewById(R.id.imgDelete));
        // OK deletes row 0, "Home", and reloads the list. With one address left, the title shows
        // "Address" with no count.
        tap(latestDialog().findViewById(R.id.btnOK));
        awaitLoaded(list);
        List<Address> saved = AddEditAddressActivityTest.savedAddresses();
        assertEquals(1, saved.size());
        assertEquals("Work", saved.get(0).getName());
        assertEquals(1, list.addressListRecyclerView.getAdapter().getItemCount());
        assertEquals("Address", title(list));
    }

    @Test
    public void selectionModeHandsTheTappedAddressBack() {
        signIn("secret1");
        saveAddress("Home", "Dubai");
        saveAddress("Work", "Sharjah");
        // With address_selection set to true, the list titles itself for picking and hides each
        // row's edit and delete buttons.
        AddressesActivity list = openList(new Intent().putExtra("address_selection", true));
        assertEquals("Select Address", title(list));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.imgEdit).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.imgDelete).getVisibility());

        // Tapping row 1 returns that address, with its backend id, as the parcelable result and
        // finishes the list.
        tap(row(list, 1));
        Address picked = shadowOf(list).getResultIntent().getParcelableExtra("address_selection");
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("Work", picked.getName());
        assertEquals(AddEditAddressActivityTest.savedAddresses().get(1).getAddressID(), picked.getAddressID());
        assertEquals(true, list.isFinishing());
    }
}
