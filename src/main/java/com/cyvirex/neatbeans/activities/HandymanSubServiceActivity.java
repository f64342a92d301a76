/*
 * Collects a handyman sub-service booking: a date and a time from picker dialogs, a work-scope
 * text, up to five images and a service address, then sends them as one order request. onCreate
 * reads the ChildService from the launching Intent and prepares the image strip, the date bounds
 * and the map. onClick dispatches each bound control. onActivityResult fills in the address,
 * either from the address list or through a place picker followed by the add/edit address screen.
 * The confirm button runs validateData before showConfirmDialog, and confirmListener sends the
 * request under a fixed tag that the three onEventMainThread subscribers use to pick out its
 * results.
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
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.adapter.HomeImagesRecyclerAdapter;
import com.cyvirex.neatbeans.control.views.Button;
import com.cyvirex.neatbeans.control.views.EditText;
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

public class HandymanSubServiceActivity extends CustomMapActivity {


    private static final String LOGTAG = "HandymanSubServiceActivity";
    /**
     * Request codes that let onActivityResult tell the two address sources apart; both end in the
     * same address-display handling.
     */
    private static final int SELECT_ADDRESS_FROM_MAP_SELECTOR_CODE = 6012;
    private static final int SELECT_ADDRESS_SELECTOR_CODE = 6013;
    /**
     * The API client checks this tag to refuse a second request while one is running, and the
     * event subscribers match it to find this request's results.
     */
    private static final String CONFIRM_HANDYMAN_SUB_SERVICE_ORDER_TAG =
            LOGTAG + ".confirmHandymanSubServiceOrderRequest";
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.handymanServiceDate)
    Button handymanServiceDate;
    @BindView(R.id.handymanServiceTime)
    Button handymanServiceTime;
    @BindView(R.id.edtWorkScope)
    EditText edtWorkScope;
    @BindView(R.id.browseImage)
    Button browseImage;
    @BindView(R.id.homeImages)
    RecyclerView homeImages;
    @BindView(R.id.titleCommonAddress)
    TextView titleCommonAddress;
    @BindView(R.id.txtCommonName)
    TextView txtCommonName;
    @BindView(R.id.txtCommonPhone)
    TextView txtCommonPhone;
    @BindView(R.id.txtCommonAddress)
    TextView txtCommonAddress;
    @BindView(R.id.rlSelectedCommonAddress)
    RelativeLayout rlSelectedCommonAddress;
    @BindView(R.id.rlCommonAddress)
    RelativeLayout rlCommonAddress;
    @BindView(R.id.commonConfirmOrder)
    Button commonConfirmOrder;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    FragmentManager fragmentManager;
    Calendar calendar;
    int currentDay, currentMonth, currentYear, currentHour, currentMinute;
    /**
     * The day the date picker opens at. It starts at the moment of creation and is replaced by each
     * confirmed date; a later opening of the picker can still go back to today.
     */
    Date minDate = new Date();
    /**
     * Upper bound for the date picker, set in onCreate to one year after creation.
     */
    Date maxDate = new Date();
    DateFormat dateFormat = SimpleDateFormat.getDateInstance();
    DateFormat timeFormat = DateFormat.getTimeInstance();
    private Address selectedAddressResponse;
    private ChildService mChildService;
    /**
     * Date and time converted by Helper.changeDateFormat. They stay null until the user confirms a
     * picker, and validateData relies on that to detect a missing choice.
     */
    private String handymanServiceDialogDate = null;
    private String handymanServiceDialogTime = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handyman_subservice);

        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The activity requires this extra: the next line reads its name, and confirmListener
        // later sends its id.
        mChildService = getIntent().getParcelableExtra("child_service_instance");
        toolbar.setTitle(mChildService.getItemName());
        centerTitle(toolbar);

        progressView = getLoadingDialog();
        imageHelper = new ImageUtil(this);

        // Images appear in a horizontal strip backed by the inherited imageListAr list.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        homeImages.setLayoutManager(layoutManager);
        homeAdapter = new HomeImagesRecyclerAdapter(this, true);
        homeAdapter.setImageList(imageListAr);
        homeImages.setAdapter(homeAdapter);

        fragmentManager = getSupportFragmentManager();
        calendar = Calendar.getInstance();
        // The current date and time fields are read before the calendar is moved forward. For
        // example, when the screen is created on day d of month m, maxDate becomes day d of month
        // m one year later.
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        currentMonth = calendar.get(Calendar.MONTH);
        currentYear = calendar.get(Calendar.YEAR);
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendar.get(Calendar.MINUTE);

        calendar.add(Calendar.YEAR, 1);
        maxDate.setTime(calendar.getTime().getTime());

        addressSelectionIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_pick_up_pin);

        initRecyclerView();
        initMap();
    }

    @OnClick({R.id.handymanServiceDate, R.id.handymanServiceTime, R.id.rlCommonAddress,
            R.id.commonConfirmOrder, R.id.browseImage})
    public void onClick(View view) {

        // Only the date and time branches assign a builder and fall through to the dialog display
        // at the end. Every other branch returns first, so the shared display code never receives
        // a null builder.
        Dialog.Builder builder = null;

        switch (view.getId()) {
            case R.id.handymanServiceDate: {

                // The picker opens at minDate and is limited to the range from today to maxDate.
                // On OK, the formatted date is shown on the button and also kept in the
                // validation format.
                builder = new DatePickerDialog.Builder(R.style.Material_App_Dialog_DatePicker_Light) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
                        String date = dialog.getFormattedDate(dateFormat);
                        try {
                            // Parsing the displayed string gives the day to open at next; if
                            // parsing fails, the previous minDate is kept.
                            minDate = dateFormat.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        handymanServiceDate.setText(date);
                        handymanServiceDialogDate = Helper.changeDateFormat(dateFormat,
                                Helper.validationDateFormat, date);
                        fragment.dismiss();
                        super.onPositiveActionClicked(fragment);
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        fragment.dismiss();
                        super.onNegativeActionClicked(fragment);
                    }
                };

                builder.positiveAction(getString(R.string.str_ok))
                        .negativeAction(getString(R.string.str_cancel));
                ((DatePickerDialog.Builder) builder).dateRange(new Date().getTime(), maxDate.getTime()).date(minDate.getTime());

                break;
            }

            case R.id.handymanServiceTime: {

                // The builder starts at 24 and 0 and is then moved to the currentHour and
                // currentMinute captured in onCreate. The picker therefore always opens on the
                // time the screen was created, not on the last choice.
                builder = new TimePickerDialog.Builder(R.style.Material_App_Dialog_TimePicker_Light,
                        24, 0) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        TimePickerDialog dialog = (TimePickerDialog) fragment.getDialog();
                        handymanServiceTime.setText(dialog.getFormattedTime(timeFormat));
                        // The formatted time is converted in the same way as the date, so the two
                        // halves can be joined in confirmListener.
                        handymanServiceDialogTime = Helper.changeDateFormat(timeFormat,
                                Helper.validationTimeFormat, dialog.getFormattedTime(timeFormat));
                        super.onPositiveActionClicked(fragment);
                    }

                    @Override
                    public void onNegativeActionClicked(DialogFragment fragment) {
                        super.onNegativeActionClicked(fragment);
                    }
                };

                builder.positiveAction(getString(R.string.str_ok))
                        .negativeAction(getString(R.string.str_cancel));
                ((TimePickerDialog.Builder) builder).hour(currentHour).minute(currentMinute);

                break;
            }

            // Opens the address list in selection mode; the chosen address returns under
            // SELECT_ADDRESS_SELECTOR_CODE.
            case R.id.rlCommonAddress: {
                Intent intent = new Intent();
                intent.setClass(this, AddressesActivity.class);
                intent.putExtra("address_selection", true);
                startActivityForResult(intent, SELECT_ADDRESS_SELECTOR_CODE);
                return;
            }

            case R.id.commonConfirmOrder: {
                if (validateData()) {
                    showConfirmDialog();
                }
                return;
            }

            case R.id.browseImage: {
                // The chooser opens only while fewer than five images are held, which matches the
                // five slots that confirmListener sends.
                if (homeAdapter.getImageList().size() < 5) {
                    showImageChooserDialog();
                } else {
                    showErrorDialog(getString(R.string.error_image_limit));
                }
                return;
            }
        }

        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(fragmentManager, null);
    }

    /**
     * Validates form fields before submitting the request to API
     *
     * @return true if valid, false otherwise
     */
    private boolean validateData() {

        // Checks run in a fixed order and stop at the first failure, so only one error message is
        // shown at a time.
        if (handymanServiceDialogDate == null) {
            showErrorDialog(getString(R.string.error_empty_service_date));
            return false;
        }

        if (handymanServiceDialogTime == null) {
            showErrorDialog(getString(R.string.error_empty_service_time));
            return false;
        }

        if (Helper.isEmpty(edtWorkScope)) {
            showErrorDialog(getString(R.string.error_empty_scope_of_work));
            return false;
        }

        if (selectedAddressResponse == null) {
            showErrorDialog(getString(R.string.error_empty_service_address));
            return false;
        }

        return true;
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored, but super.onActivityResult is still called for
        // every result.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {

                case SELECT_ADDRESS_SELECTOR_CODE:
                case SELECT_ADDRESS_FROM_MAP_SELECTOR_CODE:
                    selectedAddressResponse = data.getParcelableExtra("address_selection");

                    // A marker is placed only when getMapLatLng yields coordinates for the
                    // address; the text fields are filled either way.
                    if (getMapLatLng(selectedAddressResponse) != null) {
                        setAddressMarker(getMapLatLng(selectedAddressResponse));
                    }

                    // Address and city are trimmed and shown on two lines, each prefixed with two
                    // spaces.
                    txtCommonAddress.setText("  " + selectedAddressResponse.getAddress().trim()
                            + "\n  " + selectedAddressResponse.getCity().trim());
                    txtCommonName.setText(selectedAddressResponse.getName());
                    txtCommonPhone.setText("  " + selectedAddressResponse.getMobile().trim());
                    rlSelectedCommonAddress.setVisibility(View.VISIBLE);

                    // Clears any previous info-window listener, then registers the inherited
                    // onInfoWindowClickListener.
                    getGoogleMap().setOnInfoWindowClickListener(null);
                    getGoogleMap().setOnInfoWindowClickListener(onInfoWindowClickListener);

                    break;

                // Results under SELECT_ADDRESS_PLACE_PICKER_CODE are read as a PlacePicker place.
                // The marker and its info window are shown at once. The add/edit address screen
                // then opens with the coordinates and any non-empty address text, and its result
                // re-enters this method under SELECT_ADDRESS_FROM_MAP_SELECTOR_CODE.
                case SELECT_ADDRESS_PLACE_PICKER_CODE:
                    Place place = PlacePicker.getPlace(this, data);
                    CharSequence address = place.getAddress();

                    setAddressMarker(place.getLatLng());
                    addressSelectionMarker.showInfoWindow();

                    Intent it = new Intent(this, AddEditAddressActivity.class);
                    it.putExtra("lat_long_from_map", place.getLatLng());
                    if (address != null && address.length() > 0) {
                        it.putExtra("address_selection", address);
                    }
                    startActivityForResult(it, SELECT_ADDRESS_FROM_MAP_SELECTOR_CODE);
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEventMainThread(ApiErrorEvent event) {

        switch (event.getRequestTag()) {

            // Events carrying any other tag are ignored; this request's failure ends the progress
            // display and shows a generic server error.
            case CONFIRM_HANDYMAN_SUB_SERVICE_ORDER_TAG:
                dismissProgress();
                showErrorDialog(getString(R.string.error_server_problem));
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ApiErrorWithMessageEvent event) {

        switch (event.getRequestTag()) {

            case CONFIRM_HANDYMAN_SUB_SERVICE_ORDER_TAG:
                dismissProgress();
                showErrorDialog(event.getResultMsgUser());
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(CommonApiResponse response) {

        switch (response.getRequestTag()) {

            case CONFIRM_HANDYMAN_SUB_SERVICE_ORDER_TAG:
                dismissProgress();

                // Status is compared as the string "1"; any other value shows the server's message
                // as an error.
                if (response.getStatus().equals("1")) { //Success

                    // Show Dialog
                    final android.app.Dialog confirmDialog = new android.app.Dialog(this);
                    confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    confirmDialog.setContentView(R.layout.dialog_err_message);
                    // The dialog cannot be cancelled, so its OK button is the only way out. OK
                    // returns to HomeScreenActivity with CLEAR_TOP and SINGLE_TOP, which removes
                    // activities above it, and then finishes this one.
                    confirmDialog.setCancelable(false);

                    TextView errMessage = (TextView) confirmDialog.findViewById(R.id.errMessage);
                    errMessage.setText(response.getMessage());

                    Button okBtn = (Button) confirmDialog.findViewById(R.id.errButton);
                    okBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            Intent it = new Intent(HandymanSubServiceActivity.this,
                                    HomeScreenActivity.class);
                            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(it);
                            finish();
                        }
                    });
                    confirmDialog.show();
                } else {
                    showErrorDialog(response.getMessage());
                }
                break;
        }
    }

    @Override
    public void confirmListener() {
        // Returns early while the previous booking request is still running, so repeated
        // confirmations send nothing new.
        if (mApiClient.isRequestRunning(CONFIRM_HANDYMAN_SUB_SERVICE_ORDER_TAG)) {
            return;
        }

        showProgress();

        // The array always has five slots, and unused slots stay null. For example, with two
        // images it holds the two paths followed by three nulls.
        final String[] images = new String[5];
        for (int i = 0; i < homeAdapter.getImageList().size(); i++) {
            images[i] = homeAdapter.getImageList().get(i).getImagePath();
        }

        // Date and time are joined with one space. The service is identified by
        // SERVICES.HANDYMAN_SERVICE's number and the child service id, and the address by its id.
        mApiClient.bookMaidOrder(CONFIRM_HANDYMAN_SUB_SERVICE_ORDER_TAG,
                getApp().getAuthentication().getToken(),
                SERVICES.HANDYMAN_SERVICE.getNum(),
                handymanServiceDialogDate + " " + this.handymanServiceDialogTime,
                null, null,
                mChildService.getId(),
                selectedAddressResponse.getAddressID(),
                null, null, null, null, null, null, null, null,
                edtWorkScope.getText().toString(), images);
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
        // The map fragment is looked up by the handyManSubServiceMap id each time this is called,
        // not cached.
        return (InlineMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.handyManSubServiceMap);
    }

    @Override
    public RecyclerView getHomeImagesRecyclerView() {
        return homeImages;
    }
}
