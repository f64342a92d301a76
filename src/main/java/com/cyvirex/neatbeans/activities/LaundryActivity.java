/*
 * Shows the laundry sub-services for the service chosen on the home screen and opens the item
 * screen for the one tapped. onCreate reads the "toolbar_title" and "service" extras and finds the
 * matching service in the application's cached response. It then fills the four tile labels from
 * that service's children. Taps pass the main service, the chosen child service and its shown
 * label to LaundrySubItemsActivity; the pickup button goes straight to PickUpActivity.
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
import com.cyvirex.neatbeans.control.views.Button;
import com.cyvirex.neatbeans.control.views.TextView;
import com.cyvirex.neatbeans.network.events.ApiErrorWithMessageEvent;
import com.cyvirex.neatbeans.network.responses.ChildService;
import com.cyvirex.neatbeans.network.responses.Service;
import com.cyvirex.neatbeans.utils.LAUNDRY_AND_DRY_CLEANING;
import com.cyvirex.neatbeans.utils.SERVICES;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class LaundryActivity extends BaseActivity
{
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvWashAndIron)
    TextView tvWashAndIron;
    @BindView(R.id.llWashAndIron)
    LinearLayout llWashAndIron;
    @BindView(R.id.tvWashAndFold)
    TextView tvWashAndFold;
    @BindView(R.id.llWashAndFold)
    LinearLayout llWashAndFold;
    @BindView(R.id.tvIronOnly)
    TextView tvIronOnly;
    @BindView(R.id.llIronOnly)
    LinearLayout llIronOnly;
    @BindView(R.id.tvDryCleaning)
    TextView tvDryCleaning;
    @BindView(R.id.llDryCleaning)
    LinearLayout llDryCleaning;
    @BindView(R.id.schedulePickUpOnly)
    Button schedulePickUpOnly;

    /**
     * childServiceList holds the children of the service whose ID matches mainService. onCreate
     * sets it before initChildServiceText reads it.
     */
    private List<Service> mainServiceList;
    private List<ChildService> childServiceList;

    /**
     * Received as the "service" extra and passed on unchanged to LaundrySubItemsActivity.
     */
    private SERVICES mainService;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laundry);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // The up arrow is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The title is the server-supplied name that the home screen stored. getExtras() expects
        // the launching intent to carry extras.
        toolbar.setTitle(getIntent().getExtras().getString("toolbar_title"));
        centerTitle(toolbar);

        mainService = (SERVICES) getIntent().getSerializableExtra("service");
        int enumId = mainService.getNum();

        // The enum number is compared as text with each service ID. If several services match, the
        // children of the last match are used.
        mainServiceList = getApp().getServicesResponse().getServices();
        for (Service service :
                mainServiceList)
        {
            if (service.getServiceID().equals(String.valueOf(enumId)))
            {
                childServiceList = service.getChildService();
            }
        }

        initChildServiceText();
    }

    /**
     * Uses the same matching as the home screen: child IDs are compared with
     * LAUNDRY_AND_DRY_CLEANING numbers written as strings. Children that match none are skipped,
     * and their tiles keep the layout text.
     */
    private void initChildServiceText()
    {
        for (ChildService childService :
                childServiceList)
        {
            if (childService.getId().equals(String.valueOf(LAUNDRY_AND_DRY_CLEANING.WASH_AND_IRON.getNum())))
            {
                tvWashAndIron.setText(childService.getItemName());
            }
            else if (childService.getId().equals(String.valueOf(LAUNDRY_AND_DRY_CLEANING.WASH_AND_FOLD.getNum())))
            {
                tvWashAndFold.setText(childService.getItemName());
            }
            else if (childService.getId().equals(String.valueOf(LAUNDRY_AND_DRY_CLEANING.IRON_ONLY.getNum())))
            {
                tvIronOnly.setText(childService.getItemName());
            }
            else if (childService.getId().equals(String.valueOf(LAUNDRY_AND_DRY_CLEANING.DRY_CLEANING.getNum())))
            {
                tvDryCleaning.setText(childService.getItemName());
            }
        }
    }

    /**
     * Empty subscriber: API error events are received here and ignored.
     */
    @Subscribe
    public void onEvent(ApiErrorWithMessageEvent event)
    {
    }

    @OnClick({R.id.llWashAndIron, R.id.llWashAndFold, R.id.llIronOnly, R.id.llDryCleaning, R.id.schedulePickUpOnly})
    public void onClick(View view)
    {
        // Built up front for the four tiles; the pickup case leaves it unused and returns early.
        Intent it = new Intent(this, LaundrySubItemsActivity.class);

        String selectedTab = null;

        switch (view.getId())
        {
            case R.id.llWashAndIron:
                // selectedTab is the label the user saw on the tile, passed along as
                // "selected_tab" together with the enum constant.
                selectedTab = tvWashAndIron.getText().toString();
                it.putExtra("child_service", LAUNDRY_AND_DRY_CLEANING.WASH_AND_IRON);
                break;

            case R.id.llWashAndFold:
                selectedTab = tvWashAndFold.getText().toString();
                it.putExtra("child_service", LAUNDRY_AND_DRY_CLEANING.WASH_AND_FOLD);
                break;

            case R.id.llIronOnly:
                selectedTab = tvIronOnly.getText().toString();
                it.putExtra("child_service", LAUNDRY_AND_DRY_CLEANING.IRON_ONLY);
                break;

            case R.id.llDryCleaning:
                selectedTab = tvDryCleaning.getText().toString();
                it.putExtra("child_service", LAUNDRY_AND_DRY_CLEANING.DRY_CLEANING);
                break;

            case R.id.schedulePickUpOnly:
                startActivity(new Intent(this, PickUpActivity.class));
                // Returning here skips the shared extras below, so PickUpActivity receives no
                // service or tab extras.
                return;
        }
        it.putExtra("service", mainService);
        it.putExtra("selected_tab", selectedTab);
        startActivity(it);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Every menu item is reported as handled by the true return, including items other
            // than home.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }
}
