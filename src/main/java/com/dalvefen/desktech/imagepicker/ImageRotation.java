/*
 * Works out how many degrees an image must be turned, from either its EXIF orientation tag or the
 * MediaStore orientation column, and rotates a bitmap by that amount. Any lookup failure gives 0.
 */
package com.dalvefen.desktech.imagepicker;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

public final class ImageRotation {

    private static final String TAG = "ImageRotation";

    private static int getExifRotation(Context context, Uri imgUri) {

        int rotate = 0;
        try {

            context.getContentResolver().notifyChange(imgUri, null);
            // The URI's path is opened as a file path, so EXIF is read only when that path names a
            // readable file.
            ExifInterface exif = new ExifInterface(imgUri.getPath());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // Only the three pure rotations are mapped; normal, flipped, transposed or missing
            // orientations leave rotate at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;

    }

    /**
     * rotateExif selects the EXIF lookup; otherwise MediaStore is queried. Either lookup returns 0
     * when it fails.
     */
    public static int getImageRotation(Context context, Uri imgUri, boolean rotateExif) {

        int rotation;
        if (rotateExif) {
            rotation = getExifRotation(context, imgUri);
        } else {
            rotation = getMediaStoreRotation(context, imgUri);
        }
        Log.i(TAG, "Image rotation: " + rotation);
        return rotation;

    }

    /**
     * A null bitmap gives null, and an orientation of 0 returns the same object. Otherwise a new
     * filtered bitmap is built, so 90 degrees turns a 400 by 300 image into 300 by 400.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {

        if (bitmap == null) {
            return null;
        } else if (orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);
        }
        return bitmap;

    }

    private static int getMediaStoreRotation(Context context, Uri imageUri) {

        int orientation = 0;
        final String[] projection = new String[]{MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(imageUri, projection, null, null, null);
            // No cursor or no row leaves orientation at 0; the finally block still closes any
            // cursor that was opened.
            if (cursor == null || !cursor.moveToFirst()) {
                return orientation;
            }

            orientation = cursor.getInt(cursor.getColumnIndex(projection[0]));
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return orientation;

    }

}
