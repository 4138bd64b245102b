/*
 * openChooser and pickImage start one chooser that offers gallery apps and camera apps, and the
 * camera writes into a fixed cache file through a FileProvider URI. When the result comes back,
 * getImage works out whether it came from the camera or the gallery. It decodes the image at the
 * coarsest sample size that still meets the minimum width and height, then rotates it. The request
 * code and the minimum sizes are static, so they apply to every caller.
 */
package com.dalvefen.desktech.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.InputStream;

/** Picks an image from the gallery or the camera and returns it as a Bitmap, rotated upright. */
public final class ImagePicker {

    private static final String TAG = "ImagePicker";
    private static final String TEMP_IMAGE_NAME = "tempImage.jpg";

    /**
     * getImage ignores results with any other request code.
     */
    public static int REQUEST_CODE = 234;
    private static int minWidthQuality = 400;
    private static int minHeightQuality = 400;

    public static void setMinQuality(int minWidth, int minHeight) {
        minWidthQuality = minWidth;
        minHeightQuality = minHeight;
    }

    public static void openChooser(Activity activity, String chooserTitle) {
        activity.startActivityForResult(getPickImageIntent(activity, chooserTitle), REQUEST_CODE);
    }

    public static void pickImage(Fragment fragment, String chooserTitle) {
        fragment.startActivityForResult(getPickImageIntent(fragment.getContext(), chooserTitle), REQUEST_CODE);
    }

    public static Bitmap getImageFromResult(Context context, int requestCode, int resultCode, Intent data) {
        return getImage(context, requestCode, resultCode, data);
    }

    public static Bitmap getImage(Context context, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || requestCode != REQUEST_CODE) {
            return null;
        }
        File imageFile = getTempFile(context);
        // Taken as a camera shot when no URI comes back or it is the camera's own URI; the image
        // is then read from the temp file.
        boolean isCamera = data == null || data.getData() == null
                || data.getData().equals(getCameraUri(context));
        Uri selectedImage = isCamera ? Uri.fromFile(imageFile) : data.getData();
        Log.i(TAG, "selectedImage: " + selectedImage);

        Bitmap bm = decodeBitmap(context, selectedImage);
        int rotation = ImageRotation.getImageRotation(context, selectedImage, isCamera);
        return ImageRotation.rotateBitmap(bm, rotation);
    }

    private static Intent getPickImageIntent(Context context, String chooserTitle) {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        Uri cameraUri = getCameraUri(context);
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(takePhotoIntent, 0)) {
            // Each app that can take the photo is granted read and write access to the
            // FileProvider URI so it can store the picture there.
            context.grantUriPermission(info.activityInfo.packageName, cameraUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        Intent chooserIntent = Intent.createChooser(pickIntent, chooserTitle);
        // The camera intent is added as an extra choice beside the apps that handle the pick
        // intent.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePhotoIntent});
        return chooserIntent;
    }

    private static File getTempFile(Context context) {
        // The same name is used every time, so each photo overwrites the previous one.
        return new File(context.getCacheDir(), TEMP_IMAGE_NAME);
    }

    private static Uri getCameraUri(Context context) {
        // FileProvider throws if no provider with the authority package name plus .fileprovider
        // covers this file.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                getTempFile(context));
    }

    private static Bitmap decodeBitmap(Context context, Uri uri) {
        // Coarsest first; the decoder rounds sizes that are not powers of two down, so 5 acts as 4
        // and 3 as 2. A 2000x1500 image gives 500x375 at 5, below a 400 minimum height, then
        // 1000x750 at 3, which is kept.
        int[] sampleSizes = new int[]{5, 3, 2, 1};
        Bitmap bm = null;
        for (int sampleSize : sampleSizes) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bm = BitmapFactory.decodeStream(in, null, options);
            } catch (Exception e) {
                Log.e(TAG, "Cannot read image: " + uri, e);
                // A stream that cannot be opened ends the search with null.
                return null;
            }
            // Stops on an undecodable image or on the first size meeting both minimums; if none
            // does, the full-size decode at 1 is returned.
            if (bm == null || (bm.getWidth() >= minWidthQuality && bm.getHeight() >= minHeightQuality)) {
                break;
            }
        }
        return bm;
    }
}
