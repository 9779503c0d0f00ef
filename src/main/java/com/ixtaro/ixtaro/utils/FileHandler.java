package com.ixtaro.ixtaro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Media files the app makes before uploading them: pictures (media type 0) as JPEG and videos
 * (media type 1) as MPEG-4, in the app's folders on the device's storage.
 */
public class FileHandler {

    private static final String TAG = FileHandler.class.getName();

    private static final int MEDIA_TYPE_VIDEO = 1;

    private static final int JPEG_QUALITY = 100;

    /**
     * Writes the bitmap as a JPEG file and returns its path, or null when it cannot be written.
     */
    public static String saveMediaFile(Context context, Bitmap bitmap, int mediaType) {
        File file = getOutputMediaFile(context, mediaType);
        if (file == null) {
            return null;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            return file.getPath();
        } catch (IOException e) {
            Log.e(TAG, "Could not save " + file, e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "Could not close " + file, e);
                }
            }
        }
    }

    /**
     * A new, not yet existing file named after the current time, e.g. IMG_20170324_183000_123.jpg
     * in the pictures folder. Null when the folder cannot be made.
     */
    public static File getOutputMediaFile(Context context, int mediaType) {
        boolean isVideo = mediaType == MEDIA_TYPE_VIDEO;
        File folder = context.getExternalFilesDir(
                isVideo ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        // Without external storage the files go to the internal files folder.
        if (folder == null) {
            folder = new File(context.getFilesDir(), isVideo ? "videos" : "pictures");
        }
        if (!folder.exists() && !folder.mkdirs()) {
            Log.e(TAG, "Could not make " + folder);
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        String name = isVideo ? "VID_" + timeStamp + ".mp4" : "IMG_" + timeStamp + ".jpg";
        return new File(folder, name);
    }

    /**
     * Does nothing for a null or empty path or a file that is gone.
     */
    public static void deleteMediaFile(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }
        File file = new File(path);
        if (file.exists() && !file.delete()) {
            Log.e(TAG, "Could not delete " + path);
        }
    }
}
