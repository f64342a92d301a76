/*
 * Base activity for order screens that pair an embedded Google map with a strip of picked images.
 * initMap must run first: it takes the fragment, scroll view and child activity from the subclass,
 * waits for the map, gets location permission and then configures the map, which builds the Play
 * services client. Once that client connects, location fixes place an address marker until
 * setAddressMarker pins a position. Images come from the camera or gallery, each Uri goes to a
 * background CreateTempImagesTask, and the finished event adds a decoded bitmap to homeAdapter.
 * progressView, homeAdapter, imageHelper, mapBounds and addressSelectionIcon are used but not
 * assigned here, so the subclass must set them.
 */
package com.cyvirex.neatbeans.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.adapter.HomeImagesRecyclerAdapter;
import com.cyvirex.neatbeans.fragments.InlineMapFragment;
import com.cyvirex.neatbeans.interfaces.PermissionResult;
import com.cyvirex.neatbeans.network.events.CustomMapRecyclerViewEvent;
import com.cyvirex.neatbeans.network.responses.Address;
import com.cyvirex.neatbeans.network.responses.ImageModel;
import com.cyvirex.neatbeans.utils.imagehandling.CreateTempImagesFinishedEvent;
import com.cyvirex.neatbeans.utils.imagehandling.CreateTempImagesTask;
import com.cyvirex.neatbeans.utils.imagehandling.ImageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public abstract class CustomMapActivity extends AbstractOrderActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener {

    public abstract Activity getActivity();

    public abstract RecyclerView getHomeImagesRecyclerView();

    public abstract InlineMapFragment getMapFragment();

    public abstract String getLogtag();

    public abstract ScrollView getScrollView();

    /**
     * INTERVAL is 1000 * 1000 = 1,000,000 ms, about 16.7 minutes between requested fixes, while
     * FASTEST_INTERVAL lets fixes arrive as often as every 2,000 ms when other requests produce
     * them.
     */
    private static final long INTERVAL = 1000 * 1000;
    private static final long FASTEST_INTERVAL = 2000;
    /**
     * These codes tell results apart in onActivityResult; REQUEST_LOCATION goes with the settings
     * dialog started on childActivity.
     */
    protected static final int SELECT_ADDRESS_PLACE_PICKER_CODE = 3011;
    private static final int CAMERA_PIC_CODE = 1002;
    private static final int GALLERY_PIC_CODE = 1003;
    private static final int REQUEST_LOCATION = 3015;

    private String LOGTAG = getLogtag();
    /**
     * At most one selection marker exists; each placement removes the previous one before adding a
     * new one.
     */
    protected Marker addressSelectionMarker = null;
    protected LatLngBounds mapBounds;
    protected BitmapDescriptor addressSelectionIcon;
    protected ImageUtil imageHelper;

    private RecyclerView homeImagesRecyclerView;
    protected HomeImagesRecyclerAdapter homeAdapter;

    /**
     * Path of the file the camera app writes to; set in startCamera, kept across recreation and
     * read back in handleCameraPicResult.
     */
    private String cameraPicFilePath;
    private String chooseFromGallery = "Gallery";
    private String chooseFromCamera = "Camera";
    private String chooseImageTitle = "Select Image From";
    /**
     * Smallest image size in pixels, handed to CreateTempImagesTask with each Uri.
     */
    private int minImageWidth = 256;
    private int minImageHeight = 256;

    private LocationRequest mLocationRequest;
    private Location mLastLocation;
    private GoogleApiClient mGoogleApiClient;
    private GoogleMap mGoogleMap;
    private InlineMapFragment mapFragment;
    private ScrollView scrollView;
    /**
     * Set in initMap from getActivity; the camera, gallery, place picker and settings-dialog calls
     * use it, so they need initMap to have run.
     */
    Activity childActivity;


    protected Dialog progressView;
    protected ArrayList<ImageModel> imageListAr = new ArrayList<>();
    /**
     * Once setAddressMarker pins a position, location fixes stop moving the marker.
     */
    private boolean isAddressSelectionLocationSet;
    /**
     * Holds the check result for the latest Uri in addImages, which is handed to that Uri's task.
     */
    private boolean validateImages;

    /**
     * progressView is not created in this class; it must be set before either method runs.
     */
    protected void dismissProgress(){
        progressView.dismiss();
    }

    protected void showProgress(){
        // Checking isShowing keeps a repeated call from showing the dialog again.
        if(progressView.isShowing() == false){
            progressView.show();
        }
    }

    /**
     * Google Maps Handling Info Window Click.
     */
    GoogleMap.OnInfoWindowClickListener onInfoWindowClickListener = new GoogleMap.OnInfoWindowClickListener() {
        @Override
        public void onInfoWindowClick(Marker marker) {
            if (marker.getTitle().equalsIgnoreCase(addressSelectionMarker.getTitle())) {
                onPickButtonClick();
            }
        }
    };

    /**
     * Initialize HomeImages RecyclerView.
     */
    protected void initRecyclerView() {
        // Must run before any CustomMapRecyclerViewEvent arrives, since that handler uses this
        // field.
        homeImagesRecyclerView = getHomeImagesRecyclerView();
    }

    GoogleMap.OnCameraChangeListener onCameraChangeListener = new GoogleMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition position) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mapBounds, 0));
            mGoogleMap.setOnCameraChangeListener(null);
        }
    };

    /**
     * The camera app may outlive this screen; the path it writes to comes back with the new one.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_pic_file_path", cameraPicFilePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key matches the one written in onSaveInstanceState, so the path set before the
        // camera opened is back when its result arrives.
        cameraPicFilePath = savedInstanceState.getString("camera_pic_file_path");
    }

    /**
     * Location updates and the Play services connection end with the screen.
     */
    @Override
    protected void onDestroy() {
        if (mGoogleApiClient != null) {
            // Updates are removed only while connected, as the fused API needs a connected client;
            // disconnect follows in both cases.
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results are dispatched, and every result, handled or not, goes on to
        // super afterwards.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case CAMERA_PIC_CODE:
                    handleCameraPicResult(resultCode);
                    break;
                case GALLERY_PIC_CODE:
                    handleGalleryPicResult(resultCode, data);
                    break;
                // The place picker result is not read here; it reaches super like any other.
                case SELECT_ADDRESS_PLACE_PICKER_CODE:
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleCameraPicResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            try {
                // The photo is checked on disk first. Only a valid file is announced to the media
                // scanner, so it shows in galleries, and then sent through addImages like a
                // gallery pick.
                boolean validForUpload = imageHelper.isPictureValidForUpload(cameraPicFilePath);
                if (validForUpload) {
                    Uri picUri = Uri.fromFile(new File(cameraPicFilePath));
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, picUri));
                    addImages(picUri);
                } else {
                    Toast.makeText(this, R.string.error_invalid_image, Toast.LENGTH_LONG).show();
                }
            } catch (IOException e) {
                // A read failure during the check ends with a toast and no image added.
                Toast.makeText(this, R.string.error_image_processing, Toast.LENGTH_LONG).show();
            }
        } else if (resultCode == RESULT_CANCELED) {

        } else {
            Toast.makeText(this, R.string.error_unknown, Toast.LENGTH_LONG).show();
        }
    }

    private void handleGalleryPicResult(int resultCode, Intent resultData) {
        if (resultCode == RESULT_OK && resultData != null) {

            // The dialog stays up until a started task posts its finished event, or until
            // addImages fails to open a Uri.
            showProgress();

            // A single pick comes back as getData. A multiple pick, enabled in openGallery, comes
            // back as ClipData with one Uri per item, and each item starts its own task: three
            // picked photos give three addImages calls and three finished events.
            if (resultData.getData() != null) {
                addImages(resultData.getData());
            } else {
                if (resultData.getClipData() != null && resultData.getClipData().getItemCount() > 0) {
                    for (int i = 0; i < resultData.getClipData().getItemCount(); i++) {
                        addImages(resultData.getClipData().getItemAt(i).getUri());
                    }
                }
            }

        } else if (resultCode == RESULT_CANCELED) {

        } else {
            Toast.makeText(this, R.string.error_unknown, Toast.LENGTH_LONG).show();
        }
    }

    private void addImages(Uri picUri) {
        try {
            // If the Uri cannot be opened, FileNotFoundException skips the task and the progress
            // dialog is dismissed below, since no finished event will come.
            validateImages = imageHelper.isPictureValidForUpload(picUri);
            CreateTempImagesFinishedEvent event = new CreateTempImagesFinishedEvent();
            List<Uri> uriList = new ArrayList<>(1);
            uriList.add(picUri);
            CreateTempImagesTask createTempImagesTask = new CreateTempImagesTask(this, uriList, event, validateImages, minImageWidth, minImageHeight);
            // From Honeycomb on, tasks run on the shared thread pool, so several picked images are
            // processed in parallel rather than one after another.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                createTempImagesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                createTempImagesTask.execute();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            dismissProgress();
        }
    }

    @Subscribe
    public void onEventMainThread(final CreateTempImagesFinishedEvent event) {
        // Only the first path of each event is used, which matches the one-Uri list built in
        // addImages. An image beyond the five that an order sends is not added.
        dismissProgress();
        // The limit is checked against the adapter's list as each result arrives. With four images
        // and two results in flight, the first brings the size to 5 and the second shows the
        // error.
        if (homeAdapter.getImageList().size() >= 5) {
            showErrorDialog(getString(R.string.error_image_limit));
            return;
        }
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        ImageModel image = new ImageModel();
        // The temp file is decoded for display with default options, while the stored path is the
        // original file's.
        bitmap = BitmapFactory.decodeFile(event.bitmapPaths.get(0), options);
        image.setImage(bitmap);
        image.setImagePath(event.originalFilePaths.get(0));
        homeAdapter.addImage(image);
    }

    @Subscribe
    public void onEventMainThread(final CustomMapRecyclerViewEvent event) {
        // homeImagesRecyclerView must already be set by initRecyclerView for either branch.
        if (event.getHideRecyclerView()) {
            homeImagesRecyclerView.setVisibility(View.GONE);
        } else {
            homeImagesRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Show Images Chooser Option (Camera/Gallery)
     */
    protected void showImageChooserDialog() {
        AlertDialog.Builder chooseImageDialog = new AlertDialog.Builder(this);
        chooseImageDialog.setTitle(chooseImageTitle);
        // Camera is the positive button and Gallery the negative one; the labels and title come
        // from the fields above.
        chooseImageDialog.setPositiveButton(chooseFromCamera, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startCamera();
            }
        });
        chooseImageDialog.setNegativeButton(chooseFromGallery, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openGallery();
            }
        });
        chooseImageDialog.show();
    }

    private void startCamera() {
        // When isPermissionsGranted reports the storage and camera permissions missing,
        // updatePermissions asks for them and returns false. This tap then opens nothing, and
        // Camera must be chosen again after granting.
        if(updatePermissions()){
            // create Intent to take a picture and return control to the calling application
            File photoFile = imageHelper.getOutputMediaFile();
            if (photoFile == null) {
                Toast.makeText(this, R.string.str_file_not_found, Toast.LENGTH_LONG).show();
            } else {
                // Continue only if the File was successfully created
                cameraPicFilePath = photoFile.getPath();
                // The camera app gets a content Uri from the FileProvider with this authority,
                // which must match the provider declared for the app.
                Uri photoURI = FileProvider.getUriForFile(this, "com.cyvirex.neatbeans.provider", photoFile);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // start the image capture Intent
                childActivity.startActivityForResult(cameraIntent, CAMERA_PIC_CODE);
            }
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Multiple selection is requested only on API 18 and later; the picked Uris then come back
        // as ClipData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        // setAction replaces the ACTION_PICK given to the constructor, so the request goes out as
        // GET_CONTENT for local, openable images.
        intent
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setAction(Intent.ACTION_GET_CONTENT)
                .putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                .setType("image/*");

        childActivity.startActivityForResult(intent, GALLERY_PIC_CODE);
    }

    /**
     * Set Address Selection Marker
     *
     * @param position Position for marker on map.
     */
    protected void setAddressMarker(final LatLng position) {
        // Setting this flag first stops later location fixes in updateLocation from replacing the
        // chosen position.
        isAddressSelectionLocationSet = true;
        if (addressSelectionMarker != null) {
            addressSelectionMarker.remove();
        }
        addressSelectionMarker = mGoogleMap.addMarker(new MarkerOptions()
                .position(position)
                .title(getString(R.string.str_select_address_marker))
                .icon(addressSelectionIcon)
        );
        // The instant move centers the map on the point, then the animation targets the same point
        // at the current zoom.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(position));

        // Move to location.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(position)
                .zoom(mGoogleMap.getCameraPosition().zoom)
                .build();


        mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    /**
     * Convert Address to Google LatLng
     *
     * @param address Address
     * @return GoogleMaps LatLng value or null if the coordinates are not valid numbers.
     */
    protected LatLng getMapLatLng(final Address address) {
        // Returns null when either coordinate string is not a number, so callers must check the
        // result before using it on the map.
        LatLng latLng = null;
        try {
            latLng = new LatLng(Double.parseDouble(address.getLat()),
                    Double.parseDouble(address.getLng()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return latLng;
    }

    /**
     * Initialize Map and Move to Set Location.
     */
    protected void initMap() {
        mapFragment = getMapFragment();
        scrollView = getScrollView();
        childActivity = getActivity();
        // While the map is touched, the ScrollView is told not to intercept, so drags pan the map
        // instead of scrolling the page.
        mapFragment.setListener(new InlineMapFragment.OnTouchListener() {
            @Override
            public void onTouch() {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }
        });
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                String[] permissions = new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                // With location already granted, the map is set up at once. Otherwise setUpMap
                // runs only from permissionGranted, and a denial leaves the map in its default
                // state with no location client.
                boolean isLocationGranted = isPermissionsGranted(childActivity, permissions);
                if(!isLocationGranted){
                    askCompactPermissions(permissions, new PermissionResult() {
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
                }else{
                    setUpMap();
                }
            }
        });
    }

    private void setUpMap() {

        // mGoogleMap is set by onMapReady before this runs, and every later map call in this class
        // depends on that.
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Location requests and the my-location layer need location permission, through
        // hasMapPermission.
        if (hasMapPermission()) {
            mGoogleMap.setMyLocationEnabled(true);
        }
        mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
        mGoogleMap.getUiSettings().setCompassEnabled(true);
        mGoogleMap.getUiSettings().setRotateGesturesEnabled(true);
        mGoogleMap.getUiSettings().setZoomGesturesEnabled(true);

        // Zooms to level 15 over 5,000 ms from whatever view the map starts with.
        mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(15), 5000, null);

        // Tapping an info window opens the place picker only when that marker's title matches the
        // selection marker's.
        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if (marker.getTitle().equalsIgnoreCase(addressSelectionMarker.getTitle())) {
                    onPickButtonClick();
                }
            }
        });
        // enableLoc builds and connects the client. mLocationRequest is still null at this point,
        // so requestLocationUpdates does nothing here and updates start from onConnected.
        enableLoc();
        requestLocationUpdates();
    }

    private void requestLocationUpdates() {
        // Both the client and the request must exist; before onConnected the request is null and
        // the call is skipped.
        if (mGoogleApiClient != null && mLocationRequest != null) {
            if (hasMapPermission()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            }
        }
    }

    private boolean hasMapPermission() {
        String[] permissions = new String[] {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        return isPermissionsGranted(this, permissions);
    }

    public void onPickButtonClick() {
        if (checkPlayServices()) {
            try {
                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                Intent intent;
                // The intent is built against childActivity but started from this activity, so its
                // result comes to this class's onActivityResult.
                intent = builder.build(childActivity);
                startActivityForResult(intent, SELECT_ADDRESS_PLACE_PICKER_CODE);
            } catch (GooglePlayServicesRepairableException e) {
                Log.e(LOGTAG, "This device is not supported.");
            } catch (GooglePlayServicesNotAvailableException e) {
                Log.e(LOGTAG, "This device is not supported.");
            }
        }
    }

    private void enableLoc() {
        // The client is built only once; later calls skip everything, including the settings
        // check.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            mGoogleApiClient.connect();

            // This request serves only the settings check, asking for high accuracy at 30 s with a
            // 5 s fastest interval. The updates themselves use mLocationRequest, built in
            // onConnected.
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(30 * 1000);
            locationRequest.setFastestInterval(5 * 1000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest);

            // Always show the location settings dialog when settings need changing
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result =
                    LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
                @Override
                public void onResult(@NonNull LocationSettingsResult result) {
                    final Status status = result.getStatus();
                    // Only RESOLUTION_REQUIRED acts, by opening the system dialog to turn location
                    // on; SUCCESS and SETTINGS_CHANGE_UNAVAILABLE leave things as they are.
                    switch (status.getStatusCode()) {
                        // All location settings are satisfied.
                        case LocationSettingsStatusCodes.SUCCESS:
                            break;
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            // The dialog's result returns to childActivity with REQUEST_LOCATION;
                            // this class's onActivityResult has no case for that code.
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                // and check the result in onActivityResult().
                                status.startResolutionForResult(
                                        childActivity,
                                        REQUEST_LOCATION);
                            } catch (IntentSender.SendIntentException e) {
                                // Ignore the error.
                            }
                            break;
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            break;
                    }
                }
            });
        }
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // getLastLocation may return null when no fix is cached; updateLocation ignores null.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        updateLocation(mLastLocation);

        // A fresh request is built on each connection, and updates start with it right away.
        mLocationRequest = new LocationRequest();

        mLocationRequest.setInterval(INTERVAL); // Set the desired interval for
        // active location updates, in
        // milliseconds.

        mLocationRequest.setFastestInterval(FASTEST_INTERVAL); // Explicitly set
        // the fastest
        // interval for
        // location
        // updates, in
        // milliseconds.

        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        requestLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        // A failure triggers another connect attempt only while Play services are available;
        // when they are missing or outdated, checkPlayServices offers the fix instead.
        if (mGoogleApiClient != null && checkPlayServices()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onLocationChanged(Location location) {

        // Each fix goes through updateLocation, which moves the marker only until an address
        // position is pinned.
        updateLocation(location);
    }

    private void updateLocation(Location location) {

        // mGoogleMap is already set here, since the client connects only after setUpMap, which
        // runs once the map is ready.
        if (location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

            if (!isAddressSelectionLocationSet) {

                if (addressSelectionMarker != null) {
                    addressSelectionMarker.remove();
                }
                addressSelectionMarker = mGoogleMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title(getString(R.string.str_select_address_marker))
                        .icon(addressSelectionIcon)
                );
                // The open info window invites the tap that opens the place picker through the
                // listener set in setUpMap.
                addressSelectionMarker.showInfoWindow();

                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(latLng)
                        .zoom(mGoogleMap.getCameraPosition().zoom)
                        .build();
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));

                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }

        }
    }

    private boolean updatePermissions() {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        boolean granted = isPermissionsGranted(this, permissions);
        if(!granted){
            askCompactPermissions(permissions, new PermissionResult() {
                @Override
                public void permissionGranted() {
                    return;
                }

                @Override
                public void permissionDenied() {
                    return;
                }

                @Override
                public void permissionForeverDenied() {
                    return;
                }
            });
            // Returns false at once while the request is pending; the callbacks do nothing, so the
            // caller does not continue after a grant.
            return false;
        }else{
            return true;
        }
    }

    public GoogleMap getGoogleMap() {
        // Null until onMapReady has run.
        return mGoogleMap;
    }
}
