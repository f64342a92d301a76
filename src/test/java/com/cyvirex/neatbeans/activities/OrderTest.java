package com.cyvirex.neatbeans.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyvirex.neatbeans.AppTest;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.network.responses.Address;
import com.cyvirex.neatbeans.network.responses.AddressResponse;
import com.cyvirex.neatbeans.network.responses.ChildService;
import com.cyvirex.neatbeans.network.responses.LaundryOrderDetailsResponse;
import com.cyvirex.neatbeans.network.responses.OrderDetails;
import com.cyvirex.neatbeans.network.responses.OrderResponse;
import com.cyvirex.neatbeans.network.responses.Service;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Steps shared by the order screen tests; each test has a new signed-in user.
 */
public abstract class OrderTest extends AppTest {

    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void signInWithPermissions() {
        // FileProvider keeps the folders it resolved in a static cache; each test has new ones.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        loadCatalog();
        signIn("secret1");
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Screens leave the (static) EventBus, so a later test's replies reach only its own. */
    @After
    public void closeScreens() {
        idle();
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle(); // also re-enables ButterKnife's debounced clicks
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The order screen for a catalog child service, as the menus open it. */
    <T extends Activity> T open(Class<T> screen, String serviceID, String childID) {
        return open(screen, new Intent(app(), screen).putExtra("child_service_instance", child(serviceID, childID)));
    }

    static ChildService child(String serviceID, String childID) {
        for (Service service : app().getServicesResponse().getServices()) {
            for (ChildService child : service.getChildService()) {
                if (service.getServiceID().equals(serviceID) && child.getId().equals(childID)) return child;
            }
        }
        return null;
    }

    private static DialogFragment picker(FragmentActivity screen, int button) {
        click(screen, button);
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        return (DialogFragment) fragments.get(fragments.size() - 1);
    }

    private static void ok(DialogFragment picker) {
        picker.getDialog().findViewById(com.rey.material.app.Dialog.ACTION_POSITIVE).performClick();
        idle();
    }

    /** Picks the day a week ahead on the date picker the button opens; returns it as booked. */
    static String pickDate(FragmentActivity screen, int button) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 7);
        DialogFragment date = picker(screen, button);
        ((DatePickerDialog) date.getDialog()).date(day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH), day.get(Calendar.YEAR));
        ok(date);
        return String.format(Locale.US, "%tF", day);
    }

    /** After a pick, the date picker the button opens still offers today as its first day. */
    static void assertTodayStillOffered(FragmentActivity screen, int button) {
        DialogFragment date = picker(screen, button);
        Object days = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(date.getDialog(), "mDatePickerLayout"), "mDatePicker"), "mAdapter");
        date.dismiss();
        idle();
        Calendar first = Calendar.getInstance();
        first.set((Integer) ReflectionHelpers.getField(days, "mMinYear"), (Integer) ReflectionHelpers.getField(days, "mMinMonth"), (Integer) ReflectionHelpers.getField(days, "mMinDay"));
        assertEquals(String.format(Locale.US, "%tF", Calendar.getInstance()), String.format(Locale.US, "%tF", first));
    }

    /** Picks 10:30 on the time picker the button opens; returns it as booked. */
    static String pickTime(FragmentActivity screen, int button) {
        DialogFragment time = picker(screen, button);
        ((TimePickerDialog) time.getDialog()).hour(10).minute(30);
        ok(time);
        return "10:30:00";
    }

    /** A new address of the signed-in user, saved through the app's ApiClient. */
    static Address newAddress() {
        final String token = app().getAuthentication().getToken();
        call("test.saveAddress", new Runnable() {
            public void run() {
                app().getApiClient().saveAddress("test.saveAddress", token, null, "Ada Home", "1 Palm Street",
                        "Dubai", "Dubai", "0501112222", "25.2", "55.3");
            }
        });
        AddressResponse list = (AddressResponse) call("test.addresses", new Runnable() {
            public void run() {
                app().getApiClient().getAddress("test.addresses", token);
            }
        });
        return list.getAddress().get(list.getAddress().size() - 1);
    }

    /** Taps the address row; the address list (selection mode) answers with the given address. */
    static void chooseAddress(Activity screen, int row, Address address) {
        click(screen, row);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AddressesActivity.class.getName(), request.intent.getComponent().getClassName());
        assertTrue(request.intent.getBooleanExtra("address_selection", false));
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("address_selection", address));
    }

    /** The message of the dialog on top. */
    static String shownMessage() {
        return ((TextView) latestDialog().findViewById(R.id.errMessage)).getText().toString();
    }

    /** Taps confirm, then Yes, and returns the message of the backend's answer. */
    static String confirm(Activity screen, int button) {
        click(screen, button);
        Dialog question = latestDialog();
        assertEquals(app().getString(R.string.str_confirm_order_msg),
                ((TextView) question.findViewById(R.id.txtMessage)).getText().toString());
        question.findViewById(R.id.btnOK).performClick();
        return awaitMessage();
    }

    /** Waits for a message dialog to show and returns its message. */
    static String awaitMessage() {
        await(new Condition() {
            public boolean holds() {
                return latestDialog().isShowing() && latestDialog().findViewById(R.id.errMessage) != null;
            }
        });
        return shownMessage();
    }

    /** Tapping confirm shows the given validation message. */
    static void assertRefused(Activity screen, int confirm, int message) {
        click(screen, confirm);
        assertEquals(screen.getString(message), shownMessage());
    }

    /** With every field valid but an address the backend no longer has, its refusal is shown. */
    static void assertBackendRefusalShown(Activity screen, int addressRow, int confirm) {
        final Address address = newAddress();
        chooseAddress(screen, addressRow, address);
        call("test.deleteAddress", new Runnable() {
            public void run() {
                app().getApiClient().deleteAddress("test.deleteAddress", app().getAuthentication().getToken(),
                        address.getAddressID());
            }
        });
        assertEquals("Please choose one of your addresses.", confirm(screen, confirm));
        assertFalse(screen.isFinishing());
    }

    /** Taps OK on the success dialog: the screen returns to Home and finishes. */
    static void okBackToHome(Activity screen) {
        latestDialog().findViewById(R.id.errButton).performClick();
        Intent home = nextStarted();
        assertEquals(HomeScreenActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
        assertTrue(screen.isFinishing());
    }

    /** A real PNG picture of the given size written to the stream. */
    static void writePicture(OutputStream out, int width, int height) throws IOException {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff2e7d32);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Browse, then the chooser's button (Camera or Gallery); returns the picker's request. */
    static ShadowActivity.IntentForResult browse(Activity screen, int chooserButton) {
        click(screen, R.id.browseImage);
        ((AlertDialog) latestDialog()).getButton(chooserButton).performClick();
        idle();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    /** The camera writes a picture of the given size where the app asked, then answers OK. */
    static void takePicture(Activity screen, int width, int height) throws IOException {
        ShadowActivity.IntentForResult camera = browse(screen, DialogInterface.BUTTON_POSITIVE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        writePicture(app().getContentResolver().openOutputStream(output), width, height);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** Waits until the image strip holds the given number of pictures. */
    static void awaitStrip(Activity screen, final int count) {
        final RecyclerView strip = (RecyclerView) screen.findViewById(R.id.homeImages);
        await(new Condition() {
            public boolean holds() {
                return strip.getAdapter().getItemCount() == count;
            }
        });
    }

    /** The backend's details of the user's newest order. */
    static OrderDetails lastOrder() {
        final String token = app().getAuthentication().getToken();
        final OrderResponse orders = (OrderResponse) call("test.orders", new Runnable() {
            public void run() {
                app().getApiClient().getMyOrders("test.orders", token);
            }
        });
        LaundryOrderDetailsResponse details = (LaundryOrderDetailsResponse) call("test.details", new Runnable() {
            public void run() {
                app().getApiClient().getOrderDetails("test.details", token, orders.getOrders().get(0).getId());
            }
        });
        return details.getOrderDetails();
    }
}
