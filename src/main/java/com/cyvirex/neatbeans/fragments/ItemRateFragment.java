/*
 * Shows the rate card for one service and sub-service. onCreate reads the two ids from the
 * arguments. updateViews then finds the matching Service in the app's cached services response,
 * sets the footer texts for it and fills an ItemRateRecyclerAdapter. Laundry and dry cleaning
 * hands the adapter the full item and child-service lists, while any other service hands it only
 * the child service whose id equals the sub-service id. The instance is retained, so the ids and
 * items outlive a configuration change while the view is inflated and bound again.
 */
package com.cyvirex.neatbeans.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyvirex.neatbeans.NeatBeansApp;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.adapter.ItemRateRecyclerAdapter;
import com.cyvirex.neatbeans.control.views.TextView;
import com.cyvirex.neatbeans.network.responses.ChildService;
import com.cyvirex.neatbeans.network.responses.Item;
import com.cyvirex.neatbeans.network.responses.Service;
import com.cyvirex.neatbeans.utils.SERVICES;

import java.util.ArrayList;
import java.util.List;

public class ItemRateFragment extends Fragment {

    /**
     * These bound fields are package-private so that ItemRateFragment_ViewBinding, in the same
     * package, can assign and clear them.
     */
    @BindView(R.id.itemRateRecyclerView)
    RecyclerView itemRateRecyclerView;
    @BindView(R.id.llFooter)
    LinearLayout llFooter;
    @BindView(R.id.txt_1)
    TextView txt_1;
    @BindView(R.id.txt_2)
    TextView txt_2;
    @BindView(R.id.txt_3)
    TextView txt_3;
    private Unbinder unbinder;
    /**
     * Assigned only in the laundry branch of updateViews, so it stays null for every other
     * service.
     */
    private ArrayList<Item> items;
    private RecyclerView.LayoutManager mLayoutManager;
    private ChildService childService;
    int serviceID;
    int subServiceID;
    private ArrayList<ChildService> childServices;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, and a missing key reads as 0.
        serviceID = getArguments().getInt("service");
        subServiceID = getArguments().getInt("sub_service");
        // A retained instance skips onCreate when its activity is recreated, so the ids read above
        // stay in place.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_item_rate_card, null);

        unbinder = ButterKnife.bind(this, view);

        updateViews();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // items is still null for any service other than laundry, so for those services every
        // start runs updateViews again.
        if (items == null) updateViews();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound views, and a second call on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    private void updateViews() {
        List<Service> services = getApp().getServicesResponse().getServices();
        Service service = null;
        // The loop has no break, so if several services share the id, the last one wins. If none
        // match, service stays null: no footer change is made and the adapter is attached with no
        // list set on it.
        for (Service s : services) {

            if (s.getServiceID().equals(String.valueOf(serviceID))) {
                service = s;

            }

        }

        mLayoutManager = new LinearLayoutManager(getActivity());
        itemRateRecyclerView.setLayoutManager(mLayoutManager);
        ItemRateRecyclerAdapter itemRateRecyclerAdapter = new ItemRateRecyclerAdapter(getActivity(), serviceID, subServiceID);

        // Handyman shows the offer text in txt_1 and empties and hides the other two texts, while
        // cleaning and maid hides the whole footer. Any other service keeps the footer as
        // inflated.
        if (service != null && service.getServiceID().equalsIgnoreCase(String.valueOf(SERVICES.HANDYMAN_SERVICE.getNum()))) {
            txt_1.setText(R.string.str_offer_handyman);
            txt_2.setText("");
            txt_3.setText("");
            txt_2.setVisibility(View.GONE);
            txt_3.setVisibility(View.GONE);
        } else if (service != null && service.getServiceID().equalsIgnoreCase(String.valueOf(SERVICES.CLEANING_AND_MAID_SERVICE.getNum()))) {
            llFooter.setVisibility(View.GONE);
        }


        if (service != null) {
            if (service.getServiceID().equalsIgnoreCase(SERVICES.LAUNDRY_AND_DRYCLEANING.getNum() + "")) {

                // New lists on each call keep repeated updateViews runs from stacking items. The
                // clear() right after has nothing to remove.
                items = new ArrayList<>();
                items.clear();
                childServices = new ArrayList<>();
                childServices.clear();
                // The full item and child-service lists are appended once per child service whose
                // id matches. One match adds each item once, and two matches would add it twice.
                // With no match, items stays empty but non-null, so onStart does not retry.
                for (ChildService cs : service.getChildService()) {
                    if (cs.getId().equals(String.valueOf(subServiceID))) {
                        items.addAll(service.getItems());
                        childServices.addAll(service.getChildService());
                        itemRateRecyclerAdapter.setChildServiceList(childServices);
                        itemRateRecyclerAdapter.setItemList(items);
                    }


                }

            } else {
                // Without a break, the last child service with a matching id is the one handed to
                // the adapter.
                for (ChildService child : service.getChildService()) {
                    if (child.getId().equals(String.valueOf(subServiceID))) {
                        this.childService = child;
                        itemRateRecyclerAdapter.setChildService(this.childService);
                    }


                }
            }

        }
        itemRateRecyclerView.setAdapter(itemRateRecyclerAdapter);
        // Runs after setAdapter, so the adapter redraws with whatever lists were set above.
        itemRateRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Needs the fragment to be attached, since getActivity() is dereferenced.
     */
    private NeatBeansApp getApp() {
        return ((NeatBeansApp) getActivity().getApplication());
    }
}
