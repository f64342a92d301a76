/*
 * Shows one order's details. onCreate takes the order either from an "order" extra or from the
 * "orderID" entry of a "notification_data" message, then requests its details through mApiClient
 * under a request tag. Replies come back through EventBus subscriber methods that match on that
 * tag, close the progress dialog and fill the layout. Each order is sorted into one service kind,
 * and only that kind's address, date and extra sections are made visible. The same tag pattern
 * drives cancelling, which ends with RESULT_OK, and setting the payment type through a dialog
 * built only after a details reply with a non-pending total.
 */
package com.cyvirex.neatbeans.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.messaging.RemoteMessage;
import com.rey.material.widget.CheckBox;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.adapter.HomeImagesRecyclerAdapter;
import com.cyvirex.neatbeans.adapter.MyOrderItemsRecyclerAdapter;
import com.cyvirex.neatbeans.control.views.Button;
import com.cyvirex.neatbeans.control.views.TextView;
import com.cyvirex.neatbeans.network.events.ApiErrorEvent;
import com.cyvirex.neatbeans.network.events.ApiErrorWithMessageEvent;
import com.cyvirex.neatbeans.network.responses.Address;
import com.cyvirex.neatbeans.network.responses.CommonApiResponse;
import com.cyvirex.neatbeans.network.responses.ImageModel;
import com.cyvirex.neatbeans.network.responses.LaundryOrderDetailsResponse;
import com.cyvirex.neatbeans.network.responses.Order;
import com.cyvirex.neatbeans.network.responses.OrderDetails;
import com.cyvirex.neatbeans.utils.MAID_AND_CLEANING;
import com.cyvirex.neatbeans.utils.SERVICES;

import org.greenrobot.eventbus.Subscribe;

/**
 * This activity is used display the detail of an order.
 */
