/*
 * Shows the sub-services of one laundry service as tabbed pages and, when pick-up is pressed,
 * turns the item counts on those pages into order lines for PickUpActivity. onCreate reads the
 * "service" and "selected_tab" extras and finds the matching service in the app's cached services
 * response. It labels each tab with a child service name and opens the tab whose name matches.
 * Other code fills the four item lists through the public setters, and onClick reads them back
 * with their own child service numbers. The pages come in the order dry cleaning, wash and fold,
 * iron only, wash and iron, and the tab icons are listed in that order.
 */
package com.cyvirex.neatbeans.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.adapter.LaundrySubItemPagerAdapter;
import com.cyvirex.neatbeans.control.views.Button;
import com.cyvirex.neatbeans.control.views.TextView;
import com.cyvirex.neatbeans.fragments.LaundryOrderFragment;
import com.cyvirex.neatbeans.network.events.ApiErrorWithMessageEvent;
import com.cyvirex.neatbeans.network.responses.ChildService;
import com.cyvirex.neatbeans.network.responses.Item;
import com.cyvirex.neatbeans.network.responses.Service;
import com.cyvirex.neatbeans.network.responses.ServiceDesc;
import com.cyvirex.neatbeans.utils.LAUNDRY_AND_DRY_CLEANING;
import com.cyvirex.neatbeans.utils.SERVICES;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class LaundrySubItemsActivity extends BaseActivity {

    public static final String TAG = "LaundrySubItemsActivity";
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.imgToolbarLogo)
    ImageView imgToolbarLogo;
    @BindView(R.id.schedule_pick_up)
    Button schedulePickUp;
    FragmentManager fragmentManager;
    private List<Service> mainServiceList;
    private SERVICES mainService;
    private List<ChildService> childServiceList;
    private LaundrySubItemPagerAdapter adapter;
    /**
     * Each list stays null until its setter is called; onClick skips a null list.
     */
    private ArrayList<Item> washAndIronAr;
    private ArrayList<Item> washAndFoldAr;
    private ArrayList<Item> ironOnlyAr;
    private ArrayList<Item> dryCleaningAr;

    public ArrayList<Item> getWashAndIronAr() {
        return washAndIronAr;
    }

    public void setWashAndIronAr(ArrayList<Item> washAndIronAr) {
        this.washAndIronAr = washAndIronAr;
    }

    public ArrayList<Item> getWashAndFoldAr() {
        return washAndFoldAr;
    }

    public void setWashAndFoldAr(ArrayList<Item> washAndFoldAr) {
        this.washAndFoldAr = washAndFoldAr;
    }

    public ArrayList<Item> getIronOnlyAr() {
        return ironOnlyAr;
    }

    public void setIronOnlyAr(ArrayList<Item> ironOnlyAr) {
        this.ironOnlyAr = ironOnlyAr;
    }

    public ArrayList<Item> getDryCleaningAr() {
        return dryCleaningAr;
    }

    public void setDryCleaningAr(ArrayList<Item> dryCleaningAr) {
        this.dryCleaningAr = dryCleaningAr;
    }

    @Subscribe
    public void onEvent(final ApiErrorWithMessageEvent event) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laundry_sub_items);
        // Binding must follow setContentView because it looks up views in the inflated layout; the
        // bound fields are null before it.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(R.string.str_title_laundry_sub_items);
        centerTitle(toolbar);
        imgToolbarLogo.setVisibility(View.GONE);
        // If this extra is absent, no name matches in the loop below and the pager stays on the
        // first page.
        String selectedTab = getIntent().getStringExtra("selected_tab");
        fragmentManager = getSupportFragmentManager();
        adapter = new LaundrySubItemPagerAdapter(fragmentManager);
        pager.setAdapter(adapter);
        // Give the TabLayout the ViewPager
        tabs.setupWithViewPager(pager);
        // Icons are indexed by tab position in the pages' order, so the adapter may supply at most
        // four pages.
        int[] iconID = {
                R.drawable.ic_dryclining,
                R.drawable.ic_wash_fold,
                R.drawable.ic_iron,
                R.drawable.ic_wash_iron
        };

        // The caller must pass this extra; its number selects the parent service.
        mainService = (SERVICES) getIntent().getSerializableExtra("service");
        int enumId = mainService.getNum();
        if (mainServiceList != null) {
            mainServiceList.clear();
        }
        mainServiceList = new ArrayList<>();
        // Read from the app's cached services response, which must already be loaded before this
        // activity opens.
        mainServiceList.addAll(this.getApp().getServicesResponse().getServices());
        for (Service service : mainServiceList) {
            // Service IDs are strings, so the enum number is compared as decimal text, e.g.
            // getNum() 2 matches "2". If several services match, the last one's children are kept.
            if (service.getServiceID().equals(String.valueOf(enumId))) {
                if (childServiceList != null) {
                    childServiceList.clear();
                }
                childServiceList = new ArrayList<>();
                // Taken in page order, each child by the id of its page's child service, whatever
                // order the server sends them in.
                for (int i = 0; i < adapter.getCount(); i++) {
                    int pageId = adapter.getItem(i).getArguments().getInt("child_service");
                    for (ChildService child : service.getChildService()) {
                        if (child.getId().equals(String.valueOf(pageId))) {
                            childServiceList.add(child);
                        }
                    }
                }
            }
        }

        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).setCustomView(R.layout.custom_tab_layout);
            View v = tabs.getTabAt(i).getCustomView();
            ImageView image = (ImageView) v.findViewById(R.id.icon);
            image.setImageResource(iconID[i]);
            TextView title = (TextView) v.findViewById(R.id.title);
            // Title i comes from child service i, so the child list needs an entry for every
            // tab.
            title.setText(childServiceList.get(i).getItemName());
        }

        // Every matching name calls setCurrentItem, so with duplicate names the last match is
        // shown.
        for (int i = 0; i < childServiceList.size(); i++) {
            if (childServiceList.get(i).getItemName().equals(selectedTab)) {
                pager.setCurrentItem(i);
            }
        }
    }

    /*Collect the ordered items of each page on schedule pick up button click and pass them to PickUpActivity*/
    @OnClick(R.id.schedule_pick_up)
    public void onClick() {
        Intent it = new Intent(this, PickUpActivity.class);
        ArrayList<ServiceDesc> serviceList = new ArrayList<>();
        try {
            System.out.println(adapter.getCount());
            for (int i = 0; i < adapter.getCount(); i++) {
                // Every page must be a LaundryOrderFragment for this cast; the fragment is only
                // logged, and the items come from the activity's lists.
                LaundryOrderFragment fragment = (LaundryOrderFragment) adapter.getItem(i);
                System.out.println("Pager fragment is : " + fragment);
                ArrayList<Item> pageItems = null;
                int pageId = 0;
                // Takes each item list with its own child service number (not in page order); a
                // position above 3 leaves pageItems null, and that page is skipped.
                switch (i) {
                    case 0:
                        pageItems = getDryCleaningAr();
                        pageId = LAUNDRY_AND_DRY_CLEANING.DRY_CLEANING.getNum();
                        break;
                    case 1:
                        pageItems = getWashAndIronAr();
                        pageId = LAUNDRY_AND_DRY_CLEANING.WASH_AND_IRON.getNum();
                        break;
                    case 2:
                        pageItems = getIronOnlyAr();
                        pageId = LAUNDRY_AND_DRY_CLEANING.IRON_ONLY.getNum();
                        break;
                    case 3:
                        pageItems = getWashAndFoldAr();
                        pageId = LAUNDRY_AND_DRY_CLEANING.WASH_AND_FOLD.getNum();
                        break;
                }
                if (pageItems != null) {
                    for (int j = 0; j < pageItems.size(); j++) {
                        // Only items with a count above zero become order lines, e.g. 3 shirts on
                        // the wash and iron page give one ServiceDesc with WASH_AND_IRON's number,
                        // the shirt's item id and quantity "3".
                        if (pageItems.get(j).getItemCount() > 0) {
                            ServiceDesc serviceDesc = new ServiceDesc();
                            serviceDesc.setChildServiceID(String.valueOf(pageId));
                            serviceDesc.setItemID(pageItems.get(j).getId());
                            serviceDesc.setQuantity(String.valueOf(pageItems.get(j).getItemCount()));
                            serviceList.add(serviceDesc);
                        }
                    }
                }
            }

            // The ArrayList is passed as a Serializable extra, so its ServiceDesc elements must be
            // serializable.
            it.putExtra("laundry_service_list", serviceList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(it);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        // Returning true for every item reports menu items other than home as handled, though
        // nothing is done for them.
        return true;
    }
}
