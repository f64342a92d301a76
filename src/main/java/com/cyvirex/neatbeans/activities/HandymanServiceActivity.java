/*
 * Shows one handyman service's four sub-service rows (electrical, carpentry, painting, plumbing)
 * and opens the next screen for the row tapped. onCreate reads the app-wide services response,
 * finds the service whose id equals the number of the SERVICES constant passed in the intent, and
 * stores its children in childServiceList. initChildServiceText then labels the rows from that
 * list, and onClick hands one child to HandymanSubServiceActivity. Both later steps read
 * childServiceList, so onCreate must fill it first.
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
import com.cyvirex.neatbeans.utils.HANDY_MAN;
import com.cyvirex.neatbeans.utils.SERVICES;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HandymanServiceActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.llElectrical)
    LinearLayout llElectrical;
    @BindView(R.id.llCarpentry)
    LinearLayout llCarpentry;
    @BindView(R.id.llPainting)
    LinearLayout llPainting;
    @BindView(R.id.llPlumbing)
    LinearLayout llPlumbing;

    @BindView(R.id.tvElectrical)
    TextView tvElectrical;
    @BindView(R.id.tvCarpentry)
    TextView tvCarpentry;
    @BindView(R.id.tvPainting)
    TextView tvPainting;
    @BindView(R.id.tvPlumbing)
    TextView tvPlumbing;

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;


    /**
     * Child services of the chosen top-level service. onCreate sets it, and both the row labels
     * and the click payloads read it.
     */
    private List<ChildService> childServiceList;
    private List<Service> mainServiceList;
    private SERVICES mainService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handyman_service);

        ButterKnife.bind(this);


        // Reads the services response already held by the application object, so it must be loaded
        // before this screen starts.
        mainServiceList = getApp().getServicesResponse().getServices();
        setSupportActionBar(toolbar);

        // The intent must carry extras, including "toolbar_title" and the "service" enum read
        // below.
        toolbar.setTitle(getIntent().getExtras().getString("toolbar_title"));
        centerTitle(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mainService = (SERVICES) getIntent().getSerializableExtra("service");

        // The enum's number is compared as text with service ids; for example, number 3 matches id
        // "3".
        int enumId = mainService.getNum();

        // The loop has no break, so if several services share the id, the last one's children win.
        // At least one must match, because initChildServiceText iterates the list directly.
        for (Service service : mainServiceList) {
            if (service.getServiceID().equals(String.valueOf(enumId))) {
                childServiceList = service.getChildService();
            }
        }


        initChildServiceText();

    }


    /**
     * Matches each child's id against the HANDY_MAN numbers, not its position. A child with any
     * other id is skipped, and a row with no matching child keeps the text from its layout.
     */
    private void initChildServiceText() {

        for (ChildService childService : childServiceList) {
            if (childService.getId().equals(String.valueOf(HANDY_MAN.ELECTRICAL.getNum())))
                tvElectrical.setText(childService.getItemName());
            else if (childService.getId().equals(String.valueOf(HANDY_MAN.CARPENTRY.getNum())))
                tvCarpentry.setText(childService.getItemName());
            else if (childService.getId().equals(String.valueOf(HANDY_MAN.PAINTING.getNum())))
                tvPainting.setText(childService.getItemName());
            else if (childService.getId().equals(String.valueOf(HANDY_MAN.PLUMBING.getNum())))
                tvPlumbing.setText(childService.getItemName());
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled, and it goes back. True is returned for every item, so
        // every menu event counts as consumed.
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


    /**
     * Like the labels, the payload is chosen by id: each row opens the child whose id is its
     * HANDY_MAN number, whatever the list's order. A row with no such child opens nothing.
     */
    @OnClick({R.id.llElectrical, R.id.llCarpentry, R.id.llPainting, R.id.llPlumbing})
    public void onClick(View view) {

        Intent it = new Intent(HandymanServiceActivity.this, HandymanSubServiceActivity.class);
        HANDY_MAN row = null;

        switch (view.getId()) {
            case R.id.llElectrical:
                row = HANDY_MAN.ELECTRICAL;
                break;
            case R.id.llCarpentry:
                row = HANDY_MAN.CARPENTRY;
                break;
            case R.id.llPainting:
                row = HANDY_MAN.PAINTING;
                break;
            case R.id.llPlumbing:
                row = HANDY_MAN.PLUMBING;
                break;

        }
        for (ChildService childService : childServiceList) {
            if (childService.getId().equals(String.valueOf(row.getNum())))
                it.putExtra("child_service_instance", childService);
        }
        if (it.hasExtra("child_service_instance"))
            startActivity(it);
    }
}
