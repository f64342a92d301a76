/*
 * Tests the laundry flow from the menu screen through the tabbed item list to the pick-up screen.
 * openMenu starts the menu with the extras the home screen passes, and openItems taps a tile and
 * starts the items screen from the intent that tap left. page switches the pager, finds the
 * visible LaundryOrderFragment and lays its list out by hand so its rows can be read. The cases
 * check tile names, tab titles, icons and prices in a fixed page order, category boxes that filter
 * the list, counts kept between 0 and 99, and the lines handed to pick-up.
 */
package com.cyvirex.neatbeans.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static com.cyvirex.neatbeans.activities.AddressesActivityTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cyvirex.neatbeans.AppTest;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.fragments.LaundryOrderFragment;
import com.cyvirex.neatbeans.utils.SERVICES;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class LaundryActivityTest extends AppTest {

    /**
     * Opens the laundry menu as the home screen does.
     */
    private static LaundryActivity openMenu() {
        loadCatalog();
        return start(LaundryActivity.class, new Intent().putExtra("service", SERVICES.LAUNDRY_AND_DRYCLEANING)
                .putExtra("toolbar_title", "Laundry & Dry Cleaning"));
    }

    private static LaundrySubItemsActivity openItems(int tile) {
        tap(openMenu().findViewById(tile));
        // The items screen is started from the intent the tile tap left.
        return start(LaundrySubItemsActivity.class, nextStarted());
    }

    /**
     * Shows the page at the given position and returns its list, laid out so that its rows exist.
     */
    private static RecyclerView page(LaundrySubItemsActivity items, int position) {
        items.pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The list is looked up in the shown page's own view, since each page holds its own list.
        RecyclerView list = (RecyclerView) shown(items).getView().findViewById(R.id.laundryItemList);
        list.measure(0, 0);
        // Measuring and laying out at 480 by 4000 creates child views for the rows that fit, and
        // the tests read those rows by child index.
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static Fragment shown(LaundrySubItemsActivity items) {
        Fragment shown = null;
        for (Fragment fragment : items.getSupportFragmentManager().getFragments()) {
            // The fragment list can also hold pages beside the current one; only the one whose
            // user-visible hint is set counts. If several match, the last one wins, and null is
            // returned when none does.
            if (fragment instanceof LaundryOrderFragment && fragment.getUserVisibleHint()) {
                shown = fragment;
            }
        }
        return shown;
    }

    private static List<String> names(LaundrySubItemsActivity items) {
        // The current page is laid out afresh, so the names are those of the rows shown after any
        // filtering.
        RecyclerView list = page(items, items.pager.getCurrentItem());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.txtTitle));
        }
        return names;
    }

    @Test
    public void menuTilesCarryTheCatalogNamesAndOpenTheirTabOrAnEmptyPickUp() {
        LaundryActivity menu = openMenu();
        assertEquals("Dry Cleaning", menu.tvDryCleaning.getText().toString());
        assertEquals("Wash & Fold", menu.tvWashAndFold.getText().toString());
        assertEquals("Iron Only", menu.tvIronOnly.getText().toString());
        assertEquals("Wash & Iron", menu.tvWashAndIron.getText().toString());

        // The Wash & Iron tile must open the items screen at tab 3, with that name as the selected
        // tab.
        tap(menu.llWashAndIron);
        Intent next = nextStarted();
        assertEquals("Wash & Iron", next.getStringExtra("selected_tab"));
        assertEquals(3, start(LaundrySubItemsActivity.class, next).pager.getCurrentItem());

        // The pick-up-only button must open pick-up with no item list at all.
        tap(menu.schedulePickUpOnly);
        next = nextStarted();
        assertEquals(PickUpActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("laundry_service_list"));
    }

    @Test
    public void tabsShowTheirTitleIconAndPricesInPageOrderWhateverTheServersOrder() {
        LaundryActivity menu = openMenu();
        // The server sends the child services in another order.
        Collections.reverse(app().getServicesResponse().getServices().get(0).getChildService());
        // Even with the reversed list, the pages must keep the order given below.
        tap(menu.findViewById(R.id.llDryCleaning));
        LaundrySubItemsActivity items = start(LaundrySubItemsActivity.class, nextStarted());
        assertEquals(0, items.pager.getCurrentItem());
        String[][] pages = {
                {"Dry Cleaning", "ic_dryclining", "AED 12.00"},
                {"Wash & Fold", "ic_wash_fold", "AED 5.00"},
                {"Iron Only", "ic_iron", "AED 4.00"},
                {"Wash & Iron", "ic_wash_iron", "AED 7.00"},
        };
        // All four tabs are checked for title, icon resource name and the first row's price, and
        // each page must list 13 items starting with Shirt.
        assertEquals(4, items.tabs.getTabCount());
        for (int i = 0; i < pages.length; i++) {
            View tab = items.tabs.getTabAt(i).getCustomView();
            ImageView icon = (ImageView) tab.findViewById(R.id.icon);
            assertEquals(pages[i][0], text(tab, R.id.title));
            assertEquals(pages[i][1], app().getResources().getResourceEntryName(
                    shadowOf(icon.getDrawable()).getCreatedFromResId()));
            RecyclerView list = page(items, i);
            assertEquals(13, list.getAdapter().getItemCount());
            assertEquals("Shirt", text(list.getChildAt(0), R.id.txtTitle));
            assertEquals(pages[i][2], text(list.getChildAt(0), R.id.txtSubTitle));
        }
    }

    @Test
    public void categoryBoxesActLikeRadioButtonsAndFilterTheList() {
        LaundrySubItemsActivity items = openItems(R.id.llIronOnly);
        // Page 2 is Iron Only, the tile opened; the list's parent holds the category check boxes.
        RecyclerView list = page(items, 2);
        View boxes = (View) list.getParent();

        tap(boxes.findViewById(R.id.cbWoman));
        // Checking Woman leaves four items.
        assertEquals("[Blouse, Dress, Skirt, Abaya]", names(items).toString());
        tap(boxes.findViewById(R.id.cbKids));
        // Checking Kids must uncheck Woman, as a radio group would, and show two items.
        assertFalse(((android.widget.CompoundButton) boxes.findViewById(R.id.cbWoman)).isChecked());
        assertEquals("[Kids T-Shirt, Kids Trousers]", names(items).toString());
        tap(boxes.findViewById(R.id.cbKids));
        // Unchecking Kids leaves no box set, so all 13 items come back.
        assertEquals(13, names(items).size());
    }

    @Test
    public void countsStayWithin0And99AndPickUpGetsOneLinePerCountedItem() {
        LaundrySubItemsActivity items = openItems(R.id.llDryCleaning);
        // Page 3, Wash & Iron, is used, not the page of the opened tile; its first row is Shirt.
        RecyclerView list = page(items, 3);
        View shirt = list.getChildAt(0);
        // Less at 0 must keep the count at 0.
        tap(shirt.findViewById(R.id.imgLess));
        assertEquals("0", text(shirt, R.id.txtCount));
        // 100 taps on More from 0 must stop at 99, and one Less after that gives 98. Idling after
        // each tap lets the next one through.
        for (int i = 0; i < 100; i++) {
            shirt.findViewById(R.id.imgMore).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The page is laid out again so the count is read from the row as it is bound now.
        assertEquals("99", text(page(items, 3).getChildAt(0), R.id.txtCount));
        tap(page(items, 3).getChildAt(0).findViewById(R.id.imgLess));

        // The sixth row on page 1, Wash & Fold, is tapped twice for a count of 2.
        View dress = page(items, 1).getChildAt(5);
        tap(dress.findViewById(R.id.imgMore));
        tap(dress.findViewById(R.id.imgMore));
        // The page's view is rebuilt without saved state, as for a fragment back from the back stack.
        Fragment washAndFold = shown(items);
        // Detaching and reattaching rebuilds the page's view; the count of 2 must still be sent
        // afterwards.
        items.getSupportFragmentManager().beginTransaction().detach(washAndFold).commitNow();
        items.getSupportFragmentManager().beginTransaction().attach(washAndFold).commitNow();

        tap(items.schedulePickUp);
        Intent pickUp = nextStarted();
        assertEquals(PickUpActivity.class.getName(), pickUp.getComponent().getClassName());
        // Lines are compared as JSON in order, with ids and quantities as strings: the Wash & Iron
        // shirt at 98 and the Wash & Fold item at 2, and no line for uncounted items.
        String lines = new Gson().toJson(pickUp.getSerializableExtra("laundry_service_list"));
        assertEquals("[{\"childServiceID\":\"1\",\"itemID\":\"1\",\"quantity\":\"98\"},"
                + "{\"childServiceID\":\"2\",\"itemID\":\"6\",\"quantity\":\"2\"}]", lines);
    }
}
