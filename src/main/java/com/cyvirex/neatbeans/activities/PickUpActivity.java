/*
 * Collects a pick-up and a delivery address, plus a date and time for each, and shows both spots
 * as pins on an embedded Google map. It then submits the order as JSON through the base activity's
 * API client. Addresses arrive in onActivityResult, either from an address list screen or from a
 * place picker followed by an address editor; each result fills an address panel and moves a pin.
 * Until an address is chosen, the pins follow the device location. That location comes from a
 * GoogleApiClient, which is built only after the map is ready and location permission is granted.
 * Confirming runs validateData before showConfirmDialog; confirmListener sends the order, and the
 * server reply comes back as EventBus events matched by CONFIRM_LAUNDRY_ORDER_REQUEST_TAG.
 */
package com.cyvirex.neatbeans.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.rey.material.app.DatePickerDialog;
import com.rey.material.app.DialogFragment;
import com.rey.material.app.TimePickerDialog;
import com.rey.material.widget.CheckBox;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.Button;
import com.cyvirex.neatbeans.control.views.TextView;
import com.cyvirex.neatbeans.fragments.InlineMapFragment;
import com.cyvirex.neatbeans.interfaces.PermissionResult;
import com.cyvirex.neatbeans.network.events.ApiErrorEvent;
import com.cyvirex.neatbeans.network.events.ApiErrorWithMessageEvent;
import com.cyvirex.neatbeans.network.responses.Address;
import com.cyvirex.neatbeans.network.responses.CommonApiResponse;
import com.cyvirex.neatbeans.network.responses.LaundryData;
import com.cyvirex.neatbeans.network.responses.ServiceDesc;
import com.cyvirex.neatbeans.utils.Helper;
import com.cyvirex.neatbeans.utils.SERVICES;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;

/**
 * Pick-Up screen activity which contains address and time picker screens for
 * Pick-Up and delivery
 */
