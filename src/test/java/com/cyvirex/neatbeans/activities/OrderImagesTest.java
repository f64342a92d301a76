/*
 * Drives the picture strip of two order screens the way a user would, feeding camera and gallery
 * results back through Robolectric and checking what the strip holds afterwards. Pictures are real
 * PNGs of known sizes, written to the cache folder or to the Uri the camera request names, so the
 * screen decodes genuine files. The helpers run in a fixed order: browse opens the chooser, pick
 * or takePicture answers it, and awaitStrip waits for the adapter. The booking check then compares
 * the backend's stored images byte for byte with the strip's files, in strip order.
 */
package com.cyvirex.neatbeans.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.cyvirex.neatbeans.R;
import com.cyvirex.neatbeans.adapter.HomeImagesRecyclerAdapter;
import com.cyvirex.neatbeans.network.responses.ImageModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class OrderImagesTest extends OrderTest {

    /**
     * Counts every gallery picture made in this JVM, so each file gets a new name. It is static
     * and never reset, so names keep climbing across tests and an earlier test's file is never
     * overwritten.
     */
    private static int pictures;

    /** A picture in the gallery: a file Uri, or a content Uri through the app's FileProvider. */
    private static Uri galleryPicture(boolean content, int width, int height) throws IOException {
        File file = new File(app().getCacheDir(), "gallery" + (++pictures) + ".png");
        writePicture(new FileOutputStream(file), width, height);
        // The tests mix both kinds of Uri. The screen's import therefore has to handle a
        // content-resolver stream as well as a plain file path.
        return content ? FileProvider.getUriForFile(app(), "com.cyvirex.neatbeans.provider", file) : Uri.fromFile(file);
    }

    /** The gallery answers with one picture (as data) or several (as clip data). */
    private static void pick(Activity screen, Uri... uris) {
        // The negative chooser button is the gallery one; takePicture uses the positive button for
        // the camera.
        ShadowActivity.IntentForResult gallery = browse(screen, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("image/*", gallery.intent.getType());
        Intent data = new Intent();
        // A single result travels in getData. For two or more, the first Uri seeds the ClipData
        // and the rest are appended. uris must hold at least one entry, or uris[0] throws.
        if (uris.length == 1) {
            data.setData(uris[0]);
        } else {
            ClipData clip = ClipData.newRawUri(null, uris[0]);
            for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
            data.setClipData(clip);
        }
        // receiveResult matches the result to the pending request by its intent, so it must be the
        // same intent the chooser started.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, data);
    }

    private static List<ImageModel> strip(Activity screen) {
        // Reads the adapter's own list rather than the views, so the count and order hold even for
        // items that are not laid out.
        return ((HomeImagesRecyclerAdapter) ((RecyclerView) screen.findViewById(R.id.homeImages)).getAdapter()).getImageList();
    }

    /** Taps the close button of the picture at the given place in the strip. */
    private static void close(Activity screen, int position) {
        RecyclerView strip = (RecyclerView) screen.findViewById(R.id.homeImages);
        // A RecyclerView under test may have no child views until it is measured and laid out, so
        // it is forced into an exact 2000 by 2000 pixel box before the button is looked up.
        // getChildAt counts attached children, which line up with adapter positions only while the
        // first item is the first child.
        int spec = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY);
        strip.measure(spec, spec);
        strip.layout(0, 0, 2000, 2000);
        strip.getChildAt(position).findViewById(R.id.btnClose).performClick();
    }

    /** A picture smaller than 256x256 from the camera is refused; a good one enters the strip. */
    private static void cameraRefusesSmallPicture(Activity screen) throws IOException {
        // Width 255 is one short of the minimum while the height is ample, so one side being too
        // small is enough to refuse. 256 by 256 follows and must reach the strip.
        takePicture(screen, 255, 800);
        // Runs the queued main-thread work so the refusal has been shown before the toast is read.
        idle();
        assertEquals(app().getString(R.string.error_invalid_image), ShadowToast.getTextOfLatestToast());
        assertTrue(strip(screen).isEmpty());
        takePicture(screen, 256, 256);
        awaitStrip(screen, 1);
    }

    /** Five pictures are the most; a sixth shows the limit message. */
    private static void assertLimitReached(Activity screen) {
        // Browse is tapped again with the strip full; the dialog on top must carry the limit
        // message.
        click(screen, R.id.browseImage);
        assertEquals(app().getString(R.string.error_image_limit), shownMessage());
    }

    /** The booking's images, fetched by URL from the backend, are the strip's files in order. */
    private static void assertBookedWithStripPictures(Activity screen, int confirm) throws IOException {
        // Paths are read before confirming, and their order is the order the backend's URLs must
        // follow.
        List<String> paths = new ArrayList<>();
        for (ImageModel image : strip(screen)) paths.add(image.getImagePath());
        assertTrue(confirm(screen, confirm).startsWith("Thank you."));
        List<String> urls = lastOrder().getImages();
        assertEquals(paths.size(), urls.size());
        // One scratch file is reused for every download, hence REPLACE_EXISTING. Each copy is
        // compared before the next one overwrites it.
        File download = new File(app().getCacheDir(), "download");
        for (int i = 0; i < urls.size(); i++) {
            try (InputStream in = new URL(urls.get(i)).openStream()) {
                Files.copy(in, download.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            // Byte equality shows each file was uploaded unchanged, and index i pairs the i-th
            // strip picture with the i-th stored URL.
            assertArrayEquals(Files.readAllBytes(new File(paths.get(i)).toPath()), Files.readAllBytes(download.toPath()));
        }
    }

    @Test
    public void mapOrderScreenTakesGalleryAndCameraPicturesAndSendsFiveAtMost() throws Exception {
        // Service 3 with child 11 is the handyman child that OrderMenusTest expects the Plumbing
        // row to open.
        HandymanSubServiceActivity handyman = open(HandymanSubServiceActivity.class, "3", "11");
        cameraRefusesSmallPicture(handyman);
        pick(handyman, galleryPicture(true, 512, 512));
        awaitStrip(handyman, 2);
        // One file Uri and one content Uri arrive in a single clip result. Both fit, taking the
        // strip from 2 to 4.
        pick(handyman, galleryPicture(false, 400, 300), galleryPicture(true, 300, 300));
        awaitStrip(handyman, 4);
        // Index 0 holds the camera picture, which was the first one added.
        String camera = strip(handyman).get(0).getImagePath();
        close(handyman, 0);
        assertEquals(3, strip(handyman).size());
        // Closing removes the item at that position, so a gallery picture has moved to the front.
        assertFalse(strip(handyman).get(0).getImagePath().equals(camera));
        pick(handyman, galleryPicture(true, 640, 480));
        awaitStrip(handyman, 4);
        // The strip holds 4, so only one of these two fits: the limit message appears and the
        // strip stops at 5.
        pick(handyman, galleryPicture(true, 600, 800), galleryPicture(false, 1024, 768));
        assertEquals(app().getString(R.string.error_image_limit), awaitMessage());
        assertEquals(5, strip(handyman).size());
        assertLimitReached(handyman);

        // The remaining fields are filled so that confirm passes validation and the order is
        // really sent.
        pickDate(handyman, R.id.handymanServiceDate);
        pickTime(handyman, R.id.handymanServiceTime);
        ((EditText) handyman.findViewById(R.id.edtWorkScope)).setText("As in the pictures");
        chooseAddress(handyman, R.id.rlCommonAddress, newAddress());
        assertBookedWithStripPictures(handyman, R.id.commonConfirmOrder);
    }

    @Test
    public void moveInOutTakesGalleryAndCameraPicturesAndSendsThem() throws Exception {
        MoveInOutActivity move = open(MoveInOutActivity.class, "2", "6");
        cameraRefusesSmallPicture(move);
        pick(move, galleryPicture(true, 512, 512));
        awaitStrip(move, 2);
        pick(move, galleryPicture(false, 400, 300), galleryPicture(true, 300, 300), galleryPicture(true, 800, 600),
                galleryPicture(true, 640, 480));
        assertEquals(app().getString(R.string.error_image_limit), awaitMessage());
        assertEquals(5, strip(move).size());
        assertLimitReached(move);
        close(move, 1);
        assertEquals(4, strip(move).size());

        ((EditText) move.findViewById(R.id.moveInOutScopeOfWork)).setText("As in the pictures");
        pickDate(move, R.id.pickUpDate);
        pickTime(move, R.id.pickUpTime);
        chooseAddress(move, R.id.rlPickUpAddress, newAddress());
        assertBookedWithStripPictures(move, R.id.pickUpConfirmOrder);
    }

    @Test
    public void cameraPictureReachesTheStripWhenTheScreenWasRecreatedMeanwhile() throws Exception {
        // Built directly instead of through open, so closeScreens does not track these controllers
        // and each one is destroyed at the end of its loop turn.
        ActivityController<?>[] screens = {
                Robolectric.buildActivity(HandymanSubServiceActivity.class,
                        new Intent().putExtra("child_service_instance", child("3", "8"))).setup(),
                Robolectric.buildActivity(MoveInOutActivity.class,
                        new Intent().putExtra("child_service_instance", child("2", "6"))).setup()};
        for (ActivityController<?> screen : screens) {
            // The positive button starts the camera request. Its EXTRA_OUTPUT Uri is where the
            // picture is written next.
            ShadowActivity.IntentForResult camera = browse((Activity) screen.get(), DialogInterface.BUTTON_POSITIVE);
            writePicture(app().getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 640, 480);
            // recreate replaces the activity instance, and the result goes to the new instance
            // under the old request code. The data intent is null, so the new instance can only
            // find the picture at the output Uri the old one requested.
            shadowOf((Activity) screen.recreate().get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
            awaitStrip((Activity) screen.get(), 1);
            // Ends this controller here because closeScreens does not know it.
            screen.pause().stop().destroy();
        }
    }
}
