/*
 * Collects a cleaning booking and submits it through mApiClient: date, time, frequency, hours,
 * number of cleaners, cleaning materials, instructions, up to five home images and an address.
 * Map, image and progress helpers come from CustomMapActivity, which this class feeds through its
 * getter overrides and inherited fields. An address arrives in onActivityResult, either from a map
 * pick (SELECT_ADDRESS_PLACE_PICKER_CODE) that opens AddEditAddressActivity or from
 * AddressesActivity, and is stored and drawn there. The confirm button validates, then shows the
 * confirmation dialog.
 * confirmListener sends the request tagged CONFIRM_MAID_ORDER_TAG, and the three @Subscribe
 * handlers react only to events with that tag.
 */
package com.cyvirex.neatbeans.activities;

import android.app.Activity;
import android.app.Dialog;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.rey.material.app.DatePickerDialog;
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

public class MaidOrderActivity extends CustomMapActivity{
    private static final String LOGTAG = "MaidOrderActivity";
    /**
     * Request codes for the two address screens. Both share one branch in onActivityResult, so
     * they must stay distinct from SELECT_ADDRESS_PLACE_PICKER_CODE, which the place-picker branch
     * handles.
     */
    private static final int SELECT_ADDRESS_FROM_MAP_SELECTOR_CODE = 3012;
    private static final int SELECT_ADDRESS_SELECTOR_CODE = 3013;
    /**
     * Ties the booking request to its response events. isRequestRunning also checks it to stop a
     * second submission.
     */
    private static final String CONFIRM_MAID_ORDER_TAG = LOGTAG + ".confirmMaidOrderRequest";
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.browseImage)
    Button browseImage;
    @BindView(R.id.homeImages)
    RecyclerView homeImages;
    @BindView(R.id.maidServiceDate)
    Button maidServiceDate;
    @BindView(R.id.maidServiceTime)
    Button maidServiceTime;
    @BindView(R.id.oneOff)
    RadioButton oneOff;
    @BindView(R.id.weekly)
    RadioButton weekly;
    @BindView(R.id.biWeekly)
    RadioButton biWeekly;
    @BindView(R.id.workingTime)
    Spinner workingTime;
    @BindView(R.id.numOfCleaners)
    Spinner numOfCleaners;
    @BindView(R.id.service_type_radio_group)
    RadioGroup serviceTypeRadioGroup;
    @BindView(R.id.cleaning_materials_radio_group)
    RadioGroup cleaningMaterialsRadioGroup;
    @BindView(R.id.cleaningInstruction)
    EditText cleaningInstruction;
    @BindView(R.id.rlCommonAddress)
    RelativeLayout rlCommonAddress;
    @BindView(R.id.rlSelectedCommonAddress)
    RelativeLayout rlSelectedCommonAddress;
    @BindView(R.id.txtCommonName)
    TextView txtCommonName;
    @BindView(R.id.txtCommonPhone)
    TextView txtCommonPhone;
    @BindView(R.id.txtCommonAddress)
    TextView txtCommonAddress;
    @BindView(R.id.titleCommonAddress)
    TextView titleCommonAddress;
    @BindView(R.id.commonConfirmOrder)
    Button commonConfirmOrder;
    @BindView(R.id.materialYes)
    RadioButton materialYes;
    @BindView(R.id.materialNo)
    RadioButton materialNo;

    /**
     * Holds now only briefly: onCreate adds one year to it to compute maxDate.
     */
    Calendar calendar;
    /**
     * Captured once in onCreate and used as the starting values of the time picker, so they do not
     * follow the clock while the screen stays open.
     */
    private int currentHour;
    private int currentMinute;

    FragmentManager fragmentManager;
    private ChildService mChildService;
    /**
     * Spinner items; a position plus one gives the value sent. For example, "3 hr" at position 2
     * gives howLong 3, and the third cleaner entry gives 3.
     */
    String[] workingHour = {"1 hr", "2 hr", "3 hr", "4 hr", "5 hr", "6 hr", "7 hr", "8 hr"};
    Integer[] numOfCleanersAr = {1, 2, 3, 4, 5};

    /**
     * Stay null until the user confirms a picker, which is what validateData tests. They hold the
     * Helper validation formats and are joined with a space to form the booking date-time.
     */
    private String maidServiceDialogDate = null;
    private String maidServiceDialogTime = null;

    /**
     * minDate starts as now and is the day the date picker opens at; each confirmed pick replaces
     * it, while the picker's range still begins today. maxDate is set to one year ahead in onCreate.
     */
    Date minDate = new Date();
    Date maxDate = new Date();

    /**
     * Default-locale formats. Picker output is formatted with these and then parsed or converted
     * back from the same format.
     */
    DateFormat dateFormat = SimpleDateFormat.getDateInstance();
    DateFormat timeFormat = SimpleDateFormat.getTimeInstance();

    /**
     * howOften and needCleaningMaterials are set by onCheckedChanged, the numeric fields and
     * instructions by confirmListener, and selectedAddressResponse by onActivityResult. token is
     * read once in onCreate.
     */
    private Address selectedAddressResponse;
    private String howOften;
    private int howLong;
    private int numberOfCleaners;
    private String needCleaningMaterials;
    private int serviceID;
    private String cleaningInstructions;
    private String token;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maid_order);
        ButterKnife.bind(this);
        // Read later for the toolbar title and for the id sent with the booking. Neither use
        // checks for null.
        mChildService =
                getIntent().getParcelableExtra("child_service_instance");

        // Sets inherited fields (progressView, imageHelper, homeAdapter) that the parent's
        // progress and image methods use. The adapter shares imageListAr with the parent.
        progressView = getLoadingDialog();
        imageHelper = new ImageUtil(this);
        token = getApp().getAuthentication().getToken();
        // A horizontal strip showing the chosen home images.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        homeImages.setLayoutManager(manager);
        homeAdapter = new HomeImagesRecyclerAdapter(this, true);
        homeAdapter.setImageList(imageListAr);
        homeImages.setAdapter(homeAdapter);


        setSupportActionBar(toolbar);
        toolbar.setTitle(mChildService.getItemName());
        centerTitle(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fragmentManager = getSupportFragmentManager();
        // Hour and minute are read before the year is added, because the same calendar is then
        // moved to produce maxDate.
        calendar = Calendar.getInstance();
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendar.get(Calendar.MINUTE);
        calendar.add(Calendar.YEAR, 1);
        maxDate.setTime(calendar.getTime().getTime());
        ArrayAdapter<String> workingHourAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, workingHour);
        workingHourAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        workingTime.setAdapter(workingHourAdapter);
        // Position 0 makes the defaults 1 hour and 1 cleaner.
        workingTime.setSelection(0);

        ArrayAdapter<Integer> numOfCleanerAdapter = new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_item, numOfCleanersAr);
        numOfCleanerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        numOfCleaners.setAdapter(numOfCleanerAdapter);
        numOfCleaners.setSelection(0);

        // ButterKnife.bind already attached onCheckedChanged, so checking these runs it and gives
        // howOften and needCleaningMaterials their initial values. This must stay after bind.
        oneOff.setChecked(true);
        materialYes.setChecked(true);
        // The marker icon must be assigned before initMap and before any address marker is drawn.
        addressSelectionIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_pick_up_pin);
        initRecyclerView();
        initMap();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back. The method returns true for every item, so it consumes
        // all menu clicks.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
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
        // Looked up on every call rather than cached.
        return (InlineMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment);
    }

    @Override
    public RecyclerView getHomeImagesRecyclerView() {
        return homeImages;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled; a cancelled result goes straight to super.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // place picked on the map
                case SELECT_ADDRESS_PLACE_PICKER_CODE:
                    Place selectedPlace = PlacePicker.getPlace(this, data);
                    final CharSequence address = selectedPlace.getAddress();
                    setAddressMarker(selectedPlace.getLatLng());
                    addressSelectionMarker.showInfoWindow();
                    Intent it = new Intent(this, AddEditAddressActivity.class);
                    it.putExtra("lat_long_from_map", selectedPlace.getLatLng());
                    if (address != null && address.length() > 0) {
                        it.putExtra("address_selection", address);
                    }
                    startActivityForResult(it, SELECT_ADDRESS_FROM_MAP_SELECTOR_CODE);
                    break;
                case SELECT_ADDRESS_FROM_MAP_SELECTOR_CODE:
                case SELECT_ADDRESS_SELECTOR_CODE:
                    // Both address screens return the chosen Address under "address_selection".
                    // The marker moves only when getMapLatLng can derive coordinates.
                    selectedAddressResponse = data.getParcelableExtra("address_selection");
                    if (getMapLatLng(selectedAddressResponse) != null) {
                        setAddressMarker(getMapLatLng(selectedAddressResponse));
                    }
                    // The leading spaces indent the text inside the address card, which becomes
                    // visible once an address exists.
                    txtCommonAddress.setText("  " + selectedAddressResponse.getAddress().trim() + "\n  " + selectedAddressResponse.getCity().trim());
                    txtCommonName.setText(selectedAddressResponse.getName());
                    txtCommonPhone.setText("  " + selectedAddressResponse.getMobile().trim());
                    rlSelectedCommonAddress.setVisibility(View.VISIBLE);
                    // Clears the info-window listener, then registers the parent's
                    // onInfoWindowClickListener again on the map.
                    getGoogleMap().setOnInfoWindowClickListener(null);
                    getGoogleMap().setOnInfoWindowClickListener(onInfoWindowClickListener);
                    break;
            }
        }
        // super is called for every result, including the codes handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onEventMainThread(ApiErrorEvent event) {
        // Events with other tags are ignored. Dismissing here closes the progress dialog that
        // confirmListener opened.
        switch (event.getRequestTag()) {
            case CONFIRM_MAID_ORDER_TAG:
                dismissProgress();
                showErrorDialog(getString(R.string.error_server_problem));
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ApiErrorWithMessageEvent event) {
        switch (event.getRequestTag()) {
            case CONFIRM_MAID_ORDER_TAG:
                dismissProgress();
                showErrorDialog(event.getResultMsgUser());
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(CommonApiResponse response) {
        switch (response.getRequestTag()) {
            case CONFIRM_MAID_ORDER_TAG:
                dismissProgress();
                // Status "1" means success and shows a non-cancelable dialog with the server
                // message. Its button returns to HomeScreenActivity, where CLEAR_TOP with
                // SINGLE_TOP reuses an existing instance and drops the activities above it, then
                // this one finishes. Any other status shows the message as an error.
                if (response.getStatus().equals("1")) {
                    final Dialog confirmDialog = new Dialog(this);
                    confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    confirmDialog.setContentView(R.layout.dialog_err_message);
                    confirmDialog.setCancelable(false);
                    TextView errMessage = (TextView) confirmDialog.findViewById(R.id.errMessage);
                    errMessage.setText(response.getMessage());
                    Button okBtn = (Button) confirmDialog.findViewById(R.id.errButton);
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            Intent it = new Intent(MaidOrderActivity.this, HomeScreenActivity.class);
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
        // Spinner positions are zero-based, so position 2 becomes 3.
        howLong = (workingTime.getSelectedItemPosition() + 1);
        numberOfCleaners = (numOfCleaners.getSelectedItemPosition() + 1);
        serviceID = SERVICES.CLEANING_AND_MAID_SERVICE.getNum();
        cleaningInstructions = cleaningInstruction.getText().toString();
        // While a request with this tag is running, another confirmation does nothing.
        if (!mApiClient.isRequestRunning(CONFIRM_MAID_ORDER_TAG)) {
            showProgress();
            // Five fixed slots, filled in adapter order; slots without an image stay null.
            // browseImage opens the chooser only while fewer than five images are held.
            String[] images = new String[5];
            for (int i = 0; i < homeAdapter.getImageList().size(); i++) {
                images[i] = homeAdapter.getImageList().get(i).getImagePath();
            }
            // Date and time are joined with a space, for example the converted date, a space, then
            // the converted time. Numeric values are sent as strings through "" concatenation.
            mApiClient.bookMaidOrder(CONFIRM_MAID_ORDER_TAG, token, serviceID, (maidServiceDialogDate + " " + maidServiceDialogTime),
                    null, null, mChildService.getId(), selectedAddressResponse.getAddressID(), null, null,
                    "" + howOften, "" + howLong, "" + numberOfCleaners, needCleaningMaterials, cleaningInstructions, null, null, images);
        }
    }

    @OnCheckedChanged({R.id.oneOff, R.id.weekly, R.id.biWeekly, R.id.materialYes, R.id.materialNo})
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The checked button turns white and the unchecked one grey. The RadioGroup unchecks the
        // previous button, which calls back here with false.
        if (isChecked) {
            button.setTextColor(getResources().getColor(R.color.white));
            switch (button.getId()) {
                case R.id.oneOff:
                    // howOften takes the button's displayed label, while materials use fixed "Yes"
                    // or "No".
                    howOften = oneOff.getText().toString();
                    break;
                case R.id.weekly:
                    howOften = weekly.getText().toString();
                    break;
                case R.id.biWeekly:
                    howOften = biWeekly.getText().toString();
                    break;
                case R.id.materialYes:
                    needCleaningMaterials = "Yes";
                    break;
                case R.id.materialNo:
                    needCleaningMaterials = "No";
                    break;
            }
        } else {
            button.setTextColor(getResources().getColor(R.color.hint_grey));
        }
    }

    @OnClick({R.id.maidServiceDate, R.id.maidServiceTime,
            R.id.rlCommonAddress, R.id.commonConfirmOrder, R.id.browseImage})
    public void onClick(View view) {
        // builder stays null for the address, confirm and browse cases. They return early, so only
        // the two picker cases reach the DialogFragment at the end.
        com.rey.material.app.Dialog.Builder builder = null;
        switch (view.getId()) {
            case R.id.maidServiceDate:
                builder = new DatePickerDialog.Builder(R.style.Material_App_Dialog_DatePicker_Light) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
                        String date = dialog.getFormattedDate(dateFormat);
                        try {
                            // The chosen date is where later openings start, though earlier days
                            // stay open. If parsing fails, the previous minDate is kept.
                            minDate = dateFormat.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        maidServiceDate.setText(date);
                        // The button shows the locale format, while the stored value is converted
                        // to Helper.validationDateFormat.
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
                builder.positiveAction(getString(R.string.str_ok))
                        .negativeAction(getString(R.string.str_cancel));
                ((DatePickerDialog.Builder) builder).dateRange(new Date().getTime(), maxDate.getTime()).date(minDate.getTime());
                break;
            case R.id.maidServiceTime:
                builder = new TimePickerDialog.Builder(R.style.Material_App_Dialog_TimePicker_Light, 24, 0) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        TimePickerDialog dialog = (TimePickerDialog) fragment.getDialog();
                        maidServiceTime.setText(dialog.getFormattedTime(timeFormat));
                        // The time goes through the same flow: it is displayed in timeFormat and
                        // stored in Helper.validationTimeFormat.
                        maidServiceDialogTime = Helper.changeDateFormat(timeFormat, Helper.validationTimeFormat, dialog.getFormattedTime(timeFormat));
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
            case R.id.rlCommonAddress:
                Intent intent = new Intent();
                intent.setClass(this, AddressesActivity.class);
                // The flag opens AddressesActivity for choosing an address, and the result returns
                // under SELECT_ADDRESS_SELECTOR_CODE.
                intent.putExtra("address_selection", true);
                startActivityForResult(intent, SELECT_ADDRESS_SELECTOR_CODE);
                return;
            case R.id.commonConfirmOrder:
                // The confirmation dialog appears only after date, time and address pass
                // validation.
                if (validateData()) {
                    showConfirmDialog();
                }
                return;
            case R.id.browseImage:
                // The limit of five matches the five image slots that confirmListener fills.
                if (homeAdapter.getImageList().size() < 5) {
                    showImageChooserDialog();
                } else {
                    showErrorDialog(getString(R.string.error_image_limit));
                }
                return;
        }
        // Shows the date or time picker built above.
        DialogFragment fragment = DialogFragment.newInstance(builder);
        fragment.show(fragmentManager, null);
    }

    /**
     * Checks date, then time, then address, and shows only the first missing field's error.
     * Returns true only when all three are set.
     */
    private boolean validateData() {
        if (maidServiceDialogDate == null) {
            showErrorDialog(getString(R.string.error_empty_service_date));
        } else if (maidServiceDialogTime == null) {
            showErrorDialog(getString(R.string.error_empty_service_time));
        } else if (selectedAddressResponse == null) {
            showErrorDialog(getString(R.string.error_empty_service_address));
        } else {
            return true;
        }
        return false;
    }
}