public class OrderDetailActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    public static final String LOGTAG = "OrderDetailActivity";

    /**
     * Unique identifier for request to get orderDetail list
     */
    public static final String ORDER_DETAIL_REQUEST_TAG = "OrderDetailActivity.orderDetailRequest";
    /**
     * Unique identifier for update payment type
     */
    public static final String UPDATE_PAYMENT_OPTION_REQUEST_TAG = "OrderDetailActivity.updatePaymentOptionRequest";
    /**
     * Unique identifier for cancel order request
     */
    public static final String CANCEL_ORDER_REQUEST_TAG = "OrderDetailActivity.cancelOrderRequest";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;

    /**
     * Root content, hidden when the details reply reports status "0" and shown otherwise, so a
     * failed lookup leaves no fields visible.
     */
    @BindView(R.id.llMain)
    LinearLayout llMain;

    /*
    One Date Time view start
     */
    @BindView(R.id.llOneDateView)
    LinearLayout llOneDateView;
    @BindView(R.id.txtDate)
    TextView txtDate;
    @BindView(R.id.txtTime)
    TextView txtTime;

    /**
     * Shown, together with its title, only for laundry orders whose details list child services,
     * and hidden otherwise.
     */
    @BindView(R.id.llLaundryItemImageList)
    LinearLayout llLaundryItemImageList;
    /*
    One Date Time view end
     */

    /*
    One address view start
     */
    @BindView(R.id.llOneAddress)
    LinearLayout llOneAddress;
    @BindView(R.id.txtName)
    TextView txtName;
    @BindView(R.id.txtPhone)
    TextView txtPhone;
    @BindView(R.id.txtAddress)
    TextView txtAddress;

    /*
         One address view end
         */

    /*
  Two date Time view and address start
  */
    @BindView(R.id.llTwoDateViews)
    LinearLayout llTwoDateViews;
    @BindView(R.id.txtPickUpDate)
    TextView txtPickUpDate;
    @BindView(R.id.txtPickUpTime)
    TextView txtPickUpTime;

    @BindView(R.id.txtDeliverDate)
    TextView txtDeliverDate;

    @BindView(R.id.txtDeliverTime)
    TextView txtDeliverTime;

    @BindView(R.id.llTwoAddresses)
    LinearLayout llTwoAddresses;

    @BindView(R.id.txtPickUpName)
    TextView txtPickUpName;
    @BindView(R.id.txtPickUpPhone)
    TextView txtPickUpPhone;
    @BindView(R.id.txtPickUpAddress)
    TextView txtPickUpAddress;

    @BindView(R.id.txtDeliveryName)
    TextView txtDeliveryName;
    @BindView(R.id.txtDeliveryPhone)
    TextView txtDeliveryPhone;
    @BindView(R.id.txtDeliveryAddress)
    TextView txtDeliveryAddress;

    @BindView(R.id.llScopeOfWork)
    LinearLayout llScopeOfWork;
    @BindView(R.id.txtScopeOfWork)
    TextView txtScopeOfWork;

    /**
     * Gets its layout manager, animator and a new MyOrderItemsRecyclerAdapter only when a laundry
     * order lists child services; otherwise it stays unconfigured.
     */
    @BindView(R.id.orderItemListRecyclerView)
    RecyclerView orderItemListRecyclerView;

    /*
    Two date Time view and address end
     */

    @BindView(R.id.txtOrderNumber)
    TextView txtOrderNumber;

    @BindView(R.id.txtOrderDate)
    TextView txtOrderDate;

    @BindView(R.id.txtOrderStatus)
    TextView txtOrderStatus;

    @BindView(R.id.txtLaundrySubItemTitle)
    TextView txtLaundrySubItemTitle;
    /**
     * Made visible only when the payment status is "Received" and the total is not "Pending";
     * nothing here hides it again.
     */
    @BindView(R.id.llStatusPaid)
    LinearLayout llStatusPaid;
    /**
     * Hidden only for cancelled orders; otherwise it keeps the visibility the layout gives it.
     */
    @BindView(R.id.btnCancelOrder)
    Button btnCancelOrder;

    /**
     * The code makes this visible only in the branch that has just built paymentAlert, which
     * onPayNowClick relies on.
     */
    @BindView(R.id.btnPayNow)
    Button btnPayNow;

    @BindView(R.id.txtTotalAmount)
    TextView txtTotalAmount;

    /**
     * Shown only for cleaning orders, which also show the scope of work.
     */
    @BindView(R.id.llCleaningType)
    LinearLayout llCleaningType;

    @BindView(R.id.txtCleaningType)
    TextView txtCleaningType;

    /**
     * Shown only for maid orders, which have no scope-of-work section.
     */
    @BindView(R.id.llMaidService)
    LinearLayout llMaidService;
    @BindView(R.id.txtHowLong)
    TextView txtHowLong;
    @BindView(R.id.txtHowOften)
    TextView txtHowOften;
    @BindView(R.id.txtCleaningInstruction)
    TextView txtCleaningInstruction;
    @BindView(R.id.txtNeedCleaningMaterials)
    TextView txtNeedCleaningMaterials;
    @BindView(R.id.txtNumberOfCleaners)
    TextView txtNumberOfCleaners;

    @BindView(R.id.homeImages)
    RecyclerView homeImages;

    /**
     * Appended to and never cleared by the image loops in the details handler.
     */
    private HomeImagesRecyclerAdapter homeAdapter;
    /**
     * Holds {@link Dialog} instance to show alert view with Progress indicator
     */
    private Dialog progressView = null;

    /**
     * Holds alert to take payment option input from user
     */
    Dialog paymentAlert;

    /**
     * Holds {@link CheckBox} instance to pay cash of payment dialog
     */
    CheckBox chkPayCash;

    /**
     * Holds {@link CheckBox} instance to pay online of payment dialog
     */
    CheckBox chkPayOnline;

    /**
     * Holds a {@link TextView} instance for display payment amount
     */
    TextView txtAmount;

    /**
     * Boolean flag set true if request come from notification
     */
    boolean fromNotification = false;

    /**
     * Saved from the latest details reply before initPaymentDialog runs, because that method reads
     * the stored payment type from it.
     */
    private LaundryOrderDetailsResponse laundryOrderDetailsResponse;
    /**
     * Holds an instance for {@link Order} fetch from previous screen
     */
    private Order order = null;

    /**
     * Service kind of the loaded order; the classification chain sets at most one of these per
     * reply, and nothing resets them.
     */
    private boolean isMoveInOutOrder = false;
    private boolean isCleaningOrder = false;
    private boolean isHandymanOrder = false;
    private boolean isMaidOrder = false;
    private boolean isLaundryOrder = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        // Binds the @BindView fields and @OnClick handlers; it must come after setContentView and
        // before any view field is used.
        ButterKnife.bind(this);

        // Images are shown in a horizontal strip; the adapter is attached here once and filled
        // later by the details handler.
        homeAdapter = new HomeImagesRecyclerAdapter(this, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        homeImages.setLayoutManager(linearLayoutManager);
        homeImages.setAdapter(homeAdapter);

        setSupportActionBar(toolbar);
        // Enables the up arrow, which onOptionsItemSelected turns into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getString(R.string.str_order_details));
        centerTitle(toolbar);

        // Created once up front so that showProgress and dismissProgress reuse the same dialog for
        // every request.
        progressView = getLoadingDialog();
        // There are two entry points: a parcelable Order from the previous screen, or a push
        // message whose data map carries "orderID". Anything else is reported as invalid and no
        // request is made.
        if (getIntent().hasExtra("order")) {
            order = getIntent().getParcelableExtra("order");
            initToast();
            // An Order with an empty id is rejected before any network call, and the screen stays
            // without details.
            if (null != order && TextUtils.isEmpty(order.getId())) {
                showCustomErrToast(getString(R.string.str_invalid_order));
                return;
            }
        } else if (getIntent().hasExtra("notification_data")) {
            RemoteMessage message = getIntent().getParcelableExtra("notification_data");
            if (null == message) {
                showCustomErrToast(getString(R.string.str_invalid_order));
                return;
            }

            // Only the id is filled in, since every request made here needs nothing else from the
            // Order.
            order = new Order();
            order.setId(message.getData().get("orderID"));
            // Makes the details handler open the payment dialog by itself once a payable total
            // arrives.
            fromNotification = true;
        } else {
            showCustomErrToast(getString(R.string.str_invalid_order));
            return;
        }

        // Toast setup runs here for the notification path, which did not pass through the earlier
        // call.
        initToast();
        loadOrderDetails();
    }

    /**
     * This method is used to call the api to get details of an order.
     */
    private void loadOrderDetails() {
        // Skips the call while a request with this tag is in flight, so repeated calls cannot
        // stack duplicate requests; the reply arrives as an event carrying the same tag.
        if (!mApiClient.isRequestRunning(ORDER_DETAIL_REQUEST_TAG)) {
            showProgress();
            mApiClient.getOrderDetails(ORDER_DETAIL_REQUEST_TAG, getApp().getAuthentication().getToken(), order.getId());
        }
    }

    /**
     * This method is used to call api request to cancel an order.
     */
    private void cancelOrder() {
        // Uses the same in-flight guard as loadOrderDetails; success is handled by the
        // CommonApiResponse subscriber, which closes the screen.
        if (!mApiClient.isRequestRunning(CANCEL_ORDER_REQUEST_TAG)) {
            showProgress();
            mApiClient.cancelOrder(CANCEL_ORDER_REQUEST_TAG, getApp().getAuthentication().getToken(), order.getId());
        }
    }

    /**
     * This method is used to show up the progress view
     */
    private void showProgress() {
        // The check keeps show from being repeated when requests overlap; dismissProgress has no
        // matching check and closes the dialog on the first reply.
        if (!progressView.isShowing()) progressView.show();
    }

    /**
     * This method is used to dismiss the progress view.
     */
    private void dismissProgress() {
        progressView.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, so no menu selection is passed on to the superclass.
        return true;
    }

    @OnClick(R.id.btnCancelOrder)
    public void onCancelOrderClick() {
        // Built fresh on every tap and not cancelable by back or an outside touch, so the user
        // must choose Yes or No.
        final Dialog cancelAlert = new Dialog(OrderDetailActivity.this);
        cancelAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cancelAlert.setContentView(R.layout.dialog_ok_cancel);
        cancelAlert.setCancelable(false);
        TextView txtMessage = (TextView) cancelAlert.findViewById(R.id.txtMessage);
        txtMessage.setText(R.string.str_alert_cancel_order);

        Button btnOK = (Button) cancelAlert.findViewById(R.id.btnOK);
        btnOK.setText(R.string.str_yes);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the request so the progress dialog is the only one on screen
                // while cancelling.
                cancelAlert.dismiss();
                cancelOrder();
            }
        });

        Button btnCancel = (Button) cancelAlert.findViewById(R.id.btnCancel);
        btnCancel.setText(R.string.str_no);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelAlert.dismiss();
            }
        });
        cancelAlert.show();
    }

    @OnClick(R.id.btnPayNow)
    public void onPayNowClick() {
        // Reuses the dialog built by initPaymentDialog, with the check boxes as they were last
        // set.
        paymentAlert.show();
    }

    @Subscribe
    public void onEventMainThread(LaundryOrderDetailsResponse event) {
        // Progress is dismissed for any event of this type, before the tag is checked.
        dismissProgress();
        switch (event.getRequestTag()) {
            case OrderDetailActivity.ORDER_DETAIL_REQUEST_TAG:
                laundryOrderDetailsResponse = event;
                // Status "0" is treated as failure: the server message is shown and the whole
                // content is hidden.
                if (event.getStatus().equalsIgnoreCase("0")) {
                    showErrorDialog(event.getMessage());
                    llMain.setVisibility(View.GONE);
                } else {

                    llMain.setVisibility(View.VISIBLE);
                    OrderDetails orderDetails = event.getOrderDetails();
                    // Cancelled orders get neither action button. Otherwise a total of "Pending"
                    // means nothing is payable yet, so the payment dialog is built only for any
                    // other total. The pay button then shows unless the payment status is
                    // "Received", which shows the paid marker instead.
                    if (orderDetails.getOrderStatus().equalsIgnoreCase("Cancelled")) {
                        btnCancelOrder.setVisibility(View.GONE);
                        btnPayNow.setVisibility(View.GONE);
                    } else if (!event.getTotal().equalsIgnoreCase("Pending")) {
                        initPaymentDialog(event.getTotal());
                        if (event.getOrderDetails().getPaymentStatus().equalsIgnoreCase("Received")) {
                            btnPayNow.setVisibility(View.GONE);
                            llStatusPaid.setVisibility(View.VISIBLE);
                        } else {
                            btnPayNow.setVisibility(View.VISIBLE);
                            // When opened from a notification, the dialog pops up without a tap.
                            if (fromNotification) paymentAlert.show();
                        }
                    } else {
                        btnPayNow.setVisibility(View.GONE);
                    }
                    txtOrderNumber.setText(orderDetails.getOrderID());
                    txtOrderDate.setText(orderDetails.getCreatedDate());
                    txtOrderStatus.setText(orderDetails.getOrderStatus());

                    // The first match wins, so a MOVE_IN_OUT child service takes precedence over
                    // the service id. Ids arrive as strings and are compared with the enum number
                    // turned into decimal text: a getNum() of 3 must match "3" exactly. An order
                    // matching none leaves every flag false, and only the common fields and the
                    // total are shown.
                    if (orderDetails.getChildServicesID() != null && orderDetails.getChildServicesID().equals(MAID_AND_CLEANING.MOVE_IN_OUT.getNum() + "")) isMoveInOutOrder = true;
                    else if (orderDetails.getServiceID() != null && orderDetails.getServiceID().equals(SERVICES.LAUNDRY_AND_DRYCLEANING.getNum() + "")) isLaundryOrder = true;
                    else if (orderDetails.getServiceID() != null && orderDetails.getServiceID().equals(SERVICES.HANDYMAN_SERVICE.getNum() + "")) isHandymanOrder = true;
                    else if (orderDetails.getChildServicesID() != null && orderDetails.getChildServicesID().equals(MAID_AND_CLEANING.CLEANING.getNum() + "")) isCleaningOrder = true;
                    else if (orderDetails.getChildServicesID() != null && orderDetails.getChildServicesID().equals(MAID_AND_CLEANING.MAID.getNum() + "")) isMaidOrder = true;

                    // Laundry orders use separate pick-up and delivery addresses and times; the
                    // other kinds use one work location and one time.
                    if (isLaundryOrder) {
                        llTwoAddresses.setVisibility(View.VISIBLE);
                        llTwoDateViews.setVisibility(View.VISIBLE);
                        if (null != orderDetails.getAddresses()) {
                            Address pick = orderDetails.getAddresses().getPickUpAddress();
                            txtPickUpName.setText(pick.getName());
                            // Phone and address lines get two leading spaces, and the city goes on
                            // its own indented line. For example, address "A " and city " B"
                            // become "  A\n  B".
                            txtPickUpPhone.setText("  " + pick.getMobile().trim());
                            String addressText = pick.getAddress().trim() + "\n  " + pick.getCity().trim();
                            txtPickUpAddress.setText("  " + addressText);
                            Address deliver = orderDetails.getAddresses().getDeliveryAddress();
                            txtDeliveryName.setText(deliver.getName());
                            txtDeliveryPhone.setText("  " + deliver.getMobile().trim());
                            addressText = deliver.getAddress().trim() + "\n  " + deliver.getCity().trim();
                            txtDeliveryAddress.setText("  " + addressText);
                        }

                        // The value is split on spaces: the first token is shown as the date and
                        // the second as the time, so "D T" gives "D" and "T". Any further tokens
                        // are dropped.
                        String[] dateTime = orderDetails.getPickUpDateTime().split(" ");
                        txtPickUpDate.setText(dateTime[0]);
                        txtPickUpTime.setText(dateTime[1]);

                        dateTime = orderDetails.getDeliveryDateTime().split(" ");
                        txtDeliverDate.setText(dateTime[0]);
                        txtDeliverTime.setText(dateTime[1]);

                        if (orderDetails.getChildServicesID() != null && orderDetails.getChildServicesID().equals(MAID_AND_CLEANING.MOVE_IN_OUT.getNum() + "")) {
                            if (orderDetails.getImages().size() > 0) {
                                homeImages.setVisibility(View.VISIBLE);
                                for (int i = 0; i < orderDetails.getImages().size(); i++) {
                                    ImageModel imageModel = new ImageModel();
                                    imageModel.setImageUrl(orderDetails.getImages().get(i));
                                    homeAdapter.addImage(imageModel);
                                }
                            }

                            llScopeOfWork.setVisibility(View.VISIBLE);
                            txtScopeOfWork.setText(orderDetails.getScopeOfWork());
                        } else if (orderDetails.getOrderItems() != null && orderDetails.getOrderItems().getChildServices().size() > 0) {
                            txtLaundrySubItemTitle.setVisibility(View.VISIBLE);
                            llLaundryItemImageList.setVisibility(View.VISIBLE);

                            MyOrderItemsRecyclerAdapter myOrderItemsRecyclerAdapter = new MyOrderItemsRecyclerAdapter(OrderDetailActivity.this);
                            orderItemListRecyclerView.setHasFixedSize(true);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(OrderDetailActivity.this);
                            orderItemListRecyclerView.setLayoutManager(layoutManager);
                            orderItemListRecyclerView.setItemAnimator(new DefaultItemAnimator());
                            orderItemListRecyclerView.setAdapter(myOrderItemsRecyclerAdapter);
                            myOrderItemsRecyclerAdapter.setChildServiceList(orderDetails.getOrderItems().getChildServices());

                        } else {
                            txtLaundrySubItemTitle.setVisibility(View.GONE);
                            llLaundryItemImageList.setVisibility(View.GONE);
                        }
                    } else if (isHandymanOrder || isCleaningOrder || isMaidOrder || isMoveInOutOrder) {
                        llOneAddress.setVisibility(View.VISIBLE);
                        llOneDateView.setVisibility(View.VISIBLE);
                        // Each URL is wrapped in an ImageModel and appended to the shared adapter;
                        // the strip becomes visible only when at least one image exists.
                        if (orderDetails.getImages().size() > 0) {
                            homeImages.setVisibility(View.VISIBLE);
                            for (int i = 0; i < orderDetails.getImages().size(); i++) {
                                ImageModel imageModel = new ImageModel();
                                imageModel.setImageUrl(orderDetails.getImages().get(i));
                                homeAdapter.addImage(imageModel);
                            }
                        }

                        if (null != orderDetails.getAddresses()) {
                            // The single address shown is the work location.
                            Address address = orderDetails.getAddresses().getWorkLocation();
                            txtName.setText(address.getName());
                            txtPhone.setText("  " + address.getMobile().trim());
                            String addressText = address.getAddress().trim() + "\n  " + address.getCity().trim();
                            txtAddress.setText("  " + addressText);
                        }

                        String[] dateTime = orderDetails.getDateTime().split(" ");
                        txtDate.setText(dateTime[0]);
                        txtTime.setText(dateTime[1]);

                        // Handyman, cleaning and move-in/out orders show the scope of work, and
                        // cleaning orders also show the cleaning type. Maid orders instead show
                        // duration, frequency, instructions, materials and cleaner count.
                        if (isHandymanOrder || isCleaningOrder || isMoveInOutOrder) {
                            llScopeOfWork.setVisibility(View.VISIBLE);
                            txtScopeOfWork.setText(orderDetails.getScopeOfWork());


                            if (isCleaningOrder) {
                                llCleaningType.setVisibility(View.VISIBLE);
                                txtCleaningType.setText(orderDetails.getCleaningType());

                            }
                        } else if (isMaidOrder) {
                            llMaidService.setVisibility(View.VISIBLE);
                            txtHowLong.setText(orderDetails.getHowLong());
                            txtHowOften.setText(orderDetails.getHowOften());
                            txtCleaningInstruction.setText(orderDetails.getCleaningInstructions());
                            txtNeedCleaningMaterials.setText(orderDetails.getNeedCleaningMaterials());
                            txtNumberOfCleaners.setText(orderDetails.getNumberOfCleaners());


                        }
                    }

                    // The total is shown for every successful reply, including the text "Pending".
                    txtTotalAmount.setText(event.getTotal());
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(CommonApiResponse event) {
        switch (event.getRequestTag()) {
            // A payment type update only needs the progress closed; nothing on screen is
            // refreshed.
            case OrderDetailActivity.UPDATE_PAYMENT_OPTION_REQUEST_TAG:
                dismissProgress();
                break;
            case OrderDetailActivity.CANCEL_ORDER_REQUEST_TAG:
                dismissProgress();
                // Reports RESULT_OK to the starting activity and then closes this one.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ApiErrorEvent event) {
        // Both error event types handle the same three tags alike: they close the progress and
        // show a dialog. This handler uses a fixed server-problem text, and the other uses the
        // server's own user message.
        switch (event.getRequestTag()) {
            case OrderDetailActivity.UPDATE_PAYMENT_OPTION_REQUEST_TAG:
            case OrderDetailActivity.ORDER_DETAIL_REQUEST_TAG:
            case OrderDetailActivity.CANCEL_ORDER_REQUEST_TAG:
                dismissProgress();
                showErrorDialog(getString(R.string.error_server_problem));
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ApiErrorWithMessageEvent event) {
        switch (event.getRequestTag()) {
            case OrderDetailActivity.UPDATE_PAYMENT_OPTION_REQUEST_TAG:
            case OrderDetailActivity.ORDER_DETAIL_REQUEST_TAG:
            case OrderDetailActivity.CANCEL_ORDER_REQUEST_TAG:
                dismissProgress();
                showErrorDialog(event.getResultMsgUser());
                break;
        }
    }

    /**
     * This method is used to initialize payment option dialog.
     */
    private void initPaymentDialog(String amount) {
        // A new dialog is built on every details reply that has a payable total.
        paymentAlert = new Dialog(this);
        paymentAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paymentAlert.setContentView(R.layout.dialog_payment);
        paymentAlert.setCancelable(true);

        txtAmount = (TextView) paymentAlert.findViewById(R.id.txtAmount);
        chkPayCash = (CheckBox) paymentAlert.findViewById(R.id.chkPayCash);
        chkPayOnline = (CheckBox) paymentAlert.findViewById(R.id.chkPayOnline);
        Button btnDialogPayNow = (Button) paymentAlert.findViewById(R.id.btnPayNow);

        // The amount is appended directly to the str_currency_aed string with no separator, so an
        // amount of "150" follows that prefix immediately.
        txtAmount.setText(getString(R.string.str_currency_aed) + amount);
        // Pre-checks the box matching the stored payment type: "CASH" checks cash, "CARD" checks
        // online, and any other non-empty value clears both. An empty type leaves the boxes as the
        // layout sets them.
        if (!TextUtils.isEmpty(laundryOrderDetailsResponse.getPaymentType())) {
            if (laundryOrderDetailsResponse.getPaymentType().equalsIgnoreCase("CASH")) {
                chkPayCash.setChecked(true);
                chkPayOnline.setChecked(false);
            } else if (laundryOrderDetailsResponse.getPaymentType().equalsIgnoreCase("CARD")) {
                chkPayCash.setChecked(false);
                chkPayOnline.setChecked(true);
            } else {
                chkPayCash.setChecked(false);
                chkPayOnline.setChecked(false);
            }
        }
        // Listeners are attached after the pre-check so that those initial setChecked calls do not
        // run onCheckedChanged.
        chkPayCash.setOnCheckedChangeListener(this);
        chkPayOnline.setOnCheckedChangeListener(this);
        btnDialogPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentAlert.dismiss();
                updatePaymentOption();
            }
        });
    }

    /**
     * This method is used to update payment option of an order.
     */
    private void updatePaymentOption() {
        // The type sent is "CASH" when the cash box is checked and "CARD" otherwise, including
        // when neither box is checked.
        if (!mApiClient.isRequestRunning(UPDATE_PAYMENT_OPTION_REQUEST_TAG)) {
            showProgress();
            mApiClient.setPaymentType(UPDATE_PAYMENT_OPTION_REQUEST_TAG, getApp().getAuthentication().getToken(),
                    order.getId(), chkPayCash.isChecked() ? "CASH" : "CARD");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only a box becoming checked acts: it unchecks the other, so at most one is checked at a
        // time. Unchecking a box does nothing, which can leave both clear.
        if (isChecked) {
            switch (compoundButton.getId()) {
                case R.id.chkPayCash:
                    // The listener is removed around the programmatic uncheck so that change does
                    // not call back into this method, then it is restored.
                    chkPayOnline.setOnCheckedChangeListener(null);
                    chkPayOnline.setChecked(false);
                    chkPayOnline.setOnCheckedChangeListener(this);
                    break;
                case R.id.chkPayOnline:
                    chkPayCash.setOnCheckedChangeListener(null);
                    chkPayCash.setChecked(false);
                    chkPayCash.setOnCheckedChangeListener(this);
                    break;
            }
        }
    }
}
