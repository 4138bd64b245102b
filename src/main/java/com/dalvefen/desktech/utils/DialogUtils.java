/*
 * Helpers for dialogs and simple UI tweaks. Almost every styled dialog goes through
 * showStyledDialog, which builds an AlertDialog with a coloured custom title and shows it
 * immediately. The wrappers choose the title text, colour and which buttons appear. The progress
 * variants show at once and cancel tagged HTTP requests when back is pressed.
 */
package com.dalvefen.desktech.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvefen.desktech.R;

public class DialogUtils {
    /**
     * Same behaviour as CommonUtils.showProgressDialog.
     */
    public static ProgressDialog showProgress(Context context, String message, final String requestTag) {
        ProgressDialog dialog = new ProgressDialog(context) {
            @Override
            public void onBackPressed() {
                if (requestTag != null) {
                    HttpUtils.getInstance().cancelRequests(requestTag);
                }
                super.onBackPressed();
            }
        };
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    /**
     * When cancelable is false, back still cancels the tagged requests, but the dialog itself
     * stays open.
     */
    public static ProgressDialog showCancelableProgress(Context context, String message, boolean cancelable, final String requestTag) {
        ProgressDialog dialog = new ProgressDialog(context) {
            @Override
            public void onBackPressed() {
                if (requestTag != null) {
                    HttpUtils.getInstance().cancelRequests(requestTag);
                }
                super.onBackPressed();
            }
        };
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Ranges: 0 to 1100 gives "Good morning", 1101 to 1899 gives "Good afternoon", and anything
     * from 1900 up, or negative, gives "Good evening". For example, 1100 is morning and 1430 is
     * afternoon.
     */
    public static String getGreeting(int timeInt) {
        if (timeInt >= 0 && timeInt <= 1100) {
            return "Good morning";
        }
        else if (timeInt > 1100 && timeInt < 1500) {
            return "Good afternoon";
        }
        else if (timeInt >= 1500 && timeInt < 1900) {
            return "Good afternoon";
        }

        return "Good evening";
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Below Lollipop this does nothing. Clearing the translucent flag is needed for the colour
        // to show.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Returns quietly on a null context. Otherwise the context must be an Activity for the
     * inflater cast. color is a colour resource id resolved through ContextCompat, not an ARGB
     * value. A null title shows as "null". The dialog cannot be dismissed by back or an outside
     * tap, and a button is added only when its label is non-null.
     */
    public static void showStyledDialog(Context context, String title, int color, String message, String positiveBtnLabel, String negativeBtnLabel, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener) {
        if (context == null) {
            return;
        }
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.alert_title, null);

        TextView t = (TextView) dialogLayout.findViewById(R.id.txt);
        t.setText("" + title);

        RelativeLayout container = (RelativeLayout) dialogLayout.findViewById(R.id.container);

        container.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, color));

        builder.setCustomTitle(dialogLayout);

        // The leading newline adds space between the custom title and the message.
        builder.setMessage("\n" + message);
        builder.setCancelable(false); // if you want user to wait for some process to finish,
        if (positiveBtnLabel != null) {
            builder.setPositiveButton(positiveBtnLabel, positiveClickListener);
        }
        if (negativeBtnLabel != null) {
            builder.setNegativeButton(negativeBtnLabel, negativeClickListener);
        }

        builder.show();
    }

    public static void showWarningMessage(Context context, String message, String okLabel, DialogInterface.OnClickListener onClickListener) {
        showErrorMessage(context, message, okLabel, onClickListener);
    }

    public static void showWarningDialog(Context context, String message, String positiveBtnLabel, String negativeBtnLabel, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener) {
        if (context == null) {
            return;
        }
        showStyledDialog(context, "Warning", R.color.colorPrimaryRed, message, positiveBtnLabel, negativeBtnLabel, positiveClickListener, negativeClickListener);
    }

    public static void setTextOrDash(TextView textView, String text) {
        // The "null" text covers JSON nulls that optString turns into that string.
        textView.setText(text == null || text.equals("null") ? "-" : text);
    }

    public static void setTextOrFallback(TextView textView, String text, String fallback) {
        if (text == null || text.equals("null")) {
            textView.setText(fallback == null ? "-" : fallback);
        } else {
            textView.setText(text);
        }
    }

    public static void showErrorMessage(Context context, String message, String okLabel, DialogInterface.OnClickListener onClickListener) {
        if (context == null) {
            return;
        }

        // The only button is placed in the negative slot and gets the listener.
        showStyledDialog(context, "Warning", R.color.colorPrimaryRed, message, null, okLabel, null, onClickListener);
    }

    public static void showSuccessDialog(Context context, String message, String positiveBtnLabel, String negativeBtnLabel, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener) {
        if (context == null) {
            return;
        }
        showStyledDialog(context, "Success", R.color.colorPrimary, message, positiveBtnLabel, negativeBtnLabel, positiveClickListener, negativeClickListener);
    }

    public static void showInfoMessage(Context context, String message, String okLabel, DialogInterface.OnClickListener onClickListener) {
        if (context == null) {
            return;
        }

        showStyledDialog(context, "Information", R.color.colorPrimary, message, null, okLabel, null, onClickListener);
    }

    public static void showConfirmationDialog(Context context, String message, String positiveBtnLabel, String negativeBtnLabel, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener) {
        if (context == null) {
            return;
        }

        showStyledDialog(context, "Confirmation", R.color.colorPrimary, message, positiveBtnLabel, negativeBtnLabel, positiveClickListener, negativeClickListener);

    }

    public static void showConfirmationDialogAlt(Context context, String message, String positiveBtnLabel, String negativeBtnLabel, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener) {
        if (context == null) {
            return;
        }

        // Builds the same dialog as showConfirmationDialog.
        showStyledDialog(context, "Confirmation", R.color.colorPrimary, message, positiveBtnLabel, negativeBtnLabel, positiveClickListener, negativeClickListener);

    }

    public static void showInfoDialog(Context context, String message, String positiveBtnLabel, String negativeBtnLabel, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener) {
        if (context == null) {
            return;
        }

        showStyledDialog(context, "Information", R.color.colorPrimary, message, positiveBtnLabel, negativeBtnLabel, positiveClickListener, negativeClickListener);
    }
}
