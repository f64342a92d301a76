/*
 * Collects a cleaning order (service date, time, address, cleaning type, scope of work and up to
 * five images) and submits it through mApiClient.bookMaidOrder. onCreate binds the views, reads
 * the ChildService passed under "child_service_instance", and sets up the image strip, toolbar,
 * type spinner and map. Picker callbacks and onActivityResult fill the date, time and address
 * fields, which validateData checks before the confirmation dialog is shown. confirmListener then
 * sends the request under CONFIRM_CLEANING_ORDER_TAG. The EventBus handlers match that same tag to
 * hide the progress view and show either the server's error text or a success dialog that returns
 * to HomeScreenActivity.
 */
package com.cyvirex.neatbeans.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.Dialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;
import com.rey.material.widget.Spinner;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.adapter.HomeImagesRecyclerAdapter;
import com.cyvirex.neatbeans.control.views.Button;
import com.cyvirex.neatbeans.control.views.TextView;
import com.cyvirex.neatbeans.fragments.InlineMapFragment;
import com.cyvirex.neatbeans.network.events.ApiErrorEvent;
import com.cyvirex.neatbeans.network.events.ApiErrorWithMessageEvent;
import com.cyvirex.neatbeans.network.responses.Address;
import com.cyvirex.neatbeans.network.responses.ChildService;
import com.cyvirex.neatbeans.network.responses.CommonApiResponse;
import com.cyvirex.neatbeans.utils.Helper;
import com.cyvirex.neatbeans.utils.SERVICES;
import com.cyvirex.neatbeans.utils.imagehandling.ImageUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;

public class CleaningActivity extends CustomMapActivity {

    private static final String LOGTAG = "MaidOrderActivity";
    /**
     * Request tag used to send the order, to test whether it is still running, and to pick its
     * responses and errors out of the shared EventBus handlers.
     */
    private static final String CONFIRM_CLEANING_ORDER_TAG = "MaidOrderActivity.confirmCleaningOrderRequest";
    /**
     * Request code for AddEditAddressActivity when it is opened after a place pick; its result is
     * handled exactly like SELECT_ADDRESS_SELECTOR_CODE.
     */
    private static final int SELECT_ADDRESS_FROM_MAP_SELECTOR_CODE = 3012;
    private static final int SELECT_ADDRESS_SELECTOR_CODE = 3013;
    @BindView(R.id.titleCommonAddress)
    TextView titleCommonAddress;


    Calendar calendar;
    /**
     * The day the date picker opens at. It starts at construction time and is replaced by each
     * picked date, so a reopened picker shows the last chosen day; its range still begins today.
     */
    Date minDate = new Date();
    /**
     * Upper bound of the date picker range, set in onCreate to one year after the screen opened.
     */
    Date maxDate = new Date();
    int currentDay;
    int currentMonth;
    int currentYear;
    int currentHour;
    int currentMinute;