public class PickUpActivity extends AbstractOrderActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    public static final String LOGTAG = "PickUpActivity";

    /**
     * Request codes for startActivityForResult, which onActivityResult uses to tell results apart,
     * so every code must stay distinct. 3001 and 3002 are place-picker results, 3003 and 3004 the
     * address list, and 3006 and 3007 the address editor opened after a place pick.
     */
    private static final int PICK_UP_PLACE_PICKER_CODE = 3001, DELIVER_PLACE_PICKER_CODE = 3002;
    private static final int PICK_UP_ADDRESS_SELECTOR_CODE = 3003, DELIVER_ADDRESS_SELECTOR_CODE = 3004;
    private static final int PICK_UP_ADDRESS_FROM_MAP_SELECTOR_CODE = 3006, DELIVER_ADDRESS_FROM_MAP_SELECTOR_CODE = 3007;
    /**
     * Code for the system location-settings dialog. onActivityResult has no case for it, so an OK
     * result only reaches the checkbox sync at the end of that method.
     */
    private static final int REQUEST_LOCATION = 3005;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rlDeliveryAddress)
    RelativeLayout rlDeliveryAddress;
    @BindView(R.id.rlPickUpAddress)
    RelativeLayout rlPickUpAddress;
    @BindView(R.id.rlSelectedPickUpAddress)
    RelativeLayout rlSelectedPickUpAddress;
    @BindView(R.id.rlSelectedDeliveryAddress)
    RelativeLayout rlSelectedDeliveryAddress;
    @BindView(R.id.pickUpDate)
    Button pickUpDate;
    @BindView(R.id.pickUpTime)
    Button pickUpTime;
    @BindView(R.id.deliveryDate)
    Button deliveryDate;
    @BindView(R.id.deliveryTime)
    Button deliveryTime;
    @BindView(R.id.pickUpConfirmOrder)
    Button pickUpConfirmOrder;
    @BindView(R.id.txtDeliveryName)
    TextView txtDeliveryName;
    @BindView(R.id.txtDeliveryPhone)
    TextView txtDeliveryPhone;
    @BindView(R.id.txtDeliveryAddress)
    TextView txtDeliveryAddress;
    @BindView(R.id.txtPickUpName)
    TextView txtPickUpName;
    @BindView(R.id.txtPickUpPhone)
    TextView txtPickUpPhone;
    @BindView(R.id.txtPickUpAddress)
    TextView txtPickUpAddress;
    @BindView(R.id.cbSameAsAbove)
    CheckBox cbSameAsAbove;
    @BindView(R.id.llDeliveryDate)
    LinearLayout llDeliveryDate;
    @BindView(R.id.browseImage)
    Button browseImage;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.imgDeliveryAddress)
    ImageView imgDeliveryAddress;
    @BindView(R.id.imgPickUpAddress)
    ImageView imgPickUpAddress;
    @BindView(R.id.moveInOutPortion)
    LinearLayout moveInOutPortion;
    @BindView(R.id.moveInOutScopeOfWork)
    EditText moveInOutScopeOfWork;
    @BindView(R.id.titlePickUpAddress)
    TextView titlePickUpAddress;
    @BindView(R.id.titleDeliveryAddress)
    TextView titleDeliveryAddress;
    @BindView(R.id.homeImages)
    RecyclerView homeImages;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    /**
     * minDate starts at creation time and later becomes the chosen pick-up date; it is the lower
     * bound of both date pickers. maxDate is set in onCreate to one year after creation.
     */
    Date minDate = new Date(), maxDate = new Date();
    /**
     * Locale display formats: they render picker values on the buttons and are passed to
     * Helper.changeDateFormat together with Helper's validation formats.
     */
    DateFormat dateFormat = SimpleDateFormat.getDateInstance();
    DateFormat timeFormat = DateFormat.getTimeInstance();
    Calendar calendar;
    FragmentManager fragmentManager;
    /**
     * Hour and minute at creation, used as the starting value of both time pickers. For example,
     * on a screen opened at 14:05 both pickers start at 14:05.
     */
    int currentHour, currentMinute;
    /**
     * Filled by validateData, which parses the stored date and time strings; currentDateObj is the
     * moment of that validation.
     */
    Date pickUpParsedDate, deliveryParsedDate, currentDateObj;
    /**
     * The Address chosen for each leg. The delivery field may hold the very same object as pick-up
     * when the same-as-above checkbox copies it.
     */
    public Address pickUpAddressResponse, deliverAddressResponse;
    // Marker icons of pick up and deliver location
    private BitmapDescriptor pickUpIcon, deliverIcon;
    // Marker of pick up and deliver location
    private Marker pickUpMarker = null, deliverMarker = null;
    /**
     * Each flag becomes true once a pin is placed from a chosen address, and from then on
     * updateLocation no longer moves that pin. No code here ever sets them back to false.
     */
    private boolean isPickUpLocationSet = false, isDeliverLocationSet = false;
    /**
     * Sent as a string in every order; this class never reassigns it.
     */
    private int serviceId = SERVICES.LAUNDRY_AND_DRYCLEANING.getNum();
    private TimePickerDialog pickUpTimeDialog, deliveryTimeDialog;
    /**
     * Date and time strings in Helper's validation formats, later joined with a space and parsed
     * in validateData. A null value means the user has not picked that value yet.
     */
    public String pickUpDialogDate = null, pickUpDialogTime = null, deliveryDialogDate = null, deliveryDialogTime = null;
    private ArrayList<ServiceDesc> serviceDescription;
    /**
     * Loading dialog created once in onCreate and shared by showProgress and dismissProgress.
     */
    private Dialog progressView = null;
    /**
     * Request tag for confirming laundry order
     */
    public static final String CONFIRM_LAUNDRY_ORDER_REQUEST_TAG = "PickUpActivity.confirmLaundryOrderRequest";
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    /**
     * mLocationRequest stays null until onConnected creates it, and requestLocationUpdates checks
     * for that. INTERVAL below is 100000 ms, which is 100 s; FASTEST_INTERVAL lets updates arrive
     * as often as every 2 s when other clients request them faster.
     */
    private LocationRequest mLocationRequest;
    // Update frequency in milliseconds
    private static final long INTERVAL = 100000L;
    // The fastest update frequency in milliseconds
    private static final long FASTEST_INTERVAL = 2000L;

    private GoogleMap mGoogleMap;
    private InlineMapFragment mapFragment;
    /**
     * The box around both pins: setViewPortToBounds computes it and onCameraChangeListener reads
     * it.
     */
    private LatLngBounds.Builder mapBuilder;
    private LatLngBounds mapBounds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, because binding looks up every
        // @BindView field in it; those fields are null until the bind.
        setContentView(R.layout.activity_pick_up);
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        // Service list handed over by the previous screen. It is null when the extra is absent and
        // is copied unchanged into the order.
        if (bundle != null && bundle.containsKey("laundry_service_list")) {
            serviceDescription = (ArrayList<ServiceDesc>) bundle.getSerializable("laundry_service_list");
        } else {
            serviceDescription = null;
        }
        progressView = getLoadingDialog();
        fragmentManager = getSupportFragmentManager();
        // Hour and minute are read before a year is added, so they reflect the current time.
        // Example: on a screen opened at 14:05, maxDate becomes 14:05 one year later.
        calendar = Calendar.getInstance();
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendar.get(Calendar.MINUTE);
        calendar.add(Calendar.YEAR, 1);
        maxDate.setTime(calendar.getTime().getTime());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(R.string.str_pick_up_title);
        centerTitle(toolbar);
        // The icons are built once and reused for every pin, including the pins placed by location
        // updates.
        pickUpIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_pick_up_pin);
        deliverIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_deliver_pin);
        // Runs last because the map-ready path leads to setUpMap and updateLocation, which need
        // the bound views and the icons above.
        initMap();
    }

    /**
     * receive error response type 1
     *
     * @param event error response type 1
     */
    @Subscribe
    public void onEventMainThread(ApiErrorEvent event) {
        // EventBus delivers every ApiErrorEvent here; the tag switch keeps only this screen's
        // order request and ignores the rest. Switching on a null String throws
        // NullPointerException, so posted events must carry a tag.
        switch (event.getRequestTag()) {
            case CONFIRM_LAUNDRY_ORDER_REQUEST_TAG: {
                // The progress shown by confirmListener is dismissed on every reply path: both
                // error events and the response.
                dismissProgress();
                showErrorDialog(getString(R.string.error_server_problem));
                break;
            }
            default:
                break;

        }
    }

    /**
     * receive error response type 2
     *
     * @param event error response type 2
     */
    @Subscribe
    public void onEventMainThread(ApiErrorWithMessageEvent event) {
        switch (event.getRequestTag()) {
            case CONFIRM_LAUNDRY_ORDER_REQUEST_TAG: {
                dismissProgress();
                // Unlike the type 1 error, this shows the user-facing message carried by the event
                // instead of a fixed string.
                showErrorDialog(event.getResultMsgUser());
                break;
            }
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(CommonApiResponse response) {
        switch (response.getRequestTag()) {
            case CONFIRM_LAUNDRY_ORDER_REQUEST_TAG: {
                dismissProgress();
                // A status of "1" is the success case; any other status shows the server message
                // as an error and keeps the user on this screen.
                if (response.getStatus().equals("1")) {
                    final Dialog confirmDialog = new com.rey.material.app.Dialog(PickUpActivity.this);
                    confirmDialog.setContentView(R.layout.dialog_err_message);
                    // The dialog is not cancelable, so its OK button is the only way out, and OK
                    // leaves the screen.
                    confirmDialog.setCancelable(false);
                    TextView errMessage = (TextView) confirmDialog.findViewById(R.id.errMessage);
                    errMessage.setText(response.getMessage());
                    Button okBtn = (Button) confirmDialog.findViewById(R.id.errButton);
                    okBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            Intent it = new Intent(PickUpActivity.this, HomeScreenActivity.class);
                            // CLEAR_TOP with SINGLE_TOP brings an existing HomeScreenActivity to
                            // the front and removes the activities above it; finish ends this
                            // screen in any case.
                            it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
            default:
                break;

        }
    }

    @OnCheckedChanged(R.id.cbSameAsAbove)
    public void onCheckedChanged(CompoundButton button, boolean selected) {
        // Acts only when the box becomes checked and a pick-up panel is showing. Unchecking leaves
        // the delivery address as it is. onActivityResult also fires this handler through
        // setChecked.
        if (cbSameAsAbove.isChecked()) {
            if (rlSelectedPickUpAddress.getVisibility() == View.VISIBLE) {
                rlSelectedDeliveryAddress.setVisibility(View.VISIBLE);
                txtDeliveryAddress.setText(txtPickUpAddress.getText());
                txtDeliveryName.setText(txtPickUpName.getText());
                txtDeliveryPhone.setText(txtPickUpPhone.getText());
                imgDeliveryAddress.setVisibility(View.VISIBLE);
                imgPickUpAddress.setVisibility(View.VISIBLE);
                // Delivery now refers to the same Address object, so both legs send the same
                // addressID.
                deliverAddressResponse = pickUpAddressResponse;
                // The delivery pin moves only when the pick-up coordinates parse; otherwise only
                // the text panel is copied.
                if (getMapLatLng(pickUpAddressResponse) != null) {
                    setDeliveryMarker(getMapLatLng(pickUpAddressResponse));
                }
            }
        }
    }

    @Override
    public void confirmListener() {
        LaundryData laundryData = new LaundryData();
        // Reads both addresses and all four date and time strings without null checks;
        // validateData ensures they are set before showConfirmDialog is reached.
        laundryData.setAddressID1(pickUpAddressResponse.getAddressID());
        laundryData.setAddressID2(deliverAddressResponse.getAddressID());
        laundryData.setServiceDesc(serviceDescription);
        // The date and time are joined with one space, the same shape that validateData parses
        // with validationDateTimeFormat.
        laundryData.setPickUpDateTime(pickUpDialogDate + " " + pickUpDialogTime);
        laundryData.setDeliveryDateTime(deliveryDialogDate + " " + deliveryDialogTime);
        laundryData.setToken(getApp().getAuthentication().getToken());
        laundryData.setServiceID(String.valueOf(serviceId));

        Gson gson = new Gson();
        String apiData = gson.toJson(laundryData);
        // Blocks duplicate submissions: while a request with this tag is running, another confirm
        // sends nothing and shows no new loader.
        if (!mApiClient.isRequestRunning(CONFIRM_LAUNDRY_ORDER_REQUEST_TAG)) {
            showProgress();
            mApiClient.confirmLaundryOrder(CONFIRM_LAUNDRY_ORDER_REQUEST_TAG, apiData);
        }
    }

    /**
     * Remove loader
     */
    protected void dismissProgress() {
        progressView.dismiss();
    }

    /**
     * Display loader
     */
    protected void showProgress() {
        // The visibility check stops a second show when the loader is already on screen.
        if (!progressView.isShowing())
            progressView.show();
    }

    /**
     * Validate data entered by user
     *
     * @return true if valid false in other cases
     */
    public Boolean validateData() {
        try {
            // Parsing happens before the null checks. A ParseException is only logged, and the
            // null checks below then report which value is missing.
            pickUpParsedDate = Helper.validationDateTimeFormat.parse(pickUpDialogDate + " " + pickUpDialogTime);
            deliveryParsedDate = Helper.validationDateTimeFormat.parse(deliveryDialogDate + " " + deliveryDialogTime);
            currentDateObj = new Date();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The first failing check shows its message and the method returns false, so the order of
        // checks decides which error the user sees. Missing values win over address and time-order
        // errors.
        if (pickUpDialogDate == null) {
            this.showErrorDialog(getString(R.string.error_empty_pick_up_date));
        } else if (pickUpDialogTime == null) {
            this.showErrorDialog(getString(R.string.error_empty_pick_up_time));
        } else if (deliveryDialogDate == null) {
            this.showErrorDialog(getString(R.string.error_empty_delivery_date));
        } else if (deliveryDialogTime == null) {
            this.showErrorDialog(getString(R.string.error_empty_delivery_time));
        } else if (rlSelectedPickUpAddress.getVisibility() == View.GONE) {
            this.showErrorDialog(getString(R.string.error_empty_pick_up_address));
        } else if (rlSelectedDeliveryAddress.getVisibility() == View.GONE) {
            this.showErrorDialog(getString(R.string.error_empty_delivery_address));
        } else if (pickUpDialogDate != null && pickUpParsedDate.compareTo(currentDateObj) < 0) {
            showErrorDialog(getString(R.string.error_wrong_pick_up_date));
        } else if (pickUpParsedDate != null && deliveryParsedDate != null &&
                deliveryParsedDate.compareTo(pickUpParsedDate) < 0) {
            showErrorDialog(getString(R.string.error_wrong_delivery_date));
        } else {
            return true;
        }
        return false;
    }

    @OnClick({R.id.pickUpConfirmOrder})
    public void onClick() {
        // Shows the confirm dialog only when every check passes; otherwise validateData has
        // already shown the error.
        if (validateData()) {
            this.showConfirmDialog();

        }
    }

    @OnClick({R.id.pickUpDate, R.id.pickUpTime, R.id.rlPickUpAddress, R.id.rlDeliveryAddress, R.id.deliveryDate, R.id.deliveryTime})
    public void onClick(View v) {
        // builder stays null only for the two address rows, and those return before the dialog is
        // shown.
        com.rey.material.app.Dialog.Builder builder = null;
        // The intent is prepared for every click but used only by the address rows. The chosen
        // Address comes back under the same "address_selection" key as a parcelable extra, read in
        // onActivityResult.
        Intent intent = new Intent();
        intent.setClass(this, AddressesActivity.class);
        intent.putExtra("address_selection", true);
        switch (v.getId()) {
            case R.id.pickUpDate:
                builder = new DatePickerDialog.Builder(R.style.Material_App_Dialog_DatePicker_Light) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
                        String date = dialog.getFormattedDate(dateFormat);
                        try {
                            // The chosen pick-up date becomes minDate, so date pickers opened
                            // later, including the delivery one, cannot go earlier. On a parse
                            // failure the old bound stays.
                            minDate = dateFormat.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        pickUpDate.setText(date);
                        // The button shows the locale text, and the stored string is the form that
                        // validateData parses.
                        pickUpDialogDate = Helper.changeDateFormat(dateFormat, Helper.validationDateFormat, date);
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
                ((DatePickerDialog.Builder) builder).dateRange(minDate.getTime(), maxDate.getTime());
                break;
            case R.id.pickUpTime:
                // The hour and minute given to the constructor are replaced below by the
                // creation-time hour and minute.
                builder = new TimePickerDialog.Builder(R.style.Material_App_Dialog_TimePicker_Light, 24, 0) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        pickUpTimeDialog = (TimePickerDialog) fragment.getDialog();
                        pickUpTime.setText(pickUpTimeDialog.getFormattedTime(timeFormat));
                        // The formatted time is converted into Helper.validationTimeFormat so it
                        // joins the stored date in the shape validateData expects.
                        pickUpDialogTime = Helper.changeDateFormat(timeFormat, Helper.validationTimeFormat,
                                pickUpTimeDialog.getFormattedTime(timeFormat));
                        fragment.dismiss();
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
            case R.id.deliveryDate:
                builder = new DatePickerDialog.Builder(R.style.Material_App_Dialog_DatePicker_Light) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
                        String date = dialog.getFormattedDate(dateFormat);
                        // Unlike the pick-up date, the delivery date does not change minDate.
                        deliveryDate.setText(date);
                        deliveryDialogDate = Helper.changeDateFormat(dateFormat, Helper.validationDateFormat, date);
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
                ((DatePickerDialog.Builder) builder).dateRange(minDate.getTime(), maxDate.getTime());
                break;
            case R.id.deliveryTime:
                builder = new TimePickerDialog.Builder(R.style.Material_App_Dialog_TimePicker_Light, 24, 0) {
                    @Override
                    public void onPositiveActionClicked(DialogFragment fragment) {
                        deliveryTimeDialog = (TimePickerDialog) fragment.getDialog();
                        deliveryTime.setText(deliveryTimeDialog.getFormattedTime(timeFormat));
                        // Stored the same way as the pick-up time, so the pair forms a valid
                        // delivery date-time for validateData.
                        deliveryDialogTime = Helper.changeDateFormat(timeFormat, Helper.validationTimeFormat,
                                deliveryTimeDialog.getFormattedTime(timeFormat));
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
                ((TimePickerDialog.Builder) builder).hour(currentHour).minute(currentMinute);
                break;
            case R.id.rlPickUpAddress:
                // The address rows open the address list for a result and return at once, with no
                // dialog.
                startActivityForResult(intent, PICK_UP_ADDRESS_SELECTOR_CODE);
                return;
            case R.id.rlDeliveryAddress:
                startActivityForResult(intent, DELIVER_ADDRESS_SELECTOR_CODE);
                return;
            default:
                break;
        }
        // All six annotated ids are handled above, so builder is non-null here.
        DialogFragment fragment = DialogFragment.newInstance(builder);
        try {
            // FragmentManager throws IllegalStateException when the activity's state has already
            // been saved. The exception is swallowed and no dialog appears.
            fragment.show(fragmentManager, null);
        } catch (IllegalStateException e) {
        }

    }

    /**
     * Init Google MAP
     */
    private void initMap() {
        // The map fragment comes from the layout. Its touch callback keeps the enclosing
        // ScrollView from taking over map drag gestures.
        mapFragment = (InlineMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        mapFragment.setListener(new InlineMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
        // mGoogleMap stays null until this callback, so all map and location setup starts from
        // here.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                updatePermission();
            }
        });
    }

    /**
     * Check for Permission of MAP
     */
    private void updatePermission() {
        // Coarse and fine location are requested together. If the user denies them, nothing
        // further runs: the map has no location layer, no location client is built, and pins come
        // only from chosen addresses.
        if (!hasMapPermission()) {
            askCompactPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionResult() {
                @Override
                public void permissionGranted() {
                    setUpMap();
                }

                @Override
                public void permissionDenied() {
                }

                @Override
                public void permissionForeverDenied() {
                }
            });
        } else
            setUpMap();
    }

    /**
     * Check whether the location permissions for MAP are granted
     *
     * @return true if granted else false
     */
    private boolean hasMapPermission() {
        return isPermissionsGranted(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION});
    }

    /**
     * Set configuration of MAP
     */
    private void setUpMap() {
        // Reached only through onMapReady, so mGoogleMap is set by now.
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        if (hasMapPermission()) {
            // setMyLocationEnabled throws SecurityException without a location permission, so the
            // permission is checked again here.
            mGoogleMap.setMyLocationEnabled(true);
        }
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
        mGoogleMap.getUiSettings().setCompassEnabled(true);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(true);
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);
        // Zooms to level 15 over 5000 ms. Later pin moves keep whatever zoom is current.
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(15), 5000, null);
        // A tap on a pin's info window opens the place picker for that pin.
        mGoogleMap.setOnInfoWindowClickListener(onInfoWindowClickListener);
        enableLoc();
        // On the first call mLocationRequest is still null, so this does nothing; onConnected
        // builds the request and calls this again.
        requestLocationUpdates();
    }

    private void requestLocationUpdates() {
        // All three conditions must hold before the fused API is called: a client exists, a
        // request exists and permission is granted.
        if (mGoogleApiClient != null && mLocationRequest != null && hasMapPermission()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    /**
     * Check for location availability
     */
    private void enableLoc() {
        // The client is built once; later calls skip the whole block, including the settings
        // check.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                    .addConnectionCallbacks(PickUpActivity.this).addOnConnectionFailedListener(this).build();
            mGoogleApiClient.connect();
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // This request only asks whether device settings allow high-accuracy updates every 30
            // s, or every 5 s at fastest. The updates actually received use the request built in
            // onConnected.
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);

            // Called right after connect; the PendingResult delivers its callback once the check
            // completes.
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(@NonNull LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    // Only RESOLUTION_REQUIRED is acted on: it shows the system settings dialog,
                    // whose answer returns to onActivityResult with REQUEST_LOCATION. Success and
                    // unfixable settings fall through to the default case.
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // Location settings are not satisfied. But could be fixed by showing the user
                            // a dialog.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                status.startResolutionForResult(PickUpActivity.this, REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back. The method returns true for every item, so it consumes
        // all menu selections.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * Set pick up markers on Google MAP
     *
     * @param pickUpPlace position of the pick up marker
     */
    private void setPickUpMarker(LatLng pickUpPlace) {
        // The flag is set first so that later location updates leave this pin alone.
        isPickUpLocationSet = true;
        // Removing the old marker keeps exactly one pick-up pin on the map.
        if (pickUpMarker != null) {
            pickUpMarker.remove();
        }
        pickUpMarker = mGoogleMap.addMarker(new MarkerOptions().position(pickUpPlace).title(
                getString(R.string.str_pick_up_location)).icon(pickUpIcon));
        // The camera jumps and then animates to the same target at the current zoom. The resulting
        // camera change can trigger the one-shot listener installed by setViewPortToBounds.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(pickUpPlace));
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(pickUpPlace)
                .zoom(mGoogleMap.getCameraPosition().zoom)
                .build();
        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Set deliver markers on Google MAP
     *
     * @param deliverPlace position of the deliver marker
     */
    private void setDeliveryMarker(LatLng deliverPlace) {
        // The flag is set first so that updateLocation stops moving the delivery pin to the device
        // position.
        isDeliverLocationSet = true;
        if (deliverMarker != null) {
            deliverMarker.remove();
        }
        // Adds the new marker after removing any old one, so only one delivery pin exists at a
        // time.
        deliverMarker = mGoogleMap.addMarker(new MarkerOptions().position(deliverPlace).title(
                getString(R.string.str_delivery_location)).icon(deliverIcon));

        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(deliverPlace));
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(deliverPlace)
                .zoom(mGoogleMap.getCameraPosition().zoom)
                .build();

        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Get Long and Lat for location for MAP
     *
     * @param address address holding the coordinates
     * @return the coordinates, or null if they can't be parsed
     */
    private LatLng getMapLatLng(Address address) {
        // Example: lat "12.97" and lng "77.59" give LatLng(12.97, 77.59). An empty string or "abc"
        // throws NumberFormatException and gives null, and callers then skip the pin.
        LatLng latLng = null;
        try {
            latLng = new LatLng(Double.parseDouble(address.getLat()),
                    Double.parseDouble(address.getLng()));
        } catch (NumberFormatException nfe) {
            latLng = null;
            nfe.printStackTrace();
        }
        return latLng;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results, including cancelled pickers and editors, go to the base class and change
        // nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_UP_PLACE_PICKER_CODE:
                    // The order is: place the pin, open its info window, then start the editor
                    // preloaded with the coordinates and, when present, the place's address text.
                    Place pickUpPlace = PlacePicker.getPlace(this, data);
                    CharSequence address = pickUpPlace.getAddress();
                    setPickUpMarker(pickUpPlace.getLatLng());
                    pickUpMarker.showInfoWindow();
                    Intent it = new Intent(this, AddEditAddressActivity.class);
                    it.putExtra("lat_long_from_map", pickUpPlace.getLatLng());
                    if (address != null && address.length() > 0) {
                        it.putExtra("address_selection", address);
                    }
                    // The editor's result comes back under the from-map code and is handled the
                    // same way as a pick from the address list.
                    startActivityForResult(it, PICK_UP_ADDRESS_FROM_MAP_SELECTOR_CODE);
                    // Fits the view to both pins through the one-shot camera listener.
                    setViewPortToBounds();
                    break;
                case DELIVER_PLACE_PICKER_CODE:
                    // Same flow as the pick-up place, but for the delivery pin and its editor
                    // code.
                    Place deliverPlace = PlacePicker.getPlace(data, this);
                    CharSequence deliverPlaceAddress = deliverPlace.getAddress();
                    PlacePicker.getAttributions(data);
                    setDeliveryMarker(deliverPlace.getLatLng());
                    deliverMarker.showInfoWindow();
                    Intent deliverEditorIntent = new Intent(this, AddEditAddressActivity.class);
                    deliverEditorIntent.putExtra("lat_long_from_map", deliverPlace.getLatLng());
                    if (deliverPlaceAddress != null && deliverPlaceAddress.length() > 0) {
                        deliverEditorIntent.putExtra("address_selection", deliverPlaceAddress);
                    }
                    startActivityForResult(deliverEditorIntent, DELIVER_ADDRESS_FROM_MAP_SELECTOR_CODE);
                    setViewPortToBounds();
                    break;
                case PICK_UP_ADDRESS_SELECTOR_CODE:
                case PICK_UP_ADDRESS_FROM_MAP_SELECTOR_CODE:
                    // Fills the panel from the returned Address. Phone and address are trimmed and
                    // indented with two spaces, and the city goes on its own line. Example:
                    // address " 12 Main St " and city "Springfield" show as "  12 Main St\n
                    // Springfield".
                    pickUpAddressResponse = data.getParcelableExtra("address_selection");
                    if (getMapLatLng(pickUpAddressResponse) != null) {
                        setPickUpMarker(getMapLatLng(pickUpAddressResponse));
                    }
                    this.rlSelectedPickUpAddress.setVisibility(View.VISIBLE);
                    this.txtPickUpName.setText(pickUpAddressResponse.getName());
                    this.txtPickUpPhone.setText("  " + pickUpAddressResponse.getMobile().trim());
                    this.txtPickUpAddress.setText("  " +
                            pickUpAddressResponse.getAddress().trim() + "\n  " +
                            pickUpAddressResponse.getCity().trim());
                    this.imgPickUpAddress.setVisibility(View.VISIBLE);
                    // Clears and then re-installs the same listener, so info-window taps keep
                    // opening the place pickers.
                    mGoogleMap.setOnInfoWindowClickListener(null);
                    mGoogleMap.setOnInfoWindowClickListener(onInfoWindowClickListener);
                    break;
                case DELIVER_ADDRESS_SELECTOR_CODE:
                case DELIVER_ADDRESS_FROM_MAP_SELECTOR_CODE:
                    // Same handling as the pick-up case, applied to the delivery panel and pin.
                    deliverAddressResponse = data.getParcelableExtra("address_selection");
                    if (getMapLatLng(deliverAddressResponse) != null) {
                        setDeliveryMarker(getMapLatLng(deliverAddressResponse));
                    }
                    this.txtDeliveryAddress.setText("  " + deliverAddressResponse.getAddress().trim() + "\n  " +
                            deliverAddressResponse.getCity().trim());
                    this.txtDeliveryName.setText(deliverAddressResponse.getName());
                    this.txtDeliveryPhone.setText("  " + deliverAddressResponse.getMobile().trim());
                    this.rlSelectedDeliveryAddress.setVisibility(View.VISIBLE);
                    this.imgDeliveryAddress.setVisibility(View.VISIBLE);
                    mGoogleMap.setOnInfoWindowClickListener(null);
                    mGoogleMap.setOnInfoWindowClickListener(onInfoWindowClickListener);
                    break;
            }
            // After every OK result, the checkbox mirrors whether both legs share an addressID.
            // setChecked(true) fires onCheckedChanged, which copies the pick-up panel into
            // delivery.
            if (pickUpAddressResponse != null &&
                    deliverAddressResponse != null &&
                    pickUpAddressResponse.getAddressID().equals(deliverAddressResponse.getAddressID())) {
                this.cbSameAsAbove.setChecked(true);
            } else {
                this.cbSameAsAbove.setChecked(false);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Google MAP info window listener
     */
    GoogleMap.OnInfoWindowClickListener onInfoWindowClickListener = new GoogleMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker) {
            // Pins are told apart by title, case-insensitively. The pick-up and delivery titles
            // differ, so each info window opens its own picker. A delivery pin may be the only
            // one.
            if (pickUpMarker != null && marker.getTitle().equalsIgnoreCase(pickUpMarker.getTitle())) {
                onPickButtonClick();
            } else if (marker.getTitle().equalsIgnoreCase(deliverMarker.getTitle())) {
                onDeliverButtonClick();
            }

        }
    };

    /**
     * Open the place picker for the pick up location
     */
    public void onPickButtonClick() {
        // checkPlayServices gates the picker. If building the intent fails, the error is only
        // logged and the user sees nothing.
        if (checkPlayServices()) {
            try {
                PlacePicker.IntentBuilder intentBuilder = new PlacePicker.IntentBuilder();
                Intent intent = intentBuilder.build(this);
                startActivityForResult(intent, PICK_UP_PLACE_PICKER_CODE);
            } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                Log.e(LOGTAG, getString(R.string.error_device_not_supported));
            }
        }
    }

    /**
     * Open the place picker for the deliver location
     */
    public void onDeliverButtonClick() {
        // Same as the pick-up picker, but the result comes back under the delivery place-picker
        // code.
        if (checkPlayServices()) {
            try {
                PlacePicker.IntentBuilder intentBuilder = new PlacePicker.IntentBuilder();
                Intent intent = intentBuilder.build(this);
                startActivityForResult(intent, DELIVER_PLACE_PICKER_CODE);
            } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                Log.e(LOGTAG, getString(R.string.error_device_not_supported));
            }
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The last known location may be null; updateLocation ignores null.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        updateLocation(mLastLocation);
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
        // The update request asks for balanced power every 100 s, with 2 s as the fastest. Now
        // that it exists, requestLocationUpdates can pass all its checks.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        requestLocationUpdates();
    }

    @Override
    protected void onDestroy() {
        // Location updates and the client end with the screen.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // On failure the client reconnects immediately.
        if (mGoogleApiClient != null)
            mGoogleApiClient.connect();
    }

    /**
     * Update the current location on GOOGLE MAP
     *
     * @param loc current location
     */
    private void updateLocation(Location loc) {
        if (loc != null) {
            LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
            // Until an address is chosen, every update recreates the pin at the device position,
            // shows its prompt title and recentres the camera at the current zoom.
            if (!isPickUpLocationSet) {
                if (pickUpMarker != null) {
                    pickUpMarker.remove();
                }
                pickUpMarker = mGoogleMap.addMarker(new MarkerOptions().position(latLng).title(
                        getString(R.string.str_pick_up_pin_message)).icon(pickUpIcon));
                pickUpMarker.showInfoWindow();
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(latLng)
                        .zoom(mGoogleMap.getCameraPosition().zoom)
                        .build();
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
            // Compares the exact runtime class, so MoveInOutActivity places no delivery pin, while
            // other subclasses still get one.
            if (getClass() != MoveInOutActivity.class) {
                if (!isDeliverLocationSet) {
                    if (deliverMarker != null) {
                        deliverMarker.remove();
                    }
                    deliverMarker = mGoogleMap.addMarker(new MarkerOptions().position(latLng).title(
                            getString(R.string.str_delivery_pin_message)).icon(deliverIcon));
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(latLng)
                            .zoom(mGoogleMap.getCameraPosition().zoom)
                            .build();
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }

            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Every fused update goes through the same pin logic as the first location in onConnected.
        updateLocation(location);
    }

    /**
     * Changes the viewport of MAP
     */
    private void setViewPortToBounds() {
        // Padding is left 100, top 200, right 100 and bottom 100 px, and it stays in force for
        // later camera moves; the bounds update adds no extra padding on top.
        mGoogleMap.setPadding(100, 200, 100, 100);
        // The bounds come from the two pins as they stand now; later pin moves are not reflected
        // until the next call. With one pin alone there is nothing to fit, and the view stays on
        // it.
        if (pickUpMarker == null || deliverMarker == null) {
            return;
        }
        mapBuilder = new LatLngBounds.Builder();
        mapBuilder.include(pickUpMarker.getPosition());
        mapBuilder.include(deliverMarker.getPosition());
        mapBounds = mapBuilder.build();
        // Replaces any earlier listener before installing the one-shot fit.
        mGoogleMap.setOnCameraChangeListener(null);
        mGoogleMap.setOnCameraChangeListener(onCameraChangeListener);
    }

    GoogleMap.OnCameraChangeListener onCameraChangeListener = new GoogleMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            // The first camera change after setup fits both pins into the padded view, then the
            // listener removes itself so the user can pan freely. Example: for two pins far apart,
            // the camera zooms out until both fit.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mapBounds, 0));
            mGoogleMap.setOnCameraChangeListener(null);
        }
    };
}
