/*
 * Static helpers shared across screens. They turn server JSON into note and ticket objects and
 * check the response "status" field for success or error codes. They store the logged-in user as
 * Gson JSON in the default shared preferences and show dialogs that send the user to login or
 * home. They also animate view heights, scale bitmaps and reformat ISO timestamps. saveUser and
 * getSavedUser share one preference key. openInitialScreen chooses login or home from that saved
 * user, and the relogin dialogs clear it before opening login.
 */
package com.dalvefen.desktech.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.NoteObject;
import com.dalvefen.desktech.object.TeknisiObject;
import com.dalvefen.desktech.object.TicketObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.screen.LoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    private static String TAG = CommonUtils.class.getSimpleName();

    /**
     * Scales by densityDpi / 160, so 10 dp at 480 dpi gives 10 × 3 = 30 px. The result is left
     * unrounded.
     */
    public static float dpToPx(float dp, Context context) {
        float px = dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
        return px;
    }

    /**
     * Returns an animator that has not been started; the caller must start it. On each frame it
     * writes the animated integer into the view's layout-params height. The view must already have
     * layout params, or the update throws.
     */
    public static ValueAnimator animateHeight(final View view, int fromValue, int toValue) {
        ValueAnimator animator = ValueAnimator.ofInt(fromValue, toValue);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = val;
                // Reassigning the params is what requests a new layout. Only changing the height
                // field would not resize the view on screen.
                view.setLayoutParams(layoutParams);
            }
        });

        return animator;
    }

    /**
     * Keeps the aspect ratio. For example, 400×300 scaled to width 200 gives an aspect of 1.333
     * and a height of round(200 / 1.333) = 150, so both scale factors are 0.5. A new bitmap is
     * returned.
     */
    public static Bitmap scaleBitmapToWidth(Bitmap bitmapToScale, int newWidth) {

        // Get the original width and height
        int originalWidth = bitmapToScale.getWidth();
        int originalHeight = bitmapToScale.getHeight();

        // Calculate the aspect ratio
        float aspectRatio = originalWidth / (float) originalHeight;

        // Calculate the new height of the resized image
        int finalHeight = Math.round(newWidth / aspectRatio);

        // Create the matrix which will resize the image
        int width = bitmapToScale.getWidth();
        int height = bitmapToScale.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(((float) newWidth) / width, ((float) finalHeight) / height);
        // Do the actual resizing of the bitmap
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmapToScale, 0, 0, width, height, matrix, false);
        return scaledBitmap;
    }

    /**
     * Missing fields read through optInt or optString become 0 or "". note_mark uses getInt, so a
     * missing or non-numeric note_mark logs the error and returns null.
     */
    public static NoteObject noteFromJson(JSONObject jData) {
        NoteObject note = new NoteObject();
        try {
            note.setNote_id(jData.optInt("note_id"));
            note.setUser_id(jData.optString("user_id"));
            note.setNote_title(jData.optString("note_title"));
            note.setNote_description(jData.optString("note_description"));
            note.setNote_status(jData.optInt("note_status"));
            note.setNote_image(jData.optString("note_image"));
            note.setNote_audio(jData.optString("note_audio"));
            note.setNote_document(jData.optString("note_document"));
            note.setCreated_date(jData.optString("created_date"));
            note.setUpdated_date(jData.optString("updated_date"));
            note.setNote_mark(jData.getInt("note_mark"));

            return note;
        }
        catch (Exception e) {
            DebugLog.error(TAG,e.toString());
        }
        return null;
    }

    /**
     * Expects the ticket under a top-level "data" object and delegates to ticketFromJson.
     * Malformed JSON or a missing "data" returns null without logging.
     */
    public static TicketObject ticketFromJsonString(UserObject user, String jsonStr) {
        TicketObject ret = new TicketObject();
        try {
            JSONObject comingJSON =  new JSONObject(jsonStr);
            JSONObject jsonData = comingJSON.getJSONObject("data");

            return ticketFromJson(user, jsonData);

        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null if status or ticket_progress_id is missing or not numeric, if "progress" is
     * absent, or if "files" is absent, since toString on null throws. Other fields fall back to
     * optString defaults; missing "tech_files", "docs" and "tech_docs" are stored as "[]".
     */
    public static TicketObject ticketFromJson(UserObject userObject, JSONObject jData) {
        TicketObject objTicket = new TicketObject();

        try {
            //Basic Info
            objTicket.setTicketid(jData.optString("ticket_id"));
            objTicket.setPriority(jData.optString("priority"));
            objTicket.setStatus(Integer.parseInt(jData.optString("status")));
            objTicket.setCreated_date(jData.optString("created_date"));
            objTicket.setVendor_name(jData.optString("vendor_name"));
            objTicket.setService_name(jData.optString("service_name"));

            //Problem Info
            objTicket.setProblem_name(jData.optString("problem_name"));

            //tech info
            objTicket.setTech_id(jData.optString("tech_id"));
            objTicket.setTech_name(jData.optString("tech_name"));
            objTicket.setTech_email(jData.optString("tech_email"));
            objTicket.setTech_phone(jData.optString("tech_phone"));
            objTicket.setTech_status(jData.optString("status_tech"));

            //problem detail
            objTicket.setDescription(jData.optString("description"));
            objTicket.setProgress(jData.getJSONArray("progress").toString());
            objTicket.setFiles(jData.optJSONArray("files").toString());

            //By info
            objTicket.setBy_user_id(jData.optString("user_id"));
            objTicket.setBy_user_name(jData.optString("user_name"));
            objTicket.setBy_user_email(jData.optString("user_email"));
            objTicket.setBy_user_phone(jData.optString("user_phone"));
            objTicket.setBy_user_status(jData.optString("user_status"));

            //others
            objTicket.setUser_read(jData.optInt("user_read"));
            objTicket.setUsermgr_read(jData.optInt("usermgr_read"));
            objTicket.setTeknisi_read(jData.optInt("teknisi_read"));
            objTicket.setTekmgr_read(jData.optInt("tekmgr_read"));
            objTicket.setSuper_read(jData.optInt("super_read"));
            objTicket.setTeknisi_read_process(jData.optInt("teknisi_read_process"));
            objTicket.setTekmgr_read_process(jData.optInt("tekmgr_read_process"));
            objTicket.setSuper_read_process(jData.optInt("super_read_process"));

            //tech_available
            if (userObject.getRole().equals(AppConstants.ROLE_TECH_MANAGER)) {
                try {
                    objTicket.setTech_available(jData.optJSONArray("service_teknisi").toString());
                }
                catch (Exception e) {

                }
            }


            // The same technician fields are copied into a separate TeknisiObject, with birthdate,
            // gender, job and vendor details added. It is attached to the ticket further down.
            TeknisiObject objTech = new TeknisiObject();

            objTech.setTech_id( jData.optString("tech_id"));
            objTech.setTech_name(jData.optString("tech_name"));
            objTech.setTech_email(jData.optString("tech_email"));
            objTech.setTech_phone(jData.optString("tech_phone"));
            objTech.setTech_status(jData.optString("status_tech"));
            objTech.setBirthdate(jData.optString("birthdate"));
            objTech.setGender(jData.optString("gender"));
            objTech.setTech_file(jData.optString("tech_file"));
            objTech.setVendor_name(jData.optString("vendor_name"));
            // The "-" fallback applies only when the key is absent. A JSON null comes back as the
            // text "null".
            objTech.setJob(jData.optString("tech_job", "-"));
            objTech.setVendor_parent_name(jData.optString("vendor_parent_name"));

            objTech.setLayananstr(null);

            objTicket.setWork_type(jData.optString("work_type"));

            objTicket.setCause(jData.optString("cause"));
            objTicket.setSolution(jData.optString("solution"));
            objTicket.setNotes(jData.optString("notes"));

            objTicket.setTarget_end_date(jData.optString("target_end_date"));
            objTicket.setProblem_limit_hours(jData.optInt("problem_limit_hours"));
            objTicket.setDurasi(jData.optString("durasi"));
            objTicket.setTicketDuration(jData.optString("durasi_ticket"));
            objTicket.setTarget_info(jData.optString("target_info"));
            objTicket.setOverdue_info(jData.optString("overdue_info"));
            objTicket.setOverdue(jData.optInt("overdue"));

            objTicket.setVisit_schedule(jData.optString("visit_schedule"));
            objTicket.setVisit_go_time(jData.optString("visit_go_time"));
            objTicket.setVisit_arrived_time(jData.optString("visit_arrived_time"));
            objTicket.setStart_repair(jData.optString("start_repair"));
            objTicket.setStart_repair_1(jData.optString("start_repair_1"));
            objTicket.setEnd_repair(jData.optString("end_repair"));
            // Parsed like status: a missing or non-numeric ticket_progress_id aborts the whole
            // ticket.
            objTicket.setTicket_progressid(Integer.parseInt(jData.optString("ticket_progress_id")));
            objTicket.setTicket_progress(jData.optString("ticket_progress"));
            objTicket.setTeknisiObject(objTech);

            objTicket.setRemote_schedule(jData.optString("remote_schedule"));
            objTicket.setClient_name(jData.optString("client_name"));
            objTicket.setFiles_tech(jData.optJSONArray("tech_files") == null ? "[]" : jData.optJSONArray("tech_files").toString());

            objTicket.setGps(jData.optString("location"));
            objTicket.setClient_id(jData.optString("client_id"));
            objTicket.setService_id(jData.optString("service_id"));
            // These two stay null when absent, unlike most string fields, which become "".
            objTicket.setPending_item(jData.optString("pending_item", null));
            objTicket.setWorkaround(jData.optString("workaround", null));

            if (jData.optJSONArray("docs") == null) {
                objTicket.setDoc_user("[]");
            }
            else {
                objTicket.setDoc_user(jData.optJSONArray("docs").toString());
            }

            if (jData.optJSONArray("tech_docs") == null) {
                objTicket.setDoc_tech("[]");
            }
            else {
                objTicket.setDoc_tech(jData.optJSONArray("tech_docs").toString());
            }

            // A missing problem_type counts as 1, and a missing ref_ticket_id becomes "-".
            objTicket.setProblem_type(jData.optInt("problem_type", 1));
            objTicket.setRef_ticket(jData.optString("ref_ticket_id", "-"));

            return objTicket;
        }
        catch (Exception e) {
            DebugLog.error(TAG,"Error: " + e.toString());
            return null;
        }
    }

    /**
     * Maps the numeric ticket status codes 0–5 to labels. Any other value gives "Unknown".
     */
    public static String getTicketStatusLabel(int status) {
        switch (status) {
            case 0:
                return "CANCELED";
            case 1:
                return "NEW";
            case 2:
                return "IN PROCESS";
            case 3:
                return "EXPIRED";
            case 4:
                return "CLOSED";
            case 5:
                return "WAIT APPROVAL";
            default:
                return "Unknown";
        }
    }

    public static String getPreference(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

    /**
     * 0 gives "Not Active" and 5 gives "Warning". Every other integer, 1 included, gives "Active".
     * Null or non-numeric text fails parseInt and gives "-".
     */
    public static String getActiveStatusLabel(String st) {
        try {
            int intSt = Integer.parseInt(st);
            switch (intSt) {
                case 0:
                    return "Not Active";
                case 1:
                    return "Active";
                case 5:
                    return "Warning";
                default:
                    return "Active";
            }
        }
        catch (Exception e) {
            return "-";
        }
    }

    /**
     * With nothing focused, getCurrentFocus returns null. The exception that follows is swallowed,
     * so the call just does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        catch (Exception e) {

        }
    }

    /**
     * Reads this package's versionName and stores it globally with the "SAMPLEAPP_" prefix, so
     * version "1.2" gives "SAMPLEAPP_1.2". A null versionName leaves the existing prefix
     * unchanged.
     */
    public static void loadAppVersion(Context context) {
        String tmpVer = "SAMPLEAPP_";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            tmpVer = pInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {

        }
        if (tmpVer != null) {
            AppConstants.appVersionPrefix = "SAMPLEAPP_" + tmpVer;
        }

    }

    public static void saveUser(Context context, UserObject user) {
        // Passing null stores null, which SharedPreferences treats as removing the key.
        // getSavedUser then returns null, and openInitialScreen routes to login.
        savePreference(context, "com.dalvefen.desk.utils.KEY_user", user == null ? null : new com.google.gson.Gson().toJson(user));
    }

    /**
     * Shows the response's "msg" field in a warning dialog; "Close" opens HomeActivity and
     * finishes the current screen. The click handler casts the context to AppCompatActivity, so
     * other contexts fail only when the button is pressed. Invalid JSON is logged and no dialog
     * appears.
     */
    public static void showErrorAndGoHome(final Context activity, String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            DialogUtils.showWarningMessage(activity, jsonObject.optString("msg"), "Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.startActivity(new Intent(activity, HomeActivity.class));
                    ((androidx.appcompat.app.AppCompatActivity)activity).finish();
                }
            });
        }
        catch (Exception e) {
            DebugLog.error(TAG, e.toString());
        }
    }

    /**
     * Animates from the current height down to 0, then sets the view to GONE. The height is read
     * at call time, so a view that has not been laid out yet starts at 0. The layout-params height
     * stays 0 afterwards, so reopening the view needs an explicit height, as expandView takes.
     */
    public static void collapseAndHide(final View v) {
        final int finalHeight = v.getHeight();
        DebugLog.info(CommonUtils.TAG, "finalHeight => " + finalHeight);

        ValueAnimator mAnimator = animateHeight(v, finalHeight, 0);
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mAnimator.start();
    }

    public static void expandView(final View view, int toHeight) {
        // Prepare for popping out...
        view.setVisibility(View.VISIBLE);
        DebugLog.info(TAG, "the hight linear: " + toHeight);
        ValueAnimator mAnimator = animateHeight(view, 0, toHeight);
        mAnimator.start();
    }

    /**
     * Matches by fully qualified class name against each running service the system reports.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * "aktif" is matched ignoring case. Null gives an empty string, and any other text gives "Not
     * Active".
     */
    public static String parseAktifStatus(String strStatus) {
        if (strStatus == null)
            return "";
        else if (strStatus.equalsIgnoreCase("aktif"))
            return "Active";
        else
            return "Not Active";
    }

    public static void showReloginDialog(final Context activity) {
        try {
            DialogUtils.showWarningMessage(activity, activity.getString(R.string.need_relogin), "Login", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    // The saved user is cleared before login opens, so a restart also lands on
                    // login.
                    saveUser(activity, null);
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    ((androidx.appcompat.app.AppCompatActivity)activity).finish();
                }
            });
        }
        catch (Exception e) {
            DebugLog.error(TAG, e.toString());
        }
    }

    /**
     * Compares the whole string with "error_001" and does not parse JSON, unlike hasErrorCode001.
     * A null jsonStr throws NullPointerException.
     */
    public static void handleReloginError(final Context activity, String jsonStr) {
        if (jsonStr.equals("error_001")) {
            try {
                DialogUtils.showWarningMessage(activity, activity.getString(R.string.need_relogin), "Login", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        saveUser(activity, null);
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                        ((androidx.appcompat.app.AppCompatActivity)activity).finish();
                    }
                });
            }
            catch (Exception e) {
                DebugLog.error(TAG, e.toString());
            }
        }
    }

    public static void savePreference(Context context, String key, String value) {
        // commit writes on the calling thread and waits for the result, which is ignored.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }

    /**
     * The context is cast to Activity, so any other context throws ClassCastException.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    /**
     * Pressing back first cancels the HTTP requests tagged with requestTag, then dismisses as
     * usual. A null tag skips the cancel.
     */
    public static ProgressDialog showProgressDialog(Context context, String message, final String requestTag) {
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
     * A missing status reads as "" and returns false. Unparseable JSON is logged and also returns
     * false.
     */
    public static boolean hasErrorCode002(Context context, String jsonStr) {
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            String status = jObj.optString("status");
            if (status.equals("error_002")) {
                return true;
            }
        }
        catch (Exception e) {
            DebugLog.error(TAG, e.toString());
        }
        return false;
    }

    public static boolean isImageFile(String fileName) {
        // Takes the text after the last dot; with no dot, lastIndexOf is -1 and the whole name is
        // used. "photo.JPG" gives "jpg" after lowercasing and matches, while "a.png.zip" gives
        // "zip" and does not.
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
        return extension.toLowerCase().equals("jpg") || extension.toLowerCase().equals("png") || extension.toLowerCase().equals("jpeg");
    }

    public static UserObject getSavedUser(Context context) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String userStr = getPreference(context, "com.dalvefen.desk.utils.KEY_user", null);
        if (userStr != null) {
            return gson.fromJson(userStr, UserObject.class);
        }
        else {
            return null;
        }
    }

    /**
     * Same as hasErrorCode002 for "error_001", but parse errors are not logged.
     */
    public static boolean hasErrorCode001(Context context, String jsonStr) {
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            String status = jObj.optString("status");
            if (status.equals("error_001")) {
                return true;
            }
        }
        catch (JSONException e) {
        }
        return false;
    }

    public static boolean isSuccessResponse(String jsonStr) {
        try {
            JSONObject jObj = new JSONObject(jsonStr);
            // getString throws when "status" is missing, so a missing status counts as a failure
            // just like invalid JSON.
            String status = jObj.getString("status");
            if (status.equals("success")) {
                return true;
            }
        }
        catch (JSONException e) {
        }
        return false;
    }

    /**
     * Behaves exactly like getActiveStatusLabel.
     */
    public static String getActiveStatusText(String st) {
        try {
            int intSt = Integer.parseInt(st);
            switch (intSt) {
                case 0:
                    return "Not Active";
                case 1:
                    return "Active";
                case 5:
                    return "Warning";
                default:
                    return "Active";
            }
        }
        catch (Exception e) {
            return "-";
        }
    }

    public static void openInitialScreen(Context context) {
        UserObject userObject = getSavedUser(context);
        if (userObject == null) {
            context.startActivity(new Intent(context, LoginActivity.class));
        } else {
            context.startActivity(new Intent(context, HomeActivity.class));
        }
    }

    public static String formatDateMinute(String isoDate) {
        String formatedDate = "-";
        // The "null" text check covers JSON nulls, which optString returns as that string. Both
        // return "-".
        if (isoDate == null || isoDate.equals("null")) return formatedDate;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        SimpleDateFormat sdfNew = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        try {
            // The input needs milliseconds; input without them fails to parse and leaves "-".
            // Trailing text, such as a zone suffix, is ignored. Both patterns use the device's
            // default time zone, so the clock time is kept and not converted.
            formatedDate = sdfNew.format(sdf.parse(isoDate));
        } catch (ParseException e) {

        }

        return formatedDate;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static boolean isAirplaneModeOn(Context context) {
        // From API 17 the airplane setting lives in Settings.Global; older releases keep it in
        // Settings.System. An unset value counts as off.
        int sdk = Build.VERSION.SDK_INT;
        ContentResolver cr = context.getContentResolver();
        if(sdk >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            //Using Settings.Global
            return Settings.Global.getInt(cr, Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }else{
            //Using Settings.System
            return Settings.System.getInt(cr, Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        }
    }

    /**
     * Same parsing as formatDateMinute, with seconds kept in the output.
     */
    public static String formatDateSeconds(String isoDate) {
        String formatedDate = "-";
        if (isoDate == null || isoDate.equals("null")) return formatedDate;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        SimpleDateFormat sdfNew = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        try {
            formatedDate = sdfNew.format(sdf.parse(isoDate));
        } catch (ParseException e) {
        }

        return formatedDate;
    }
}
