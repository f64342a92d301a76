/*
 * Lists the laundry items of one child-service page and filters them by category. onCreateView
 * fills itemList with clones of the laundry service's items, or with the list saved in the
 * instance state, then hands that list to the host LaundrySubItemsActivity under the page's type.
 * onCheckedChanged makes the four category boxes act as a single choice and refills viewItemList
 * with the matching items. itemList keeps every item for the page, viewItemList is the list the
 * adapter shows, and subItemList is scratch space for the filter. The view must be created before
 * onActivityCreated attaches the box listeners.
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rey.material.widget.CheckBox;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.activities.LaundrySubItemsActivity;
import com.cyvirex.neatbeans.adapter.LaundryItemRecyclerAdapter;
import com.cyvirex.neatbeans.network.responses.Item;
import com.cyvirex.neatbeans.network.responses.Service;
import com.cyvirex.neatbeans.utils.LAUNDRY_AND_DRY_CLEANING;
import com.cyvirex.neatbeans.utils.SERVICES;

import java.util.ArrayList;
import java.util.List;

public class LaundryOrderFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Package-private so LaundryOrderFragment_ViewBinding, in the same package, can set and clear
     * these fields.
     */
    @BindView(R.id.cbMan)
    CheckBox cbMan;
    @BindView(R.id.cbWoman)
    CheckBox cbWoman;
    @BindView(R.id.cbKids)
    CheckBox cbKids;
    @BindView(R.id.cbOthers)
    CheckBox cbOthers;
    @BindView(R.id.checkboxGroup)
    LinearLayout checkboxGroup;
    @BindView(R.id.laundryItemList)
    RecyclerView laundryItemList;

    /**
     * Scratch copy of the app's services, emptied and refilled on each onCreateView.
     */
    private List<Service> mainServiceAr = new ArrayList<>();

    private Unbinder unbinder;

    private LaundrySubItemsActivity coreActivity;
    private Bundle pageInfo;
    /**
     * The page's child-service number, read from the "child_service" argument. It picks which
     * activity setter receives itemList and goes to the adapter.
     */
    public int pageId;
    private Service laundryService;
    /**
     * Cleared and refilled in place rather than replaced, so the adapter keeps the same list
     * object it was given.
     */
    public ArrayList<Item> viewItemList = new ArrayList<>();
    private ArrayList<Item> subItemList = new ArrayList<>();
    /**
     * Every item of this page, whatever filter is set. Only addAll and the saved-state restore
     * fill it.
     */
    private ArrayList<Item> itemList = new ArrayList<>();
    private RecyclerView.LayoutManager mLayoutManager;
    private LaundryItemRecyclerAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_laundry_order, null);
        unbinder = ButterKnife.bind(this, view);

        // Clears views or services left from a previous view of this fragment before it is
        // rebuilt.
        if (mainServiceAr != null) {
            mainServiceAr.clear();
        }
        // The host must be a LaundrySubItemsActivity, or this cast throws ClassCastException.
        coreActivity = (LaundrySubItemsActivity) getActivity();
        mainServiceAr.addAll(coreActivity.getApp().getServicesResponse().getServices());

        laundryService = null;
        // The last service whose id equals the laundry number is kept. addAll needs one to exist,
        // since it reads laundryService's items.
        for (Service s : mainServiceAr) {
            if (s.getServiceID().equals(String.valueOf(SERVICES.LAUNDRY_AND_DRYCLEANING.getNum()))) {
                laundryService = s;
            }
        }

        pageInfo = this.getArguments();
        // A missing "child_service" key reads as 0.
        pageId = pageInfo.getInt("child_service");
        if (laundryItemList != null) {
            laundryItemList.removeAllViews();
        }
        laundryItemList.setHasFixedSize(true);
        // With saved state present, the list is emptied first, so addAll below appends to an empty
        // list instead of doubling it.
        if (itemList != null && savedInstanceState != null) {
            itemList.clear();
        }
        // A saved list is restored in place of fresh clones, so after recreation the earlier item
        // state is kept; without saved state, a list this fragment already holds is kept as it is.
        if (savedInstanceState != null) {
            // If the saved list is absent, fresh clones are built instead.
            if (savedInstanceState.getParcelableArrayList("item_array") != null) {
                itemList = savedInstanceState.getParcelableArrayList("item_array");
            } else {
                addAll();
            }
        } else if (itemList.isEmpty()) {
            addAll();
        }
        // Only a page number that equals one of the four LAUNDRY_AND_DRY_CLEANING values hands its
        // list to the activity. Any other number leaves the activity without a list for this page.
        // The same itemList reference is passed on.
        if (pageId == LAUNDRY_AND_DRY_CLEANING.WASH_AND_IRON.getNum()) {
            coreActivity.setWashAndIronAr(itemList);
        } else if (pageId == LAUNDRY_AND_DRY_CLEANING.WASH_AND_FOLD.getNum()) {
            coreActivity.setWashAndFoldAr(itemList);
        } else if (pageId == LAUNDRY_AND_DRY_CLEANING.IRON_ONLY.getNum()) {
            coreActivity.setIronOnlyAr(itemList);
        } else if (pageId == LAUNDRY_AND_DRY_CLEANING.DRY_CLEANING.getNum()) {
            coreActivity.setDryCleaningAr(itemList);
        }
        mLayoutManager = new LinearLayoutManager(coreActivity);
        laundryItemList.setLayoutManager(mLayoutManager);
        // The view starts with every item, unfiltered.
        viewItemList.clear();
        viewItemList.addAll(itemList);
        adapter = new LaundryItemRecyclerAdapter(coreActivity, pageId);
        adapter.setItemList(viewItemList);
        laundryItemList.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onCreateView has bound the boxes.
        initListener();
    }

    private void initListener() {
        cbMan.setOnCheckedChangeListener(this);
        cbWoman.setOnCheckedChangeListener(this);
        cbKids.setOnCheckedChangeListener(this);
        cbOthers.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Checking a box detaches all four listeners, unchecks the other three and then reattaches
        // the listeners. This keeps the forced unchecks from calling this method again, and it
        // leaves at most one box checked. For example, checking cbWoman while cbMan is checked
        // clears cbMan silently and filters to "women" items.
        if (isChecked) {
            switch (view.getId()) {
                case R.id.cbMan:
                    cbMan.setOnCheckedChangeListener(null);
                    cbWoman.setOnCheckedChangeListener(null);
                    cbKids.setOnCheckedChangeListener(null);
                    cbOthers.setOnCheckedChangeListener(null);

                    cbWoman.setChecked(false);
                    cbKids.setChecked(false);
                    cbOthers.setChecked(false);

                    cbMan.setOnCheckedChangeListener(this);
                    cbWoman.setOnCheckedChangeListener(this);
                    cbKids.setOnCheckedChangeListener(this);
                    cbOthers.setOnCheckedChangeListener(this);

                    break;
                case R.id.cbWoman:
                    cbMan.setOnCheckedChangeListener(null);
                    cbWoman.setOnCheckedChangeListener(null);
                    cbKids.setOnCheckedChangeListener(null);
                    cbOthers.setOnCheckedChangeListener(null);

                    cbMan.setChecked(false);
                    cbKids.setChecked(false);
                    cbOthers.setChecked(false);

                    cbMan.setOnCheckedChangeListener(this);
                    cbWoman.setOnCheckedChangeListener(this);
                    cbKids.setOnCheckedChangeListener(this);
                    cbOthers.setOnCheckedChangeListener(this);

                    break;
                case R.id.cbKids:
                    cbMan.setOnCheckedChangeListener(null);
                    cbWoman.setOnCheckedChangeListener(null);
                    cbKids.setOnCheckedChangeListener(null);
                    cbOthers.setOnCheckedChangeListener(null);

                    cbMan.setChecked(false);
                    cbWoman.setChecked(false);
                    cbOthers.setChecked(false);

                    cbMan.setOnCheckedChangeListener(this);
                    cbWoman.setOnCheckedChangeListener(this);
                    cbKids.setOnCheckedChangeListener(this);
                    cbOthers.setOnCheckedChangeListener(this);
                    break;
                case R.id.cbOthers:
                    cbMan.setOnCheckedChangeListener(null);
                    cbWoman.setOnCheckedChangeListener(null);
                    cbKids.setOnCheckedChangeListener(null);
                    cbOthers.setOnCheckedChangeListener(null);

                    cbMan.setChecked(false);
                    cbWoman.setChecked(false);
                    cbKids.setChecked(false);

                    cbMan.setOnCheckedChangeListener(this);
                    cbWoman.setOnCheckedChangeListener(this);
                    cbKids.setOnCheckedChangeListener(this);
                    cbOthers.setOnCheckedChangeListener(this);
                    break;
            }
        }

        // The filter runs on both check and uncheck. Unchecking the only checked box leaves none
        // checked, so every item is shown again.
        viewItemList.clear();
        subItemList.clear();
        if (cbMan.isChecked() || cbWoman.isChecked() || cbKids.isChecked() || cbOthers.isChecked()) {

            for (Item it : itemList) {
                // && binds tighter than ||, so each line tests one category against its own box.
                // An item whose category matches none of the four strings is shown only when no
                // box is checked, and a null category would throw.
                if (it.getCategory().equals("men") && cbMan.isChecked() ||
                        it.getCategory().equals("women") && cbWoman.isChecked() ||
                        it.getCategory().equals("kids") && cbKids.isChecked() ||
                        it.getCategory().equals("others") && cbOthers.isChecked()) {
                    subItemList.add(it);
                }
            }
            viewItemList.addAll(subItemList);
        } else {
            viewItemList.addAll(itemList);
        }
        // The adapter receives the same viewItemList object again and then redraws.
        adapter.setItemList(viewItemList);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the full list rather than the filtered view, so a restore brings back every item
        // with the state it had on this page.
        outState.putParcelableArrayList("item_array", itemList);
    }

    /**
     * Appends a clone of each laundry item, made by Item.clone, instead of the shared service
     * objects. Callers invoke it only when itemList is empty or was just cleared. An item whose
     * clone throws CloneNotSupportedException has its trace printed and is left out.
     */
    private void addAll(){
        for (int i=0; i<laundryService.getItems().size(); i++){
            try {
                itemList.add((Item)laundryService.getItems().get(i).clone());
            } catch (CloneNotSupportedException e){
                e.printStackTrace();
            }
        }
    }
}
