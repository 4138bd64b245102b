/*
 * Groups Android permission names into arrays that can be requested together, and checks single
 * runtime permissions through ContextCompat.
 */
package com.dalvefen.desktech.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
    public static final String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    final static String[] calendarPermissions = new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};
    final static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public final static String[] cameraStoragePermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static boolean hasCameraPermission(Context context) {
        return hasPermission(Manifest.permission.CAMERA, context);
    }

    private static boolean hasPermission(String permission, Context context) {
        // Returns true only when checkSelfPermission gives PERMISSION_GRANTED. Any other result,
        // such as PERMISSION_DENIED, gives false.
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

        public static boolean hasStoragePermission(Context context) {
            // Checks only the write permission, so the result says nothing about
            // READ_EXTERNAL_STORAGE.
            return hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context);
        }
}
