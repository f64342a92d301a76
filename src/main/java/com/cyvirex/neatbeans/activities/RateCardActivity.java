/*
 * Shows the services as swipeable pages with one tab per page. Each tab gets a custom view
 * containing an icon and the service name. The page adapter produces the tabs, and then each tab
 * is matched by position to an entry in the app-wide services list and a fixed icon array.
 */
package com.cyvirex.neatbeans.activities;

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

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.adapter.ServiceRateCardItemPagerAdapter;
import com.cyvirex.neatbeans.control.views.TextView;
import com.cyvirex.neatbeans.network.events.ApiErrorWithMessageEvent;
import com.cyvirex.neatbeans.network.responses.Service;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RateCardActivity extends BaseActivity {

    @BindView(R.id.servicesPager)
    ViewPager servicesPager;
    @BindView(R.id.servicesTab)
    TabLayout servicesTab;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private FragmentManager mFragmentManager;
    private ServiceRateCardItemPagerAdapter serviceRateCardItemPagerAdapter;
    private List<Service> mainServiceList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_card_screen);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitle(R.string.str_nav_rate_card);
        centerTitle(toolbar);

        mFragmentManager = getSupportFragmentManager();
        serviceRateCardItemPagerAdapter = new ServiceRateCardItemPagerAdapter(mFragmentManager);

        servicesPager.setAdapter(serviceRateCardItemPagerAdapter);
        // Keeps up to 25 pages on each side of the current one alive, so their fragments are not
        // destroyed while the user swipes between tabs.
        servicesPager.setOffscreenPageLimit(25);
        // This creates the tabs from the adapter's pages. The loop below runs once per tab, so it
        // depends on this happening first.
        servicesTab.setupWithViewPager(servicesPager);

        if(mainServiceList != null){
            mainServiceList.clear();
        }
        mainServiceList = new ArrayList<>();
        // The loop reads this list by tab position, so it must hold at least as many services as
        // there are tabs.
        mainServiceList.addAll(getApp().getServicesResponse().getServices());

        // There are three icons, read by tab position. iconID[i] is only valid while the tab count
        // is at most three.
        int[] iconID = {
                R.drawable.laundry_drycleaning,
                R.drawable.cleaning_maidservice,
                R.drawable.handyman_service};

        for (int i = 0; i < servicesTab.getTabCount(); i++) {
            // The custom layout is set first, so that getCustomView returns the inflated view
            // holding the icon and title.
            servicesTab.getTabAt(i).setCustomView(R.layout.custom_tab_layout);

            View v = servicesTab.getTabAt(i).getCustomView();

            ImageView image = (ImageView) v.findViewById(R.id.icon);
            image.setImageResource(iconID[i]);

            TextView title = (TextView) v.findViewById(R.id.title);
            title.setText(mainServiceList.get(i).getServiceName());
        }

        servicesPager.setCurrentItem(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Subscribe
    public void onEventMainThread(ApiErrorWithMessageEvent event) {
    }
}
