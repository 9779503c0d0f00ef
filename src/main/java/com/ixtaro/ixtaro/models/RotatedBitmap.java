/*
 * Prepares a picked image by shrinking it to at most 1080 pixels wide and turning it upright. The
 * constructor does all the work in order: scale the given bitmap, read the stored orientation for
 * its content Uri from MediaStore, then rotate by that many degrees. getRotatedBitmap only returns
 * the result.
 */
package com.ixtaro.ixtaro.models;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

public class RotatedBitmap {
    private Uri originalBitmapUri;
    private Context context;
    private Bitmap originalBitmap;
    private Bitmap rotatedBitmap;

    public RotatedBitmap(Context context, Bitmap originalBitmap, Uri originalBitmapUri) {
        this.originalBitmapUri = originalBitmapUri;
        this.context = context;
        this.originalBitmap = scaledBitmap(originalBitmap);
        // Must come after scaling, because setRotatedBitmap rotates the already scaled bitmap.
        this.setRotatedBitmap();
    }

    private void setRotatedBitmap() {
        int orientation = this.getBitmapOrientation(this.originalBitmapUri);
        if (orientation != 0) {
            this.rotatedBitmap = rotatedBitmap(this.originalBitmap, orientation);
        } else {
            // With no rotation the result is the same object as the scaled bitmap, not a copy.
            this.rotatedBitmap = this.originalBitmap;
        }
    }

    public Bitmap getRotatedBitmap() {
        return this.rotatedBitmap;
    }

    private int getBitmapOrientation(Uri selectedImage) {
        // Stays 0 when the query gives no cursor, no rows, or a null orientation value.
        int orientation = 0;

        String[] filePathColumn = { MediaStore.Images.ImageColumns.ORIENTATION };
        Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
        if (cursor != null) {
            int orientationColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION);
            if (cursor.moveToFirst()) {
                if (cursor.isNull(orientationColumnIndex)) {
                    orientation = 0;
                } else {
                    orientation = cursor.getInt(orientationColumnIndex);
                }
            }
            cursor.close();
        }

        return orientation;
    }

    private Bitmap scaledBitmap(Bitmap originalBitmap) {
        Bitmap resizedBitamp = originalBitmap;
        int requiredWidth = 1080;
        if (originalBitmap.getWidth() > requiredWidth) {
            int estimatedHeight;
            // For a 4000x3000 image the ratio is 0.27, which gives 1080x810. Images 1080 wide or
            // narrower are returned unchanged whatever their height.
            double imageRation = (double)requiredWidth/originalBitmap.getWidth();
            estimatedHeight = (int) (imageRation * originalBitmap.getHeight());

            resizedBitamp = Bitmap.createScaledBitmap(originalBitmap, requiredWidth, estimatedHeight, true);
        }

        return resizedBitamp;
    }

    private Bitmap rotatedBitmap(Bitmap original, int orientation) {
        Matrix matrix = new Matrix();
        // Rotates by the orientation in degrees; createBitmap sizes its output to the rotated
        // bounds, so a 90 degree turn makes 1080x810 into 810x1080.
        matrix.postRotate(orientation);

        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(),
                matrix, true);
    }
}
