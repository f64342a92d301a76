package com.cyvirex.neatbeans.utils.imagehandling;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the order pictures of this app in its own pictures folder: new camera files, the upload
 * check and the clean-up of pictures left from earlier orders.
 */
public class ImageUtil {

    /**
     * Pictures smaller than this on either side are not worth uploading.
     */
    static final int MIN_UPLOAD_WIDTH = 256;
    static final int MIN_UPLOAD_HEIGHT = 256;

    private final Context context;

    public ImageUtil(Context context) {
        this.context = context;
    }

    /**
     * The folder that the FileProvider shares and that every order picture goes to.
     */
    File getPicturesDir() {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /**
     * A new, uniquely named JPEG file in the pictures folder, or null when the folder can't be
     * made.
     */
    public File getOutputMediaFile() {
        File dir = getPicturesDir();
        if (dir == null) {
            return null;
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(dir, "IMG_" + stamp + "_" + System.nanoTime() + ".jpg");
    }

    public boolean isPictureValidForUpload(String filePath) throws IOException {
        return isLargeEnough(new FileInputStream(filePath));
    }

    public boolean isPictureValidForUpload(Uri uri) throws FileNotFoundException {
        return isLargeEnough(context.getContentResolver().openInputStream(uri));
    }

    /**
     * Reads only the picture's bounds; a stream that is no picture is not valid.
     */
    private boolean isLargeEnough(InputStream in) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        return options.outWidth >= MIN_UPLOAD_WIDTH && options.outHeight >= MIN_UPLOAD_HEIGHT;
    }

    /**
     * Deletes the pictures that earlier orders left in the pictures folder.
     */
    public void deleteLocalImages() {
        File dir = getPicturesDir();
        File[] files = dir != null ? dir.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
