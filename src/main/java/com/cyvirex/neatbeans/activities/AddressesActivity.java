/*
 * Shows the signed-in user's saved addresses in a swipe-to-refresh list. In normal use the user
 * can add, edit and delete addresses. When the screen is launched with the boolean extra
 * "address_selection" set, it instead returns one picked address to the caller. Every network call
 * goes through mApiClient with a request tag, and results arrive later as event-bus events that
 * each handler filters by that tag, so only this screen's requests are acted on. The refresh
 * spinner doubles as the progress indicator: loadAddress turns it on, and the address,
 * delete-status and error handlers turn it off. Add and edit open AddEditAddressActivity for a
 * result, and a successful result reloads the list.
 */
package com.cyvirex.neatbeans.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.adapter.AddressRecyclerAdapter;
import com.cyvirex.neatbeans.control.views.Button;
import com.cyvirex.neatbeans.control.views.TextView;
import com.cyvirex.neatbeans.network.events.ApiErrorEvent;
import com.cyvirex.neatbeans.network.events.ApiErrorWithMessageEvent;
import com.cyvirex.neatbeans.network.responses.Address;
import com.cyvirex.neatbeans.network.responses.AddressResponse;
import com.cyvirex.neatbeans.network.responses.AddressStatusResponse;

import org.greenrobot.eventbus.Subscribe;

