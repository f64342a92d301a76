/*
 * Opens the cleaning and handyman menu screens and checks each row's label, plus the order screen
 * and child service id its tap starts. Each tap is read back from the next started intent, so rows
 * are tied to catalog children by id. The handyman test also reverses and then shortens the
 * catalog's child list, to show that the lookup does not depend on position.
 */
package com.cyvirex.neatbeans.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.network.responses.ChildService;
import com.cyvirex.neatbeans.network.responses.Service;
import com.cyvirex.neatbeans.utils.SERVICES;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class OrderMenusTest extends OrderTest {

    /**
     * Only the SERVICES value differs between the two menus; the toolbar title is a fixed string.
     */
    private static Intent menu(Class<?> screen, SERVICES service) {
        return new Intent(app(), screen).putExtra("service", service).putExtra("toolbar_title", "Menu");
    }

    /** Taps the row: the screen opened and the child service it is handed. */
    private static void assertOpens(android.app.Activity menu, int row, Class<?> screen, String childID) {
        click(menu, row);
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The child comes back as a parcelable extra, and its id is compared rather than its name.
        assertEquals(childID, ((ChildService) next.getParcelableExtra("child_service_instance")).getId());
    }

    @Test
    public void cleaningAndMaidRowsComeFromTheCatalogById() {
        CleaningAndMaidActivity menu = open(CleaningAndMaidActivity.class, menu(CleaningAndMaidActivity.class, SERVICES.CLEANING_AND_MAID_SERVICE));
        assertEquals("Maid Service", text(menu, R.id.tvMaid));
        assertEquals("Move In / Move Out", text(menu, R.id.tvMoveInOut));
        assertEquals("Cleaning", text(menu, R.id.tvCleaning));
        // Ids 12, 6 and 7 are the catalog children for maid, move in/out and cleaning;
        // OrderImagesTest opens MoveInOutActivity with child 6 as well.
        assertOpens(menu, R.id.llMaid, MaidOrderActivity.class, "12");
        assertOpens(menu, R.id.llMoveInOut, MoveInOutActivity.class, "6");
        assertOpens(menu, R.id.llCleaning, CleaningActivity.class, "7");
    }

    @Test
    public void handymanRowsHandOnChildrenByIdInAnyOrder() {
        List<ChildService> children = null;
        for (Service service : app().getServicesResponse().getServices()) {
            if (service.getServiceID().equals("3")) children = service.getChildService();
        }
        // Reverses the children in place before the menu opens, so each row below must find its
        // child by id rather than by list position.
        Collections.reverse(children);
        HandymanServiceActivity menu = open(HandymanServiceActivity.class, menu(HandymanServiceActivity.class, SERVICES.HANDYMAN_SERVICE));
        assertEquals("Electrical", text(menu, R.id.tvElectrical));
        assertEquals("Carpentry", text(menu, R.id.tvCarpentry));
        assertEquals("Painting", text(menu, R.id.tvPainting));
        assertEquals("Plumbing", text(menu, R.id.tvPlumbing));
        assertOpens(menu, R.id.llElectrical, HandymanSubServiceActivity.class, "8");
        assertOpens(menu, R.id.llCarpentry, HandymanSubServiceActivity.class, "9");
        assertOpens(menu, R.id.llPainting, HandymanSubServiceActivity.class, "10");
        assertOpens(menu, R.id.llPlumbing, HandymanSubServiceActivity.class, "11");
        // After the reversal, index 0 holds the last child, which the comment names as Plumbing.
        // With it gone, the Plumbing tap must start nothing.
        children.remove(0); // Plumbing: a server that sends fewer children
        click(menu, R.id.llPlumbing);
        assertNull(nextStarted());
    }
}
