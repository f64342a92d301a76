/*
 * Shows one tab and pager page for each child service of the service whose id comes from the
 * "service" argument. updateViews fills the pager through a SubServiceRateCardItemPagerAdapter on
 * the child fragment manager and links the tabs to it. It gives each tab a custom title view named
 * from the matching service's child services. A selection listener colors the chosen tab's title
 * accent and the tab being left alpha_accent.
 */
package com.cyvirex.neatbeans.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyvirex.neatbeans.NeatBeansApp;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.adapter.SubServiceRateCardItemPagerAdapter;
import com.cyvirex.neatbeans.control.views.TextView;
import com.cyvirex.neatbeans.network.responses.ChildService;
import com.cyvirex.neatbeans.network.responses.Service;

import java.util.ArrayList;

public class SubServiceRateFragment extends Fragment {

    @BindView(R.id.subServicesTab)
    TabLayout subServicesTab;
    @BindView(R.id.subServicesPager)
    ViewPager subServicesPager;
    ArrayList<Service> serviceList;
    Unbinder unbinder;
    int serviceID;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, and a missing key reads as 0.
        serviceID = getArguments().getInt("service");
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sub_service_rate_card, null);

        unbinder = ButterKnife.bind(this, view);

        updateViews();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void updateViews() {
        // The child fragment manager makes the pager's page fragments belong to this fragment
        // rather than to the activity.
        FragmentManager mFragmentManager = getChildFragmentManager();
        serviceList = new ArrayList<>();
        serviceList.clear();
        serviceList.addAll(getApp().getServicesResponse().getServices());

        SubServiceRateCardItemPagerAdapter subServiceRateCardItemPagerAdapter = new SubServiceRateCardItemPagerAdapter(mFragmentManager, serviceID);

        // If setAdapter throws IllegalStateException, the method returns early, leaving the tabs
        // unlinked and unnamed.
        try {
            subServicesPager.setAdapter(subServiceRateCardItemPagerAdapter);
        } catch (IllegalStateException ex) {
            return;
        }
        // Keeps up to 25 pages on each side of the current one alive, so pages are not destroyed
        // while swiping.
        subServicesPager.setOffscreenPageLimit(25);
        subServicesTab.setupWithViewPager(subServicesPager);

        // setColor expects each tab to have a custom view holding R.id.title. The loop below
        // supplies that view before any selection is made here.
        subServicesTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setColor(tab, getResources().getColor(R.color.accent));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setColor(tab, getResources().getColor(R.color.alpha_accent));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                setColor(tab, getResources().getColor(R.color.accent));

            }

            void setColor(TabLayout.Tab tab, int color) {
                TextView title = (TextView) tab.getCustomView().findViewById(R.id.title);
                title.setTextColor(color);
            }
        });

        // Tab i takes the name of child service i of each service with the id. The matching
        // service therefore needs at least as many child services as there are tabs.
        for (int i = 0; i < subServicesTab.getTabCount(); i++) {
            for (Service s : serviceList) {

                if (s.getServiceID().equals(String.valueOf(serviceID))) {
                    subServicesTab.getTabAt(i).setCustomView(R.layout.custom_tab_title_layout);
                    TextView title = (TextView) subServicesTab.getTabAt(i).getCustomView().findViewById(R.id.title);
                    title.setText(s.getChildService().get(i).getItemName());

                }
            }
        }
        subServicesPager.setCurrentItem(0);
        // Whether tab 0 counts as newly selected or reselected, both callbacks color it accent.
        // Other titles keep the layout's color until they are first unselected.
        subServicesTab.getTabAt(0).select();


    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelableArrayList("service", serviceList);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // This runs after onCreateView, so the restored list replaces the one updateViews
            // built.
            serviceList = savedInstanceState.getParcelableArrayList("service");
        }
    }

    private NeatBeansApp getApp() {
        return ((NeatBeansApp) getActivity().getApplication());
    }
}
