/*
 * Lists the signed-in user's orders with pull-to-refresh. Orders load once after layout through a
 * posted runnable, again on each swipe, and again when the detail screen returns RESULT_OK for
 * MY_ORDERS_UPDATE_CODE. The swipe layout's spinner is the only progress indicator, and every
 * response or error for MY_ORDERS_REQUEST_TAG stops it. A SelectOrderEvent on the bus opens
 * OrderDetailActivity for its order.
 */
package com.cyvirex.neatbeans.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.adapter.MyOrdersRecyclerAdapter;
import com.cyvirex.neatbeans.control.views.TextView;
import com.cyvirex.neatbeans.network.events.ApiErrorEvent;
import com.cyvirex.neatbeans.network.events.ApiErrorWithMessageEvent;
import com.cyvirex.neatbeans.network.responses.Order;
import com.cyvirex.neatbeans.network.responses.OrderResponse;

import org.greenrobot.eventbus.Subscribe;

public class TrackMyOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code for the detail screen. Only a result carrying this code together with RESULT_OK
     * triggers a reload.
     */
    public final static int MY_ORDERS_UPDATE_CODE = 4001;
    public static final String LOGTAG = "TrackMyOrderActivity";
    public static final String MY_ORDERS_REQUEST_TAG = "TrackMyOrderActivity.myOrdersRequest";

    @BindView(R.id.orderListRecyclerView)
    RecyclerView orderListRecyclerView;
    @BindView(R.id.txtNoRecords)
    TextView txtNoRecords;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;


    private MyOrdersRecyclerAdapter myOrdersRecyclerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitle(getString(R.string.str_track_my_order));
        centerTitle(toolbar);

        initList();

        // Posting defers the first load until the layout is attached. setRefreshing(true) called
        // directly in onCreate often does not draw the spinner.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                loadMyOrders();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initList() {
        myOrdersRecyclerAdapter = new MyOrdersRecyclerAdapter(this);

        // Tells RecyclerView that changes to its items do not change its own size.
        orderListRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        orderListRecyclerView.setLayoutManager(layoutManager);

        orderListRecyclerView.setItemAnimator(new DefaultItemAnimator());

        orderListRecyclerView.setAdapter(myOrdersRecyclerAdapter);
    }


    private void showProgress() {
        swipeRefreshLayout.setRefreshing(true);
    }

    private void dismissProgress() {
        swipeRefreshLayout.setRefreshing(false);
    }

    private void loadMyOrders() {
        // A swipe during a running load starts nothing new. The spinner is already showing, and
        // the pending response will stop it.
        if (!mApiClient.isRequestRunning(MY_ORDERS_REQUEST_TAG)) {
            showProgress();
            // Needs a non-null authentication on the application, that is, a logged-in session, or
            // this call fails before any request is sent.
            mApiClient.getMyOrders(MY_ORDERS_REQUEST_TAG, getApp().getAuthentication().getToken());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK
                && requestCode == MY_ORDERS_UPDATE_CODE) {
            loadMyOrders();
        }
    }

    @Subscribe
    public void onEventMainThread(OrderResponse response) {
        switch (response.getRequestTag()) {
            case MY_ORDERS_REQUEST_TAG:
                dismissProgress();

                // On status "0" the server message and the empty label are shown, but the adapter
                // is not updated, so rows from an earlier load stay visible.
                if (response.getStatus().equalsIgnoreCase("0")) {
                    showErrorDialog(response.getMessage());
                    txtNoRecords.setVisibility(View.VISIBLE);
                } else {

                    // An empty list shows the "no records" label, yet it is still handed to the
                    // adapter below.
                    if (response.getOrders().size() > 0) {
                        txtNoRecords.setVisibility(View.GONE);
                    } else {
                        txtNoRecords.setVisibility(View.VISIBLE);
                    }

                    myOrdersRecyclerAdapter.setOrderList(response.getOrders());
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ApiErrorEvent event) {
        switch (event.getRequestTag()) {

            case MY_ORDERS_REQUEST_TAG:
                dismissProgress();
                // Network failures leave the current list as it was and only show a generic server
                // error.
                showErrorDialog(getString(R.string.error_server_problem));
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ApiErrorWithMessageEvent event) {
        switch (event.getRequestTag()) {

            case MY_ORDERS_REQUEST_TAG:
                dismissProgress();
                showErrorDialog(event.getResultMsgUser());
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(SelectOrderEvent event) {
        Intent intent = new Intent();
        intent.setClass(this, OrderDetailActivity.class);
        // The order travels as the "order" extra, so this putExtra compiles only if Order is
        // Serializable or Parcelable.
        intent.putExtra("order", event.order);
        // Starting for a result lets onActivityResult reload the list when the detail screen
        // reports RESULT_OK.
        startActivityForResult(intent, MY_ORDERS_UPDATE_CODE);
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

    @Override
    public void onRefresh() {
        // A pull gesture goes through the same running-request guard as the initial load.
        loadMyOrders();
    }


    /**
     * An inner, non-static class, so each instance needs an enclosing TrackMyOrderActivity, as in
     * activity.new SelectOrderEvent(order). The handler reads the order field directly.
     */
    public class SelectOrderEvent {
        Order order;

        public SelectOrderEvent(Order order) {
            this.order = order;
        }

        private Order getOrder() {
            return order;
        }
    }
}