    DateFormat dateFormat = SimpleDateFormat.getDateInstance();
    DateFormat timeFormat = DateFormat.getTimeInstance();
    /**
     * Date and time in the formats sent to the server. They stay null until picked, which is how
     * validateData detects an incomplete form, and confirmListener joins them with a space.
     */
    private String maidServiceDialogDate = null;
    private String maidServiceDialogTime = null;
    @BindView(R.id.maidServiceTime)
    Button maidServiceTime;
    @BindView(R.id.maidServiceDate)
    Button maidServiceDate;
    @BindView(R.id.cleaning_type)
    Spinner cleaningType;
    @BindView(R.id.cleaningScopeOfWork)
    EditText cleaningScopeOfWork;
    /**
     * Spinner labels; the selected label text itself is sent with the order.
     */
    String[] cleaningTypeAr = {"Corporate cleaning","Home Cleaning","Hall Cleaning","Hospital Cleaning"};
    ArrayAdapter<String> cleaningAdapter;
    @BindView(R.id.homeImages)
    RecyclerView homeImages;
    @BindView(R.id.txtCommonPhone)
    TextView txtCommonPhone;
    @BindView(R.id.txtCommonName)
    TextView txtCommonName;
    @BindView(R.id.txtCommonAddress)
    TextView txtCommonAddress;
    @BindView(R.id.rlCommonAddress)
    RelativeLayout rlCommonAddress;
    @BindView(R.id.rlSelectedCommonAddress)
    RelativeLayout rlSelectedCommonAddress;
    @BindView(R.id.commonConfirmOrder)
    Button cleaningServiceConfirmOrder;
    @BindView(R.id.browseImage)
    Button browseImage;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    private ChildService mChildService;
    private Address selectedAddressResponse;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    private String token;
    FragmentManager fragmentManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaning);
        ButterKnife.bind(this);

        mChildService = getIntent().getParcelableExtra("child_service_instance");
        progressView = getLoadingDialog();
        imageHelper = new ImageUtil(this);
        token = getApp().getAuthentication().getToken();
        fragmentManager = getSupportFragmentManager();
        //for calendar various stuff
        calendar = Calendar.getInstance();
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentMonth = calendar.get(Calendar.MONTH);
        currentYear = calendar.get(Calendar.YEAR);
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendar.get(Calendar.MINUTE);

        //setting the max limit in calendar picker from today till one year
        calendar.add(Calendar.YEAR, 1);
        // Copies the shifted instant into maxDate; calendar is left one year ahead after this.
        maxDate.setTime(calendar.getTime().getTime());

        LinearLayoutManager linearHorizontalLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        homeImages.setLayoutManager(linearHorizontalLayout);

        homeAdapter = new HomeImagesRecyclerAdapter(this,true);
        homeAdapter.setImageList(imageListAr);
        homeImages.setAdapter(homeAdapter);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //the toolbar title is the name of the child service passed from the previous activity
        mChildService = getIntent().getParcelableExtra("child_service_instance");
        toolbar.setTitle(mChildService.getItemName());
        centerTitle(toolbar);

        cleaningAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cleaningTypeAr);
        cleaningAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cleaningType.setAdapter(cleaningAdapter);
        // The spinner view is adjusted once here and again by the listener on every selection.
        Helper.adjustSpinnerView(cleaningType, this);
        cleaningType.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner spinner, View view, int i, long l) {
                Helper.adjustSpinnerView(spinner, CleaningActivity.this);
            }
        });

        addressSelectionIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_pick_up_pin);

        initRecyclerView();
        initMap();

    }

    @Subscribe
    public void onEvent(ApiErrorWithMessageEvent event) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, so a cancelled picker leaves the current address
        // untouched; every result still reaches super.onActivityResult below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // result of the place picker
                case SELECT_ADDRESS_PLACE_PICKER_CODE:
                    Place selectedPlace = PlacePicker.getPlace(this, data);
                    selectedPlace.getAddress();
                    setAddressMarker(selectedPlace.getLatLng());
                    addressSelectionMarker.showInfoWindow();
                    // A picked map point is not used as the order address directly. It is handed
                    // to AddEditAddressActivity to become a full address, which comes back under
                    // SELECT_ADDRESS_FROM_MAP_SELECTOR_CODE.
                    Intent it = new Intent(this, AddEditAddressActivity.class);
                    it.putExtra("lat_long_from_map", selectedPlace.getLatLng());
                    startActivityForResult(it, SELECT_ADDRESS_FROM_MAP_SELECTOR_CODE);
                    break;
                case SELECT_ADDRESS_FROM_MAP_SELECTOR_CODE:
                case SELECT_ADDRESS_SELECTOR_CODE:
                    // Both address paths return the chosen Address under "address_selection"; the
                    // marker is moved only when getMapLatLng yields a position for it.
                    selectedAddressResponse = data.getParcelableExtra("address_selection");

                    if (getMapLatLng(selectedAddressResponse) != null) {
                        setAddressMarker(getMapLatLng(selectedAddressResponse));
                    }

                    // Address and city are trimmed, each prefixed with two spaces and placed on
                    // separate lines.
                    txtCommonAddress.setText("  " + selectedAddressResponse.getAddress().trim() + "\n  " + selectedAddressResponse.getCity().trim());
                    txtCommonName.setText(selectedAddressResponse.getName());
                    txtCommonPhone.setText(new StringBuilder().append("  ").append(selectedAddressResponse.getMobile().trim()));
                    rlSelectedCommonAddress.setVisibility(View.VISIBLE);
                    // The info window click listener is cleared and then set again once the marker
                    // has changed.
                    getGoogleMap().setOnInfoWindowClickListener(null);
                    getGoogleMap().setOnInfoWindowClickListener(onInfoWindowClickListener);
                    break;

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.maidServiceDate, R.id.maidServiceTime, R.id.rlCommonAddress, R.id.commonConfirmOrder, R.id.browseImage})
    public void onClick(View view) {
        DialogFragment fragment;
        // builder stays null for the cases that return early; only the date and time cases fall
        // through to the dialog shown at the end.
        Dialog.Builder builder = null;
        switch (view.getId()) {
            case R.id.maidServiceDate:
                builder = new DatePickerDialog.Builder(R.style.Material_App_Dialog_DatePicker_Light) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        DatePickerDialog datePickerDialog = (DatePickerDialog) fragment.getDialog();
                        // The picked date is formatted with the locale date format and parsed back
                        // into minDate, where the picker opens next. It is shown on the button and
                        // converted into Helper.validationDateFormat for the request. A parse
                        // failure only prints the trace and leaves minDate unchanged.
                        String date = datePickerDialog.getFormattedDate(dateFormat);
                        try {
                            minDate = dateFormat.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        maidServiceDate.setText(date);
                        maidServiceDialogDate = Helper.changeDateFormat(dateFormat, Helper.validationDateFormat, date);
                        fragment.dismiss();
                        super.onPositiveActionClicked(fragment);
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        fragment.dismiss();
                        super.onNegativeActionClicked(fragment);
                    }
                };
                // The picker opens at minDate; the allowed range runs from today to maxDate.
                builder.positiveAction(getString(R.string.str_ok))
                        .negativeAction(getString(R.string.str_cancel));
                ((DatePickerDialog.Builder) builder).dateRange(new Date().getTime(), maxDate.getTime()).date(minDate.getTime());
                break;
            case R.id.maidServiceTime:
                // The time given to the constructor is replaced below by the hour and minute read
                // in onCreate.
                builder = new TimePickerDialog.Builder(R.style.Material_App_Dialog_TimePicker_Light, 24, 0) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        TimePickerDialog timePickerDialog = (TimePickerDialog) fragment.getDialog();
                        maidServiceTime.setText(timePickerDialog.getFormattedTime(timeFormat));
                        // The formatted time is converted into Helper.validationTimeFormat so it
                        // can be joined with the date for the request.
                        maidServiceDialogTime =
                                Helper.changeDateFormat(timeFormat, Helper.validationTimeFormat, timePickerDialog.getFormattedTime(timeFormat));
                        super.onPositiveActionClicked(fragment);
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);
                    }
                };
                builder.positiveAction(getString(R.string.str_ok))
                        .negativeAction(getString(R.string.str_cancel));
                ((TimePickerDialog.Builder) builder).hour(currentHour)
                        .minute(currentMinute);
                break;
            case R.id.rlCommonAddress:
                Intent intent = new Intent();
                intent.setClass(this, AddressesActivity.class);
                // Passes the boolean extra "address_selection"; the chosen address comes back to
                // onActivityResult under SELECT_ADDRESS_SELECTOR_CODE.
                intent.putExtra("address_selection", true);
                startActivityForResult(intent, SELECT_ADDRESS_SELECTOR_CODE);
                return;
            case R.id.commonConfirmOrder:
                // The confirmation dialog appears only after every required field passes
                // validateData.
                if (validateData())
                    showConfirmDialog();
                return;

            case R.id.browseImage:
                // At most five images can be added, which matches the five-slot array built in
                // confirmListener.
                if (homeAdapter.getImageList().size() < 5) {
                    showImageChooserDialog();
                } else {
                    showErrorDialog(getString(R.string.error_image_limit));
                }
                return;

        }

        // Reached only from the date and time cases, the only ones that set builder.
        fragment = DialogFragment.newInstance(builder);
        fragment.show(fragmentManager, null);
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
    public void onEventMainThread(ApiErrorEvent event) {
        // Only failures of the order request are handled here; events carrying other tags are
        // ignored.
        switch (event.getRequestTag()) {
            case CONFIRM_CLEANING_ORDER_TAG:
                dismissProgress();
                showErrorDialog(getString(R.string.error_server_problem));
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ApiErrorWithMessageEvent event) {
        switch (event.getRequestTag()) {
            case CONFIRM_CLEANING_ORDER_TAG:
                dismissProgress();
                showErrorDialog(event.getResultMsgUser());
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(CommonApiResponse response) {
        switch (response.getRequestTag()) {
            case CONFIRM_CLEANING_ORDER_TAG:
                dismissProgress();
                // Status "1" is treated as success. A non-cancelable dialog shows the server
                // message, and its button returns to HomeScreenActivity, clearing the activities
                // above it, and finishes this screen.
                if (response.getStatus().equals("1")) {
                    final android.app.Dialog confirmDialog = new android.app.Dialog(this);
                    confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    confirmDialog.setContentView(R.layout.dialog_err_message);
                    confirmDialog.setCancelable(false);
                    TextView errMessage = (TextView) confirmDialog.findViewById(R.id.errMessage);
                    errMessage.setText(response.getMessage());
                    Button okBtn = (Button) confirmDialog.findViewById(R.id.errButton);
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            Intent it = new Intent(CleaningActivity.this, HomeScreenActivity.class);
                            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(it);
                            finish();
                        }
                    });
                    confirmDialog.show();
                } else {
                    // show normal dialog
                    showErrorDialog(response.getMessage());
                }
                break;
        }
    }

    @Override
    public void confirmListener() {
        // Ignores repeat confirmations while an order request with the same tag is in flight, so a
        // double tap cannot book twice.
        if (mApiClient.isRequestRunning(CONFIRM_CLEANING_ORDER_TAG))
            return;
        //start progress
        showProgress();
        //load data on server
        String[] imagePaths = new String[5];
        // Fills the image slots in list order and leaves any unused slots null; for example, two
        // images give paths at indexes 0 and 1 and null at 2 to 4.
        for (int i = 0; i < homeAdapter.getImageList().size(); i++) {
            imagePaths[i] = homeAdapter.getImageList().get(i).getImagePath();
        }
        // Sends the date and time joined by a space, the child service id, the chosen address id,
        // the spinner label and the scope text; the other parameters are passed as null.
        mApiClient.bookMaidOrder(CONFIRM_CLEANING_ORDER_TAG, token, SERVICES.CLEANING_AND_MAID_SERVICE.getNum(), maidServiceDialogDate + " " + maidServiceDialogTime, null, null, mChildService.getId(), selectedAddressResponse.getAddressID(), null, null, null, null, null, null, null, cleaningType.getSelectedItem().toString(), cleaningScopeOfWork.getText().toString(), imagePaths);
    }

    /**
     * Checks the fields in the order date, time, address, scope of work. The first missing one
     * shows its own error and returns false, so only one error appears at a time.
     */
    private boolean validateData() {
        if (maidServiceDialogDate == null) {
            showErrorDialog(getString(R.string.error_empty_service_date));
            return false;
        }
        if (maidServiceDialogTime == null) {
            showErrorDialog(getString(R.string.error_empty_service_time));
            return false;
        }
        if (selectedAddressResponse == null) {
            showErrorDialog(getString(R.string.error_empty_service_address));
            return false;
        }
        if (cleaningScopeOfWork.getText().toString().isEmpty()) {
            showErrorDialog(getString(R.string.error_empty_scope_of_work));
            return false;
        }

        return true;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public String getLogtag() {
        return LOGTAG;
    }

    @Override
    public InlineMapFragment getMapFragment() {
        // Looks the map fragment up by the cleaningMapFragment id on every call instead of keeping
        // a reference.
        return (InlineMapFragment) getSupportFragmentManager().findFragmentById(R.id.cleaningMapFragment);
    }

    @Override
    public RecyclerView getHomeImagesRecyclerView() {
        return homeImages;
    }

}
