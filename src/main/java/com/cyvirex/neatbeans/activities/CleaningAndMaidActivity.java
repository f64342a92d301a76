/*
 * Shows the three sub-services of the main service chosen on the previous screen and opens the
 * order screen for the one tapped. onCreate reads the app's cached service list, sets the toolbar
 * title from the "toolbar_title" extra, and takes the child services of the entry whose ID matches
 * the SERVICES value passed as "service". initChildServiceText then labels each row and keeps its
 * ChildService, which onClick hands on as "child_service_instance".
 */
package com.cyvirex.neatbeans.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.TextView;
import com.cyvirex.neatbeans.network.events.ApiErrorWithMessageEvent;
import com.cyvirex.neatbeans.network.responses.ChildService;
import com.cyvirex.neatbeans.network.responses.Service;
import com.cyvirex.neatbeans.utils.MAID_AND_CLEANING;
import com.cyvirex.neatbeans.utils.SERVICES;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CleaningAndMaidActivity extends BaseActivity {

    private List<Service> mainServiceList;
    private List<ChildService> childServiceList;
    private ChildService maidChildService;
    private ChildService moveInOutChildService;
    private ChildService cleaningChildService;

    /**
     * Child IDs held as strings so they can be compared directly with ChildService.getId().
     */
    private final String idMaid = String.valueOf(MAID_AND_CLEANING.MAID.getNum());
    private final String idMoveInOut = String.valueOf(MAID_AND_CLEANING.MOVE_IN_OUT.getNum());
    private final String idCleaning = String.valueOf(MAID_AND_CLEANING.CLEANING.getNum());

    private SERVICES mainService;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;

    @BindView(R.id.tvMaid)
    TextView tvMaid;
    @BindView(R.id.tvMoveInOut)
    TextView tvMoveInOut;
    @BindView(R.id.tvCleaning)
    TextView tvCleaning;
    @BindView(R.id.llMaid)
    LinearLayout llMaid;
    @BindView(R.id.llMoveInOut)
    LinearLayout llMoveInOut;
    @BindView(R.id.llCleaning)
    LinearLayout llCleaning;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaning_and_maid);
        ButterKnife.bind(this);

        //getting the list of main services

        mainServiceList = getApp().getServicesResponse().getServices();
        //setting the title of the toolbar as the name of the main clicked item the getting it from the previous activity
        setSupportActionBar(toolbar);
        toolbar.setTitle(getIntent().getExtras().getString("toolbar_title"));
        centerTitle(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //initiating the list on the main clicked item by its enumerator ID
        mainService = (SERVICES) getIntent().getSerializableExtra("service");
        int enumId = mainService.getNum();
        // The enum number is turned into a string to compare with the text service IDs; if several
        // entries matched, the last one would win.
        for (Service currentService : mainServiceList) {
            if (currentService.getServiceID().equals(String.valueOf(enumId))) {
                childServiceList = currentService.getChildService();
            }
        }

        initChildServiceText();
    }

    private void initChildServiceText() {
        // Each child is paired with a row by ID, and children with any other ID are ignored. A row
        // whose ID never appears keeps its layout text and a null ChildService.
        for (ChildService currentChild : childServiceList) {
            if (currentChild.getId().equals(idMaid)) {
                tvMaid.setText(currentChild.getItemName());
                maidChildService = currentChild;
            } else if (currentChild.getId().equals(idMoveInOut)) {
                tvMoveInOut.setText(currentChild.getItemName());
                moveInOutChildService = currentChild;
            } else if (currentChild.getId().equals(idCleaning)) {
                tvCleaning.setText(currentChild.getItemName());
                cleaningChildService = currentChild;
            }
        }
    }

    @Subscribe
    public void onEvent(ApiErrorWithMessageEvent event) {

    }

    @OnClick({R.id.llMaid, R.id.llMoveInOut, R.id.llCleaning})
    public void onClick(View v) {
        // Each row opens its own order activity, passing the ChildService that
        // initChildServiceText paired with it.
        Intent it = null;
        switch (v.getId()) {
            case R.id.llMaid:
                it = new Intent(this, MaidOrderActivity.class);
                it.putExtra("child_service_instance", maidChildService);
                break;
            case R.id.llMoveInOut:
                it = new Intent(this, MoveInOutActivity.class);
                it.putExtra("child_service_instance", moveInOutChildService);
                break;
            case R.id.llCleaning:
                it = new Intent(this, CleaningActivity.class);
                it.putExtra("child_service_instance", cleaningChildService);
                break;
        }
        startActivity(it);
    }
}