public class AddressesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final String LOGTAG = "AddressesActivity";
    /**
     * Request code shared by the add and edit launches; onActivityResult reloads the list only
     * when this code comes back with RESULT_OK.
     */
    public static final int ADDRESS_UPDATE_CODE = 2001;
    /**
     * Tags are LOGTAG plus a suffix, e.g. "AddressesActivity.addressRequest", so responses and
     * errors for any other tag fall through to the default branches of the handlers below.
     */
    public static final String ADDRESS_REQUEST_TAG = LOGTAG + ".addressRequest";
    public static final String DELETE_ADDRESS_REQUEST_TAG = LOGTAG + ".deleteAddressRequest";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.addressListRecyclerView)
    RecyclerView addressListRecyclerView;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    AddressRecyclerAdapter addressRecyclerAdapter;

    @BindView(R.id.txtNoRecords)
    TextView txtNoRecords;

    /**
     * When true, the adapter is built in selection mode, the toolbar keeps the select-address
     * title after every load, and picking an address finishes the screen with it.
     */
    private boolean isSelection = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresses_screen);
        ButterKnife.bind(this);

        // The extra is read only when present, so a missing extra leaves the default of false.
        if (getIntent().hasExtra("address_selection"))
        {
            isSelection = getIntent().getBooleanExtra("address_selection", false);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (isSelection)
        {
            toolbar.setTitle(getString(R.string.str_select_address));
        }
        else
        {
            toolbar.setTitle(getString(R.string.str_address));
        }
        // centerTitle moves the title just set into the custom toolbar text and clears the
        // toolbar's own, so it has to follow every setTitle call.
        centerTitle(toolbar);

        initList();

        // get addresses
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs from the view's message queue after onCreate returns, so the spinner that
                // loadAddress turns on is set on a laid-out refresh layout rather than during
                // creation.
                loadAddress();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initList() {
        // The adapter takes isSelection at construction, so initList must run after the intent
        // extra has been read.
        addressRecyclerAdapter = new AddressRecyclerAdapter(this, isSelection);
        addressListRecyclerView.setHasFixedSize(true);


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        addressListRecyclerView.setLayoutManager(layoutManager);
        addressListRecyclerView.setItemAnimator(new DefaultItemAnimator());
        addressListRecyclerView.setAdapter(addressRecyclerAdapter);
    }

    private void showProgress() {
        swipeRefreshLayout.setRefreshing(true);
    }

    private void dismissProgress() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * address service
     */
    private void loadAddress() {
        // While a request with the same tag is still running, the whole call is skipped, spinner
        // included, so a swipe, a reload after editing and a reload after deleting cannot stack
        // duplicate fetches.
        if (!mApiClient.isRequestRunning(ADDRESS_REQUEST_TAG)) {
            showProgress();
            // The result arrives later as an AddressResponse, ApiErrorEvent or
            // ApiErrorWithMessageEvent tagged ADDRESS_REQUEST_TAG.
            mApiClient.getAddress(ADDRESS_REQUEST_TAG, getApp().getAuthentication().getToken());
        }
    }

    /**
     * Toolbar click event
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        // Returns true for every item, so no menu selection is passed on to the superclass.
        return true;
    }

    @OnClick(R.id.btnAdd)
    public void onClick() {
        Intent intent = new Intent();
        intent.setClass(this, AddEditAddressActivity.class);
        startActivityForResult(intent, ADDRESS_UPDATE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or unsaved add or edit leaves the current list untouched.
        if (resultCode == RESULT_OK && requestCode == ADDRESS_UPDATE_CODE)
        {
            // update list
            loadAddress();
        }
    }


    //*********************** EVENT BUS ****************************//

    @Subscribe
    public void onEventMainThread(AddressResponse addressResponse) {
        switch (addressResponse.getRequestTag()) {
            case ADDRESS_REQUEST_TAG:
                dismissProgress();
                // A status of "0" is treated as failure: the server message is shown and the empty
                // label made visible, but the list is still replaced with whatever getAddress
                // returns.
                if (addressResponse.getStatus().equalsIgnoreCase("0")) {
                    showErrorDialog(addressResponse.getMessage());
                    txtNoRecords.setVisibility(View.VISIBLE);
                } else {
                    if (addressResponse.getAddress().size() > 0)
                    {
                        txtNoRecords.setVisibility(View.GONE);
                    }
                    else
                    {
                        txtNoRecords.setVisibility(View.VISIBLE);
                    }
                }
                // update list
                addressRecyclerAdapter.setAddressList(addressResponse.getAddress());
                String title = getString(R.string.str_address);
                // The plural title is used only for more than one address. With 3 the title is "3
                // " followed by str_addresses, while 0 or 1 keep the singular str_address.
                if (addressResponse.getAddress().size() > 1)
                {
                    title = addressResponse.getAddress().size() + " " + getString(R.string.str_addresses);
                }

                // In selection mode the count title is discarded and the select-address title is
                // set again, because the earlier centerTitle call cleared the toolbar's own title.
                if (isSelection)
                {
                    toolbar.setTitle(getString(R.string.str_select_address));
                }
                else
                {
                    toolbar.setTitle(title);
                }
                centerTitle(toolbar);
                break;

            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(AddressStatusResponse addressStatusResponse) {
        switch (addressStatusResponse.getRequestTag()) {
            case DELETE_ADDRESS_REQUEST_TAG:
                // Failure hides the spinner here. Success leaves it on and calls loadAddress,
                // which keeps it showing until the refreshed list arrives.
                if (addressStatusResponse.getStatus().equalsIgnoreCase("0")) {
                    dismissProgress();
                    showErrorDialog(addressStatusResponse.getMessage());
                } else {
                    // get addresses again
                    loadAddress();
                }
                break;

            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ApiErrorEvent event) {
        // Both tags get the same handling: stop the spinner and show a generic server-problem
        // message.
        switch (event.getRequestTag()) {
            case ADDRESS_REQUEST_TAG:
            case DELETE_ADDRESS_REQUEST_TAG:
                dismissProgress();
                showErrorDialog(getString(R.string.error_server_problem));
                break;

            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ApiErrorWithMessageEvent event) {
        switch (event.getRequestTag()) {
            case ADDRESS_REQUEST_TAG:
            case DELETE_ADDRESS_REQUEST_TAG:
                dismissProgress();
                // Unlike ApiErrorEvent, the user-facing text here comes from the event itself.
                showErrorDialog(event.getResultMsgUser());
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The swipe gesture has already turned the spinner on. If a fetch is already running,
        // loadAddress does nothing, and that fetch's response turns the spinner off.
        loadAddress();
    }

    /**
     * Carries the address whose edit was requested; the handler below reads its field directly.
     */
    public class EditAddressEvent
    {
        Address address;

        public EditAddressEvent(Address address) {
            this.address = address;
        }

        private Address getAddress()
        {
            return address;
        }
    }

    @Subscribe
    public void onEventMainThread(final EditAddressEvent event)
    {
        Intent intent = new Intent();
        intent.setClass(this, AddEditAddressActivity.class);
        // The address travels under the "address" extra; the add button sends no such extra, which
        // is the only difference between the two launches.
        intent.putExtra("address", event.address);
        startActivityForResult(intent, ADDRESS_UPDATE_CODE);
    }

    public class DeleteAddressEvent
    {
        Address address;

        public DeleteAddressEvent(Address address) {
            this.address = address;
        }

        private Address getAddress()
        {
            return address;
        }
    }

    @Subscribe
    public void onEventMainThread(final DeleteAddressEvent event)
    {
        final Dialog deleteAlert;
        deleteAlert = new Dialog(this);
        deleteAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteAlert.setContentView(R.layout.dialog_ok_cancel);
        // Not cancelable, so only Yes or No can close the confirmation.
        deleteAlert.setCancelable(false);

        TextView txtMessage = (TextView)deleteAlert.findViewById(R.id.txtMessage);
        txtMessage.setText(R.string.str_delete_address);

        Button btnOK = (Button)deleteAlert.findViewById(R.id.btnOK);
        btnOK.setText(R.string.str_yes);
        btnOK.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteAlert.dismiss();
                // The delete result arrives as an AddressStatusResponse or an error event tagged
                // DELETE_ADDRESS_REQUEST_TAG.
                showProgress();
                // delete
                mApiClient.deleteAddress(DELETE_ADDRESS_REQUEST_TAG, getApp().getAuthentication().getToken(), event.address.getAddressID());
            }
        });

        Button btnCancel = (Button)deleteAlert.findViewById(R.id.btnCancel);
        btnCancel.setText(R.string.str_no);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deleteAlert.dismiss();
            }
        });

        deleteAlert.show();
    }

    public class SelectAddressEvent
    {
        Address address;

        public SelectAddressEvent(Address address) {
            this.address = address;
        }

        private Address getAddress()
        {
            return address;
        }
    }

    @Subscribe
    public void onEventMainThread(final SelectAddressEvent event)
    {
        Intent intent = new Intent();
        // The chosen Address goes back under the same "address_selection" key that carried the
        // boolean flag on launch, together with RESULT_OK.
        intent.putExtra("address_selection", event.address);
        setResult(RESULT_OK, intent);
        finish();
    }

}
