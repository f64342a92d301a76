/*
 * Tests the home screen once a catalog is loaded and a user is signed in. It covers the service
 * tiles, the navigation drawer, the permission request made on start, and the deletion of old
 * pictures once those permissions are granted. It also checks the hand-over to the splash screen
 * when there is no catalog. After each action nextStarted gives the intent the screen started,
 * whose target class and extras are then checked.
 */
package com.cyvirex.neatbeans.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvirex.neatbeans.AppTest;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.network.ApiClient;
import com.cyvirex.neatbeans.network.responses.Service;
import com.cyvirex.neatbeans.utils.SERVICES;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;

public class HomeScreenActivityTest extends AppTest {

    /**
     * Every caller first consumes the permission-request intent the screen starts, so later
     * nextStarted calls see only intents the test caused.
     */
    private HomeScreenActivity home() {
        loadCatalog();
        signIn("secret1");
        HomeScreenActivity home = start(HomeScreenActivity.class);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());
        return home;
    }

    @Test
    public void tilesCarryCatalogNamesAndOpenTheirServices() {
        HomeScreenActivity home = home();
        List<Service> services = app().getServicesResponse().getServices();
        // Each pair is a tile's name label and the view that is clicked; the three arrays line up
        // by index with the first three catalog services.
        int[][] tiles = {{R.id.tvLaundry, R.id.llLaundry}, {R.id.tvMaid, R.id.llCleaning}, {R.id.tvHandyman, R.id.llHandyman}};
        Class<?>[] screens = {LaundryActivity.class, CleaningAndMaidActivity.class, HandymanServiceActivity.class};
        SERVICES[] kinds = {SERVICES.LAUNDRY_AND_DRYCLEANING, SERVICES.CLEANING_AND_MAID_SERVICE, SERVICES.HANDYMAN_SERVICE};
        for (int i = 0; i < 3; i++) {
            String name = services.get(i).getServiceName();
            assertEquals(name, ((TextView) home.findViewById(tiles[i][0])).getText().toString());
            home.findViewById(tiles[i][1]).performClick();
            // Without idling, the next tile's tap would be ignored.
            shadowOf(Looper.getMainLooper()).idle(); // the tiles ignore a second tap until then
            Intent next = nextStarted();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The intent must carry the service kind and the catalog name as the toolbar title.
            assertEquals(kinds[i], next.getSerializableExtra("service"));
            assertEquals(name, next.getStringExtra("toolbar_title"));
        }
    }

    @Test
    public void withoutCatalogGoesBackToSplash() {
        // With no catalog, the home screen must start the splash screen and finish itself.
        app().setServicesResponse(null);
        HomeScreenActivity home = start(HomeScreenActivity.class);
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void permissionRequestOnceGrantedDeletesOldLocalImages() throws Exception {
        // A picture file in the app's external pictures folder, created before the screen starts.
        final File old = new File(app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_old.jpg");
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        HomeScreenActivity home = home();
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        // All seven permissions are asked in one request, with the camera among them.
        assertEquals(7, asked.length);
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.CAMERA));
        int requestCode = shadowOf(home).getLastRequestedPermission().requestCode;

        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // With every permission denied, the old file must remain; the sleep gives any deletion
        // time to run, since there is no event to await when nothing happens.
        home.onRequestPermissionsResult(requestCode, asked, denied);
        Thread.sleep(200);
        assertTrue(old.exists());

        // Grants are made on the app as well as in the results array; new int[] is all zeros,
        // which equals PERMISSION_GRANTED for every entry.
        shadowOf(app()).grantPermissions(asked);
        home.onRequestPermissionsResult(requestCode, asked, new int[asked.length]);
        // The file is not gone at once, so the test waits until it is.
        await(new Condition() {
            public boolean holds() {
                return !old.exists();
            }
        });
    }

    /** Clicks the drawer item at the given position (the header is 0) as a user would. */
    private Intent clickDrawerItem(HomeScreenActivity home, int position) {
        // Ids come from the drawer library's own resources.
        DrawerLayout drawer = (DrawerLayout) home.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_layout);
        // Opened without animation so the item list is there at once.
        drawer.openDrawer(GravityCompat.START, false);
        RecyclerView items = (RecyclerView) home.findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_recycler_view);
        // Scrolling then idling lays the row out so its view holder exists for the click.
        items.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        return nextStarted();
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        HomeScreenActivity home = home();
        // Positions count from the header at 0; positions 4, 2, 8, 10 and 11 are checked
        // separately below.
        Object[][] screens = {{1, TrackMyOrderActivity.class}, {3, RateCardActivity.class}, {5, ChatActivity.class},
                {7, AddressesActivity.class}, {9, ChangePasswordActivity.class}};
        for (Object[] screen : screens) {
            Intent next = clickDrawerItem(home, (Integer) screen[0]);
            assertEquals(((Class<?>) screen[1]).getName(), next.getComponent().getClassName());
        }

        // Position 4 dials the contact number from resources through a tel URI.
        Intent dial = clickDrawerItem(home, 4);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        assertEquals(home.getString(R.string.str_contact_number), dial.getData().getSchemeSpecificPart());

        Object[][] pages = {{2, "offers"}, {8, "terms"}, {10, "help"}};
        for (Object[] page : pages) {
            Intent next = clickDrawerItem(home, (Integer) page[0]);
            // Each page's URL is the API base URL followed by its path.
            String url = ApiClient.getBaseUrl() + page[1];
            assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(url, next.getStringExtra("url"));
            // Starting the web screen with that intent must load the same URL.
            WebView web = (WebView) start(WebViewActivity.class, next).findViewById(R.id.webView);
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            try (InputStream in = new URL(url).openStream()) {
                // The \A delimiter makes the Scanner return the whole page as one token, which
                // must contain an h1 element.
                assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h1>"));
            }
        }

        // The last item, position 11, opens the login screen and finishes the home screen.
        Intent login = clickDrawerItem(home, 11);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
