/*
 * Turns a list of picked picture URIs into two parallel path lists on the given event, off the
 * main thread. For each URI, doInBackground makes sure a full-size file sits in ImageUtil's
 * pictures folder, then writes a decoded, possibly subsampled JPEG copy of it to the cache folder.
 * The first IOException or RuntimeException ends the loop and is stored on the event.
 * onPostExecute then posts that same event from the main thread, so a subscriber sees the lists
 * and any exception together.
 */
package com.cyvirex.neatbeans.utils.imagehandling;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Copies picked pictures into the app's pictures folder (the files that are uploaded) and writes a
 * smaller copy of each for the image strip. The filled event is posted on the default EventBus.
 */
public class CreateTempImagesTask extends AsyncTask<Void, Void, CreateTempImagesFinishedEvent> {

    private final ImageUtil imageUtil;
    private final Context context;
    private final List<Uri> uris;
    private final CreateTempImagesFinishedEvent event;
    private final boolean validate;
    private final int minWidth;
    private final int minHeight;

    /**
     * With validate set, the strip copy is scaled down but kept at least minWidth by minHeight;
     * without it the picture is kept at full size.
     */
    public CreateTempImagesTask(Context context, List<Uri> uris, CreateTempImagesFinishedEvent event,
                                boolean validate, int minWidth, int minHeight) {
        this.context = context.getApplicationContext();
        this.imageUtil = new ImageUtil(context);
        this.uris = uris;
        this.event = event;
        this.validate = validate;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    @Override
    protected CreateTempImagesFinishedEvent doInBackground(Void... params) {
        // Each run starts with fresh lists. The original path is added before its strip copy is
        // written, so if writing the copy fails, originalFilePaths holds one more entry than
        // bitmapPaths.
        event.bitmapPaths = new ArrayList<>();
        event.originalFilePaths = new ArrayList<>();
        try {
            for (Uri uri : uris) {
                // A camera picture is already in the pictures folder; anything else is copied there.
                File original = "file".equals(uri.getScheme()) ? new File(uri.getPath()) : null;
                // Only the direct parent is compared, so a file in a subfolder of the pictures
                // folder is copied too. If getPicturesDir returns null, getOutputMediaFile also
                // returns null, and the FileOutputStream constructor throws, which ends the loop
                // through the catch.
                if (original == null || !original.getParentFile().equals(imageUtil.getPicturesDir())) {
                    original = imageUtil.getOutputMediaFile();
                    // copy closes both streams when it ends, even when a read or write throws.
                    copy(context.getContentResolver().openInputStream(uri), new FileOutputStream(original));
                }
                event.originalFilePaths.add(original.getPath());
                event.bitmapPaths.add(writeStripCopy(original));
            }
        } catch (IOException | RuntimeException e) {
            event.exception = e;
        }
        return event;
    }

    private String writeStripCopy(File original) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original.getPath(), options);
        int sampleSize = 1;
        // Doubles the sample size while one more halving still leaves both sides at or above the
        // minimum. Example: a 4000 by 3000 picture with a 256 by 256 minimum goes 1, 2, 4, 8 and
        // stops at 8, because 4000 / 16 = 250 is below 256; it is then decoded at about 500 by
        // 375. Without validate, or when the bounds pass found no size (outWidth -1), the loop
        // never runs.
        while (validate && options.outWidth / (sampleSize * 2) >= minWidth
                && options.outHeight / (sampleSize * 2) >= minHeight) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(original.getPath(), options);
        if (bitmap == null) {
            throw new IOException("Not a picture: " + original);
        }
        // The copy is named after the original file, so a second run over the same original
        // overwrites it.
        File stripCopy = new File(context.getCacheDir(), "strip_" + original.getName());
        OutputStream out = new FileOutputStream(stripCopy);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } finally {
            out.close();
        }
        return stripCopy.getPath();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    @Override
    protected void onPostExecute(CreateTempImagesFinishedEvent result) {
        EventBus.getDefault().post(result);
    }
}
