/*
 * Opens the rate card screen and checks it against the catalog from loadCatalog. Each of the first
 * three services must have a tab carrying its name and a pager page. That page holds one tab per
 * sub-service, and each sub-service page holds a list of priced rows and a footer. The checks walk
 * the nested pagers through their FragmentStatePagerAdapter.
 */
package com.cyvirex.neatbeans.activities;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvirex.neatbeans.AppTest;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.network.responses.ChildService;
import com.cyvirex.neatbeans.network.responses.Item;
import com.cyvirex.neatbeans.network.responses.Service;

import java.util.List;

import org.junit.Test;

public class RateCardActivityTest extends AppTest {

    /**
     * Casts the pager's adapter to FragmentStatePagerAdapter, so a pager with any other adapter
     * fails here with ClassCastException. The view comes from the fragment that the adapter's
     * getItem returns for that position.
     */
    private static View page(ViewPager pager, int position) {
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    @Test
    public void tabPerServiceAndSubServiceWithPrices() {
        List<Service> services = loadCatalog().getServices();
        RateCardActivity card = start(RateCardActivity.class);
        String aed = card.getString(R.string.str_currency_aed);
        TabLayout servicesTab = (TabLayout) card.findViewById(R.id.servicesTab);
        ViewPager servicesPager = (ViewPager) card.findViewById(R.id.servicesPager);
        // Only three services are expected, and the loop below also stops at 3, so a catalog with
        // more services is checked only for its first three.
        assertEquals(3, servicesTab.getTabCount());

        for (int i = 0; i < 3; i++) {
            Service service = services.get(i);
            assertEquals(service.getServiceName(), text(servicesTab.getTabAt(i).getCustomView(), R.id.title));
            View servicePage = page(servicesPager, i);
            TabLayout subTab = (TabLayout) servicePage.findViewById(R.id.subServicesTab);
            ViewPager subPager = (ViewPager) servicePage.findViewById(R.id.subServicesPager);
            List<ChildService> children = service.getChildService();
            assertEquals(children.size(), subTab.getTabCount());

            for (int j = 0; j < children.size(); j++) {
                ChildService child = children.get(j);
                assertEquals(child.getItemName(), text(subTab.getTabAt(j).getCustomView(), R.id.title));
                View itemPage = page(subPager, j);
                RecyclerView rows = (RecyclerView) itemPage.findViewById(R.id.itemRateRecyclerView);
                View row = rows.getChildAt(0);
                if (i == 0) {
                    // laundry: every item, priced for this sub-service (dry cleaning, wash & fold, iron only, wash & iron)
                    Item shirt = service.getItems().get(0);
                    // The array is indexed by the sub-service position j. For that reason the
                    // laundry sub-services must come in the order of the note above, and a fifth
                    // sub-service would overrun the four entries.
                    String[] prices = {shirt.getDryCleaning(), shirt.getWashAndFold(), shirt.getPressing(), shirt.getWashAndIron()};
                    assertEquals(service.getItems().size(), rows.getAdapter().getItemCount());
                    assertEquals(shirt.getItemName(), text(row, R.id.txtTitle));
                    // The expected price is the currency string followed directly by the catalog's
                    // price string. Only the first row, the first catalog item, is compared.
                    assertEquals(aed + prices[j], text(row, R.id.txtPrice));
                } else {
                    // Each sub-service of the other services shows a single row with its own name
                    // and price.
                    assertEquals(1, rows.getAdapter().getItemCount());
                    assertEquals(child.getItemName(), text(row, R.id.txtTitle));
                    assertEquals(aed + child.getPrices(), text(row, R.id.txtPrice));
                }
                View footer = itemPage.findViewById(R.id.llFooter);
                // The footer is hidden only on the second service's pages and visible on all
                // others. Only the third service's footer text is compared, against the handyman
                // offer string.
                assertEquals(i == 1 ? View.GONE : View.VISIBLE, footer.getVisibility());
                if (i == 2) {
                    assertEquals(card.getString(R.string.str_offer_handyman), text(footer, R.id.txt_1));
                }
            }
        }
    }
}
