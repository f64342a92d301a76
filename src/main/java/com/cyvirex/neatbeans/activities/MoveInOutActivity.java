/*
 * Move in/out order screen built on PickUpActivity: it hides the delivery parts, shows a
 * scope-of-work field and a horizontal strip of up to five photos. A photo comes either from the
 * camera, written to a file whose path survives recreation, or from the gallery as one or more
 * URIs. Each photo goes through a background CreateTempImagesTask, and the finished event adds it
 * to homeAdapter. Confirming validates the form, and confirmListener sends bookMaidOrder under
 * CONFIRM_MOVE_IN_OUT_TAG. EventBus handlers then react only to results with that tag, and a
 * success leads back to HomeScreenActivity.
 */
package com.cyvirex.neatbeans.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import butterknife.OnClick;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.adapter.HomeImagesRecyclerAdapter;
import com.cyvirex.neatbeans.control.views.Button;
import com.cyvirex.neatbeans.control.views.TextView;
import com.cyvirex.neatbeans.interfaces.PermissionResult;
import com.cyvirex.neatbeans.network.events.ApiErrorEvent;
import com.cyvirex.neatbeans.network.events.ApiErrorWithMessageEvent;
import com.cyvirex.neatbeans.network.events.CustomMapRecyclerViewEvent;
import com.cyvirex.neatbeans.network.responses.ChildService;
import com.cyvirex.neatbeans.network.responses.CommonApiResponse;
import com.cyvirex.neatbeans.network.responses.ImageModel;
import com.cyvirex.neatbeans.utils.SERVICES;
import com.cyvirex.neatbeans.utils.imagehandling.CreateTempImagesFinishedEvent;
import com.cyvirex.neatbeans.utils.imagehandling.CreateTempImagesTask;
import com.cyvirex.neatbeans.utils.imagehandling.ImageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fields not declared here, such as moveInOutScopeOfWork, pickUpDialogDate, homeImages and
 * mApiClient, come from the superclass chain.
 */
public class MoveInOutActivity extends PickUpActivity {

