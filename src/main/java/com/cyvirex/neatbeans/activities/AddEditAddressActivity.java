/*
 * Screen for creating or editing a delivery address and saving it through mApiClient.saveAddress.
 * It runs in three modes: editing an Address passed as the "address" extra, creating a blank one,
 * or creating one from a map point given as "lat_long_from_map". A map point is filled in either
 * by splitting a passed address text or by reverse geocoding in the background. On save, typed
 * addresses are first forward-geocoded into coordinates by GetAddress, while map addresses are
 * sent straight away with the map's coordinates. The server's reply comes back as EventBus events
 * filtered by the two request tags; these close the screen with a result or show an error.
 */
package com.cyvirex.neatbeans.activities;

import android.app.Dialog;
import android.content.Intent;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.control.views.Button;
import com.cyvirex.neatbeans.control.views.EditText;
import com.cyvirex.neatbeans.network.events.ApiErrorEvent;
import com.cyvirex.neatbeans.network.events.ApiErrorWithMessageEvent;
import com.cyvirex.neatbeans.network.responses.Address;
import com.cyvirex.neatbeans.network.responses.AddressStatusResponse;
import com.cyvirex.neatbeans.utils.GeoPoint;
import com.cyvirex.neatbeans.utils.Helper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class AddEditAddressActivity extends BaseActivity {

    public static final String LOGTAG = "AddEditAddressActivity";
    /**
     * Set only when the "address" extra is present. The edit path reads its fields and its ID.
     */
    Address address;
    /**
     * These tags mark this screen's saveAddress calls, so the event handlers can ignore replies
     * meant for other screens.
     */
    public static final String NEW_ADDRESS_REQUEST_TAG = "AddEditAddressActivity.newAddressRequest";
    public static final String EDIT_ADDRESS_REQUEST_TAG = "AddEditAddressActivity.editAddressRequest";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edtName)
    EditText edtName;
    @BindView(R.id.edtAddress)
    EditText edtAddress;
    @BindView(R.id.edtCity)
    EditText edtCity;
    @BindView(R.id.edtPhone)
    EditText edtPhone;
    @BindView(R.id.btnNewAddress)
    Button btnNewAddress;

    /**
     * Chooses the edit tag and passes the existing address ID in GetAddress.onPostExecute.
     */
    boolean isEdit;

    /**
     * These map fields start empty because the parsing code below appends to mapAddress with +=.
     * mapState is filled but never shown.
     */
    private String mapAddress = "";
    private String mapCity = "";
    private String mapState = "";
    /**
     * When this is non-null, onClick saves through the map branch, which skips geocoding.
     */
    private LatLng mapLatLng;
    CharSequence mapAddressLine;
    private Dialog progressView = null;
    /**
     * When this is non-null, the save in progress came from a map point. Once saved, the status
     * handler returns this object to the caller instead of a plain RESULT_OK.
     */
    private Address mapAddressResponse;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit_address_screen);
        ButterKnife.bind(this);

        // Returning here also skips the toolbar and progress dialog setup below.
        if (getIntent() == null)
            return;

        if (getIntent().hasExtra("address")) {
            address = getIntent().getParcelableExtra("address");
            isEdit = true;
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must be created before any showProgress or dismissProgress call, because both use it
        // without a null check.
        progressView = getLoadingDialog();

        if (isEdit) {
            toolbar.setTitle(getString(R.string.str_edit_address));
            btnNewAddress.setText(getString(R.string.str_update));
        } else {
            toolbar.setTitle(getString(R.string.str_add_address));
            btnNewAddress.setText(getString(R.string.str_add));
        }
        centerTitle(toolbar);

        // Fills the fields from the passed Address before the map branch runs, so map values then
        // overwrite only the address and city.
        if (isEdit)
            updateDetails(false);

        if (getIntent().hasExtra("lat_long_from_map")) {
            // isEdit is set here too. Because mapLatLng is also set, onClick uses its map branch,
            // which always saves with the new-address tag.
            isEdit = true;
            mapLatLng = getIntent().getExtras().getParcelable("lat_long_from_map");

            if (getIntent().hasExtra("address_selection")) {
                mapAddressLine = getIntent().getExtras().getCharSequence("address_selection");
                // Splits on commas and treats the last three parts as city, state and one unused
                // part. For example, "12 Main St, Springfield, Illinois, USA" gives mapAddress "12
                // Main St, ", mapCity " Springfield" and mapState " Illinois", with the leading
                // spaces kept. Text with three or fewer parts fills nothing.
                String[] mapAddresses = ((String) mapAddressLine).split(",");
                if (mapAddresses.length > 3) {
                    for (int i = 0; i < mapAddresses.length - 3; i++) {
                        mapAddress += mapAddresses[i] + ", ";
                    }
                    mapCity = mapAddresses[mapAddresses.length - 3];
                    mapState = mapAddresses[mapAddresses.length - 2];
                    updateDetails(true);
                }
            } else {
                // With no address text passed, the point is reverse-geocoded off the UI thread.
                // The empty string parameter is ignored in map mode.
                GetAddress task = new GetAddress(true, mapLatLng);
                // From API 11 on, the thread pool is chosen explicitly so the task can run in
                // parallel with other AsyncTasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                } else {
                    task.execute("");
                }
            }
        }
    }

    /**
     * With fromMap, only the address and city fields are replaced, and any name and phone already
     * entered stay as they were.
     */
    private void updateDetails(boolean fromMap) {
        if (!fromMap) {

            edtName.setText(address.getName());
            edtAddress.setText(address.getAddress());
            edtCity.setText(address.getCity());
            edtPhone.setText(address.getMobile());
        } else {
            edtAddress.setText(mapAddress);
            edtCity.setText(mapCity);
        }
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
    public void onEventMainThread(AddressStatusResponse response) {
        // Responses with other tags fall through the switch and are ignored.
        switch (response.getRequestTag()) {
            case NEW_ADDRESS_REQUEST_TAG:
            case EDIT_ADDRESS_REQUEST_TAG:
                dismissProgress();

                // In the map flow, a saved address is returned as the locally built Address with
                // the server-assigned ID under "address_selection".
                if (mapAddressResponse != null && !response.getStatus().equalsIgnoreCase("0")) {
                    mapAddressResponse.setAddressID(response.getAddressID());
                    Intent it = new Intent();
                    it.putExtra("address_selection", mapAddressResponse);
                    setResult(RESULT_OK, it);
                    finish();
                    return;
                }

                // A status of "0" is a failure. The error dialog is shown and the screen stays
                // open so the user can correct the input.
                if (response.getStatus().equalsIgnoreCase("0")) {
                    showErrorDialog(response.getMessage());
                } else {
                    setResult(RESULT_OK);
                    response.getAddressID();
                    finish();
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ApiErrorEvent event) {
        // For this screen's tags, a generic server error dialog is shown and then the activity
        // finishes.
        switch (event.getRequestTag()) {
            case NEW_ADDRESS_REQUEST_TAG:
            case EDIT_ADDRESS_REQUEST_TAG:
                dismissProgress();
                showErrorDialog(getString(R.string.error_server_problem));
                finish();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ApiErrorWithMessageEvent event) {
        // The server's user-facing message is shown through showMsg, then the screen finishes.
        switch (event.getRequestTag()) {
            case NEW_ADDRESS_REQUEST_TAG:
            case EDIT_ADDRESS_REQUEST_TAG:
                dismissProgress();
                showMsg(event.getResultMsgUser());
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Checks name, address, city and phone in that order, using Helper.isEmpty. Only the first
     * empty field is reported. Returns true only when all four pass.
     */
    private boolean isDataValid() {
        boolean valid = false;

        if (Helper.isEmpty(edtName)) {
            showErrorDialog(getString(R.string.error_empty_name));
        } else if (Helper.isEmpty(edtAddress)) {
            showErrorDialog(getString(R.string.error_empty_address));
        } else if (Helper.isEmpty(edtCity)) {
            showErrorDialog(getString(R.string.error_empty_city));
        } else if (Helper.isEmpty(edtPhone)) {
            showErrorDialog(getString(R.string.error_empty_phone_no));
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Forward-geocodes free text, asking for up to 5 matches and using the first. Returns null
     * when there is no match or when the Geocoder throws IOException.
     */
    public GeoPoint getLocationFromAddress(String strAddress) {

        Geocoder coder = new Geocoder(this);
        List<android.location.Address> addresses;
        GeoPoint geoPoint = null;

        try {
            addresses = coder.getFromLocationName(strAddress, 5);
            if (addresses != null && addresses.size() > 0) {
                android.location.Address location = addresses.get(0);
                location.getLatitude();
                location.getLongitude();

                geoPoint = new GeoPoint(location.getLatitude(),
                        location.getLongitude());
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return geoPoint;
    }

    /**
     * Runs one geocoding step in the background with the progress dialog showing. In map mode it
     * reverse-geocodes latLng into mapAddress, mapCity and mapState, then fills the fields.
     * Otherwise it forward-geocodes the passed text into point and then submits the save.
     */
    private class GetAddress extends AsyncTask<String, String, String> {
        Boolean fromMap;
        LatLng latLng = null;
        GeoPoint point;
        String strAddress;

        public GetAddress(Boolean fromMap, LatLng latLng) {
            super();
            this.fromMap = fromMap;
            // latLng is kept only in map mode. The other mode gets its text through the execute
            // argument instead.
            if (fromMap)
                this.latLng = latLng;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showProgress();
        }

        @Override
        protected String doInBackground(String... strings) {

            if (fromMap) {
                Geocoder geoCoder = new Geocoder(getBaseContext(), Locale
                        .getDefault());
                try {
                    // Asks for up to 100 results for the coordinates, though only the first
                    // non-null one is used.
                    List<android.location.Address> addresses = geoCoder.getFromLocation(
                            latLng.latitude,
                            latLng.longitude, 100);

                    if (addresses.size() > 0) {
                        android.location.Address address = null;

                        // take the first non-null result
                        for (int index = 0; index < addresses.size(); index++) {
                            if (addresses.get(index) != null) {
                                address = addresses.get(index);
                                break;
                            }
                        }

                        if (address != null) {
                            // Every address line, the last index included, joined with ", ".
                            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                mapAddress += (i > 0 ? ", " : "") + address.getAddressLine(i);
                            }

                            mapCity = address.getLocality();
                            mapState = address.getAdminArea();
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                point = getLocationFromAddress(strings[0]);
            }
            // Results travel through fields such as mapAddress and point, so the String result is
            // always null.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Closes the dialog opened in onPreExecute. In non-map mode it is reopened just below
            // for the network save.
            dismissProgress();

            if (!fromMap) {
                strAddress = edtAddress.getText().toString();
                // Line breaks in the typed address become spaces before sending.
                strAddress = strAddress.replaceAll("\\r|\\n", " ");

                showProgress();
                // When editing, the existing address ID and edit tag are used; otherwise the ID is
                // null and the new-address tag is used. Coordinates become empty strings if
                // geocoding found nothing. The reply arrives through the onEventMainThread
                // handlers.
                mApiClient.saveAddress(isEdit ? EDIT_ADDRESS_REQUEST_TAG
                                : NEW_ADDRESS_REQUEST_TAG,
                        getApp().getAuthentication().getToken(),
                        isEdit ? address.getAddressID() : null,
                        edtName.getText().toString(),
                        strAddress,
                        edtCity.getText().toString(), null,
                        edtPhone.getText().toString(),
                        point != null ? String.valueOf(point.getLatitude()) : "",
                        point != null ? String.valueOf(point.getLongitude()) : ""
                );
            } else {
                updateDetails(true);
            }

        }

    }

    private void dismissProgress() {
        // Called without checking whether the dialog is showing, for example from every event
        // handler.
        progressView.dismiss();
    }

    private void showProgress() {
        // Guards against calling show twice, since the dialog is reopened after onPreExecute
        // already showed it.
        if (!progressView.isShowing()) {
            progressView.show();
        }
    }

    /**
     * Saving only starts after isDataValid passes.
     */
    @OnClick(R.id.btnNewAddress)
    public void onClick() {
        if (isDataValid()) {

            if (mapLatLng != null) {
                // Keeps a copy of what is being saved, including the map coordinates, so the
                // status handler can hand it back to the caller with its new ID.
                mapAddressResponse = new Address();
                mapAddressResponse.setAddress(edtAddress.getText().toString());
                mapAddressResponse.setCity(edtCity.getText().toString());
                mapAddressResponse.setName(edtName.getText().toString());
                mapAddressResponse.setMobile(edtPhone.getText().toString());
                mapAddressResponse.setLat(String.valueOf(mapLatLng.latitude));
                mapAddressResponse.setLng(String.valueOf(mapLatLng.longitude));

                showProgress();

                // Always saved as a new address with the map's coordinates. Unlike the geocoding
                // path, line breaks in the address text are not replaced.
                mApiClient.saveAddress(NEW_ADDRESS_REQUEST_TAG,
                        getApp().getAuthentication().getToken(),
                        null, /*as its new*/
                        edtName.getText().toString(),
                        edtAddress.getText().toString(),
                        edtCity.getText().toString(),
                        null,
                        edtPhone.getText().toString(),
                        String.valueOf(mapLatLng.latitude),
                        String.valueOf(mapLatLng.longitude)
                );
            } else {
                // The address and city are joined with a comma as the geocoder query. GetAddress
                // resolves it to a point and then performs the save in onPostExecute.
                String query = edtAddress.getText().toString() + "," + edtCity.getText().toString();
                GetAddress task = new GetAddress(false, null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
                } else {
                    task.execute(query);
                }
            }
        }
    }
}