    /**
     * The two request codes tell camera results from gallery results in onActivityResult.
     */
    private static final int CAMERA_PIC_CODE = 1002;
    private static final int GALLERY_PIC_CODE = 1003;
    /**
     * Marks the booking request in mApiClient and in the result events; every handler's switch
     * reacts only to this tag, so events from other requests fall through untouched.
     */
    public static final String CONFIRM_MOVE_IN_OUT_TAG = ".confirmMoveInOutOrderRequest";
    public static final String LOGTAG = "MoveInOutActivity";
    /**
     * Set just before the camera is launched and saved in onSaveInstanceState, because the camera
     * result carries no image data.
     */
    private String cameraPicFilePath;
    protected HomeImagesRecyclerAdapter homeAdapter;
    protected ImageUtil imageHelper;
    /**
     * Holds the validity result for the URI currently being added and is passed on to the temp
     * image task.
     */
    private boolean validateImages;
    private int minImageWidth = 256, minImageHeight = 256;
    private ChildService mChildService;
    /**
     * Sent as the service id in the booking, fixed to the number of CLEANING_AND_MAID_SERVICE.
     */
    private int serviceId = SERVICES.CLEANING_AND_MAID_SERVICE.getNum();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handles its own request codes first; only RESULT_OK results are
        // dispatched to the two handlers below.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_PIC_CODE:
                    handleCameraPicResult(resultCode);
                    break;
                case GALLERY_PIC_CODE:
                    handleGalleryPicResult(resultCode, data);
                    break;
            }
        }
    }

    /**
     * A valid photo is announced to the media scanner and then goes through the same addImages
     * path as gallery picks. An IOException from the check shows a processing error and adds
     * nothing.
     */
    private void handleCameraPicResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            try {
                // cameraPicFilePath was set in startCamera(), or restored in onCreate when the
                // screen was recreated meanwhile; the camera writes to that file instead of
                // returning data, so data is not read.
                boolean isValid = imageHelper.isPictureValidForUpload(cameraPicFilePath);
                if (isValid) {
                    Uri uri = Uri.fromFile(new File(cameraPicFilePath));
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            uri);
                    // The scan broadcast makes the newly written photo file known to the system
                    // media store.
                    this.sendBroadcast(scanIntent);
                    addImages(uri);
                } else {
                    Toast.makeText(this, R.string.error_invalid_image,
                            Toast.LENGTH_LONG).show();
                }
            } catch (IOException e) {
                Toast.makeText(this, R.string.error_image_processing,
                        Toast.LENGTH_LONG).show();
            }

        } else if (resultCode != RESULT_CANCELED) {
            Toast.makeText(this, R.string.error_unknown, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * A single pick arrives in getData, and a multiple pick arrives in ClipData. Each URI is added
     * separately, so each starts its own task and produces its own finished event.
     */
    private void handleGalleryPicResult(int resultCode, Intent resultData) {
        if (resultCode == RESULT_OK && resultData != null) {
            showProgress();
            if (resultData.getData() != null) {
                Uri galleryPicUri = resultData.getData();
                addImages(galleryPicUri);
            } else {
                if (resultData.getClipData() != null) {
                    ClipData clipData = resultData.getClipData();
                    if (clipData.getItemCount() > 0) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            addImages(clipData.getItemAt(i).getUri());
                        }
                    }
                }
            }
        } else if (resultCode != RESULT_CANCELED) {
            Toast.makeText(this, R.string.error_unknown, Toast.LENGTH_LONG).show();
        }

    }

    private void addImages(Uri uri) {
        try {
            // This check can throw FileNotFoundException for an unreadable URI, which skips the
            // task and clears the progress indicator.
            validateImages = imageHelper.isPictureValidForUpload(uri);

            CreateTempImagesFinishedEvent event = new CreateTempImagesFinishedEvent();
            // A one-element list, so the finished event's path lists are read at index 0.
            List<Uri> uris = new ArrayList<>(1);
            uris.add(uri);

            CreateTempImagesTask createTempImageTask = new CreateTempImagesTask(this, uris, event,
                    validateImages, minImageWidth, minImageHeight);

            // From Honeycomb on, plain execute runs AsyncTasks one after another, so the thread
            // pool lets several picked images be processed in parallel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                createTempImageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            } else {
                createTempImageTask.execute();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            dismissProgress();
        }
    }

    @Subscribe
    public void onEventMainThread(CreateTempImagesFinishedEvent event) {

        // The limit is checked when each image finishes, not when it is picked. For example, with
        // 4 images shown and 2 gallery picks, the first event makes 5 and the second shows the
        // limit error.
        dismissProgress();
        // An image beyond the five that an order sends is not added.
        if (homeAdapter.getImageList().size() >= 5) {
            showErrorDialog(getString(R.string.error_image_limit));
            return;
        }

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();

        ImageModel newImage = new ImageModel();

        // The temp bitmap is decoded for display, while the original file path is kept for upload
        // in confirmListener.
        newImage.setImage(BitmapFactory.decodeFile(event.bitmapPaths.get(0), bmOptions));
        newImage.setImagePath(event.originalFilePaths.get(0));
        homeAdapter.addImage(newImage);
    }

    @Subscribe
    public void onEventMainThread(final CustomMapRecyclerViewEvent event) {

        // The strip is hidden with GONE, so it takes no layout space while the event asks for it
        // to be hidden.
        if (event.getHideRecyclerView()) {
            homeImages.setVisibility(View.GONE);
        } else {
            homeImages.setVisibility(View.VISIBLE);
        }
    }


    @Override
    @Subscribe
    public void onEventMainThread(final ApiErrorEvent event) {
        // Only failures of the booking request are handled; they clear progress and show a generic
        // server error.
        switch (event.getRequestTag()) {
            case CONFIRM_MOVE_IN_OUT_TAG:
                dismissProgress();
                showErrorDialog(getString(R.string.error_server_problem));
                break;
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(final ApiErrorWithMessageEvent event) {
        // Same tag filter, but the dialog shows the user-facing message that came with the error.
        switch (event.getRequestTag()) {

            case CONFIRM_MOVE_IN_OUT_TAG:
                dismissProgress();
                showErrorDialog(event.getResultMsgUser());
                break;

        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(final CommonApiResponse response) {
        switch (response.getRequestTag()) {
            case CONFIRM_MOVE_IN_OUT_TAG:
                dismissProgress();
                // Status "1" counts as success; any other status shows the server message as an
                // error and leaves the user on this screen.
                if (response.getStatus().equals("1")) {
                    // Reuses the error message layout as a non-cancelable success dialog, so the
                    // only way out is its button.
                    final Dialog confirmDialog = new Dialog(MoveInOutActivity.this);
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
                            Intent it = new Intent(MoveInOutActivity.this, HomeScreenActivity.class);
                            // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing
                            // HomeScreenActivity and hands it the intent instead of creating a new
                            // instance; finish also ends this screen.
                            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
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

    public void showImageChooserDialog() {
        AlertDialog.Builder chooseImageDialog = new AlertDialog.Builder(this);

        chooseImageDialog.setTitle(getString(R.string.str_select_image_msg));

        // Positive button takes a photo with the camera
        chooseImageDialog.setPositiveButton(
                getString(R.string.str_camera_option),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startCamera();
                    }
                });

        // Negative button picks an image from the gallery
        chooseImageDialog.setNegativeButton(
                getString(R.string.str_gallery_option),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        openGallery();
                    }
                });

        chooseImageDialog.show();
    }

    /**
     * Proceeds only when the permissions are already granted. Otherwise updatePermissions just
     * asks for them, and the user has to choose the camera again afterwards.
     */
    private void startCamera() {

        if (updatePermissions()) {
            // create a file to save the image
            File file = imageHelper.getOutputMediaFile();
            if (file == null) {
                Toast.makeText(this, R.string.str_file_not_found,
                        Toast.LENGTH_LONG).show();
            } else {

                // continue only if the file was successfully created
                cameraPicFilePath = file.getPath();
                // A FileProvider content URI is used because file URIs cannot be handed to another
                // app on newer Android versions. The authority string must match the provider
                // declared for the app.
                Uri photoUri = FileProvider.getUriForFile(this,
                        "com.cyvirex.neatbeans.provider", file);

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

                startActivityForResult(takePictureIntent, CAMERA_PIC_CODE);

            }
        }
    }

    private void openGallery() {
        // Built as ACTION_PICK, but setAction replaces it, so the request sent is
        // ACTION_GET_CONTENT for local, openable images.
        Intent getContentIntent = new Intent(Intent.ACTION_PICK);
        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE)
                .setAction(Intent.ACTION_GET_CONTENT)
                .putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                .setType("image/*");
        startActivityForResult(getContentIntent, GALLERY_PIC_CODE);
    }

    @Override
    @OnClick(value = {R.id.browseImage, R.id.pickUpConfirmOrder})
    public void onClick(View view) {
        // Handles the photo button and the confirm button; every other id is passed to the
        // superclass.
        switch (view.getId()) {
            case R.id.pickUpConfirmOrder:
                if (validateData()) {
                    showConfirmDialog();
                }
                break;
            case R.id.browseImage:
                int imageNo = homeAdapter.getImageList().size();
                // Blocks a sixth photo before any chooser opens: 5 images already shown means the
                // error dialog instead of the chooser.
                if (imageNo < 5) {
                    showImageChooserDialog();
                } else {
                    showErrorDialog(getString(R.string.error_image_limit));
                }
                break;
            default:
                super.onClick(view);
                break;
        }

    }


    @Override
    public Boolean validateData() {
        // The checks run in order, and the first failure shows its own message and stops. A GONE
        // selected-address layout means that no pick-up address has been chosen yet.
        if (moveInOutScopeOfWork.getText().toString().equals("")) {
            showErrorDialog(getString(R.string.error_empty_scope_of_work));
            return false;
        } else if (pickUpDialogDate == null) {
            showErrorDialog(getString(R.string.error_empty_pick_up_date));
            return false;
        } else if (pickUpDialogTime == null) {
            showErrorDialog(getString(R.string.error_empty_pick_up_time));
            return false;
        } else if (rlSelectedPickUpAddress.getVisibility() == View.GONE) {
            showErrorDialog(getString(R.string.error_empty_pick_up_address));
            return false;
        }
        return true;
    }

    @Override
    public void confirmListener() {
        // Skips sending while a request with this tag is still running, so a repeated confirm does
        // not book twice.
        if (!mApiClient.isRequestRunning(CONFIRM_MOVE_IN_OUT_TAG)) {
            showProgress();
            // The array always has length 5, with unused slots left null; for example, 2 images
            // fill indexes 0 and 1. This relies on the five-image limits, since a sixth entry
            // would overrun the array.
            String[] images = new String[5];
            for (int i = 0; i < homeAdapter.getImageList().size(); i++) {
                images[i] = homeAdapter.getImageList().get(i).getImagePath();
            }
            // Date and time are joined with one space; the null arguments are order fields that
            // this order type does not send.
            mApiClient.bookMaidOrder(CONFIRM_MOVE_IN_OUT_TAG, getApp().getAuthentication().getToken(),
                    serviceId, pickUpDialogDate + " " + pickUpDialogTime, null, null,
                    mChildService.getId(), pickUpAddressResponse.getAddressID(),
                    null, null, null, null, null, null,
                    null, null, moveInOutScopeOfWork.getText().toString(), images);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moveInOutPortion.setVisibility(View.VISIBLE);
        imageHelper = new ImageUtil(this);
        homeAdapter = new HomeImagesRecyclerAdapter(this, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.HORIZONTAL, false);
        homeImages.setLayoutManager(layoutManager);
        homeImages.setAdapter(homeAdapter);
        toolbar.setTitle(R.string.str_move_in_out);
        centerTitle(toolbar);

        // The child_service_instance extra must be present, because confirmListener reads
        // mChildService.getId() without a null check.
        mChildService = getIntent().getParcelableExtra("child_service_instance");
        llDeliveryDate.setVisibility(View.GONE);
        rlDeliveryAddress.setVisibility(View.GONE);
        rlSelectedDeliveryAddress.setVisibility(View.GONE);
        cbSameAsAbove.setVisibility(View.GONE);

        // Asks for the permissions early, so that they are usually granted by the time the camera
        // is chosen.
        updatePermissions();
        if (savedInstanceState != null) {
            // Restores the camera file path when the screen is recreated while the camera app is
            // open.
            cameraPicFilePath = savedInstanceState.getString("camera_pic_file_path");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("camera_pic_file_path", cameraPicFilePath);
    }

    /**
     * Returns the grant state as it was before any request; the callbacks are empty, so a later
     * grant does not start the camera by itself.
     */
    private boolean updatePermissions() {
        boolean isGranted = isPermissionsGranted(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA});
        if (!isGranted) {
            askCompactPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA}, new PermissionResult() {
                @Override
                public void permissionGranted() {

                }

                @Override
                public void permissionDenied() {

                }

                @Override
                public void permissionForeverDenied() {
                }
            });
        }
        return isGranted;
    }
}
