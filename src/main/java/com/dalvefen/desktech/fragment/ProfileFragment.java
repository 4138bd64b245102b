/*
 * Shows the signed-in technician's profile. It posts the saved token to a profile endpoint, copies
 * the JSON reply into the UserObject from the arguments and saves it, then fills the bound views,
 * a grouped service list, the photo and a fixed map marker. onResume drives each reload unless a
 * photo was just picked. A picked image comes back through onActivityResult as a preview, and
 * confirming the save label scales it, writes it as a JPEG to the cache dir and posts it as
 * multipart. The MapView gets every lifecycle call forwarded by hand, and the map stays null until
 * onMapReady, so drawMarker runs both from there and after each load.
 */
package com.dalvefen.desktech.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.imagepicker.ImagePicker;
import com.dalvefen.desktech.object.ServiceObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.screen.ProfileUpdateActivity;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.GlideUtils;
import com.dalvefen.desktech.utils.HttpUtils;
import com.dalvefen.desktech.utils.PermissionUtils;
import com.dalvefen.desktech.view.CircleImageView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so that getMapAsync in onActivityCreated can hand the map back to
 * onMapReady.
 */
public class ProfileFragment extends androidx.fragment.app.Fragment implements com.google.android.gms.maps.OnMapReadyCallback {
    private String TAG = "ProfileFragment";

    @BindView(R.id.tv_name)
    TextView tvNama;

    @BindView(R.id.tv_bdate)
    TextView tvBdate;

    @BindView(R.id.tv_sex)
    TextView tvSex;

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.tv_email)
    TextView tvEmail;

    @BindView(R.id.tv_company)
    TextView tvCompany;

    @BindView(R.id.tv_job)
    TextView tvJob;

    @BindView(R.id.tv_status)
    TextView tvStatus;

    @BindView(R.id.tv_nik)
    TextView tvNik;

    @BindView(R.id.tv_save)
    TextView tvSave;

    @BindView(R.id.cont_layanan)
    LinearLayout contLayanan;

    @BindView(R.id.iv_pp)
    CircleImageView ivPp;

    @BindView(R.id.container)
    LinearLayout container;

    @BindView(R.id.tv_manager)
    TextView tvManager;

    @BindView(R.id.lin_manager)
    LinearLayout lin_manager;

    @BindView(R.id.tv_live)
    TextView tvLive;

    @BindView(R.id.location_container)
    LinearLayout location_container;

    /**
     * Looked up by hand rather than bound, and used from onActivityCreated onward, so every
     * lifecycle callback below has to forward to it.
     */
    MapView mapView;

    /**
     * Null until onMapReady runs; drawMarker checks it and draws nothing while it is null.
     */
    private com.google.android.gms.maps.GoogleMap map;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Shared by fetchProfile and uploadPhoto; each overwrites it, so a callback cancels whichever
     * dialog was shown last.
     */
    private ProgressDialog progressDialog;
    private static final String ARG_PARAM2 = "param2";
    /**
     * The bitmap from the picker; it is reset to null at each new pick, and uploadPhoto refuses to
     * send while it is null.
     */
    private Bitmap selectedPhoto;

    /**
     * Read from the arguments in onCreate; later methods call on it without a null check, so
     * newInstance needs a non-null user.
     */
    private UserObject user;
    /**
     * Set in onActivityResult, which runs before onResume on return from the picker, so onResume
     * can skip the reload that would overwrite the preview.
     */
    private boolean imageChanged = false;
    /**
     * Filled from the profile reply; both null and the text "null" show as a dash.
     */
    private String manager = "";

    /**
     * Reused across loads: it is cleared before each parse and then handed to the user object.
     */
    private ArrayList<ServiceObject> services = new ArrayList<ServiceObject>();

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static ProfileFragment newInstance(UserObject param1, String param2) {
        DebugLog.info("ProfileFragment", "newInstance");
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the picker's minimum quality to 600 by 600 before any pick is made.
        ImagePicker.setMinQuality(600, 600);
        if (getArguments() != null) {
            user = getArguments().getParcelable(ARG_PARAM1);
        }
        // Needed so onCreateOptionsMenu is called and the refresh action appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Found separately because the MapView is not one of the bound fields.
        mapView = view.findViewById(R.id.mapview);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Forwards the saved bundle so the map restores its own state; getMapAsync then calls
        // onMapReady on this fragment.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView write its state into the same bundle that onActivityCreated later hands
        // back to it.
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Groups services by name. The list is walked in order, and a new tappable block with the name
     * and ticket count opens whenever an item's name differs from the previous one; each item then
     * adds its vendor line to the current block. For names A, A, B this builds one A block with
     * two vendor lines and one B block with one. A later, non-adjacent A would open a second A
     * block, and each block shows the ticket count of its first item.
     */
    private void showServices(ArrayList<ServiceObject> list) {
        contLayanan.removeAllViews();

        // Holds the previous item's name, which the block-opening test compares against.
        String TPtag = "";

        // Placeholder until the first block opens; this instance itself is never added to
        // contLayanan.
        LinearLayout temp = new LinearLayout(getActivity());
        for (int i = 0; i < list.size(); i++) {
            String tag = list.get(i).getName();
            DebugLog.info(TAG, TPtag + "|" + tag);

            if (!tag.equals(TPtag)) {
                temp = new LinearLayout(getActivity());
                temp.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                temp.setOrientation(LinearLayout.VERTICAL);
                temp.setTag(list.get(i));
                temp.setClickable(true);
                // Resolves the theme's borderless ripple drawable so that the tappable block shows
                // touch feedback.
                final int[] attrs = new int[] { android.R.attr.selectableItemBackgroundBorderless };
                final TypedArray ta = getActivity().obtainStyledAttributes(attrs);
                int backgroundResource = ta.getResourceId(0, 0);
                temp.setBackgroundResource(backgroundResource);

                TextView tpText = new TextView(getActivity());
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Converts an 8 dp top margin to pixels for this display.
                linearParams.topMargin = (int) CommonUtils.dpToPx(8, getActivity());
                tpText.setText(list.get(i).getName());
                tpText.setLayoutParams(linearParams);
                tpText.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.hitam));
                temp.addView(tpText);

                TextView countText = new TextView(getActivity());
                countText.setText(list.get(i).getTickets()+"");
                countText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                temp.addView(countText);

                contLayanan.addView(temp);
                // Remembered so that following items with the same name join this block.
                TPtag = tag;
            }

            // Added for every item, including the one that just opened the block.
            TextView subText = new TextView(getActivity());
            subText.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            subText.setText(list.get(i).getVendor());
            temp.addView(subText);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The MapView does not follow the fragment lifecycle on its own, so low-memory, destroy,
        // pause and resume are each forwarded to it.
        mapView.onLowMemory();
    }

    @Override
    public void onDestroy() {
        DebugLog.info(TAG, "onResume");
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.info(TAG, "onResume");

        mapView.onResume();
        // Skipped after a new pick so that populateViews does not replace the unsaved preview with
        // the stored picture; in that case the save label is kept visible.
        if (!imageChanged) {
            fetchProfile();
            tvSave.setVisibility(View.GONE);
        } else {
            tvSave.setVisibility(View.VISIBLE);
        }
        // Cleared every time, so the preview survives only one resume; the next resume reloads the
        // profile and hides the save label.
        imageChanged = false;
    }

    /**
     * On status "success" the data field is the new image URL, which is stored on the user, saved
     * and loaded into the avatar. Any other status shows the reply's msg text, and a parse error
     * shows its message. The save label is hidden after every reply.
     */
    private void onPhotoUploaded(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            if (status.equals("success")) {
                String imageUrl = jsonObject.getString("data");
                user.setProfilePicture(imageUrl);
                CommonUtils.saveUser(getActivity(), user);
                GlideUtils.getGlideRequestsFromFragment(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(ivPp);
            } else {
                DialogUtils.showWarningMessage(getActivity(), jsonObject.getString("msg"), "Close", null);
            }
        } catch (Exception e) {
            DebugLog.error(TAG, e.toString());
            DialogUtils.showWarningMessage(getActivity(), "Error: " + e.toString(), "Close", null);
        }
        tvSave.setVisibility(View.GONE);
    }

    /**
     * On "success" the data fields are copied onto the user, the services are rebuilt from the
     * layanan array with each entry's position as its id, and the user is saved before the views
     * are filled. "error_001" opens the re-login dialog, and any other status is ignored.
     * optString gives an empty string for a missing field, but a missing data object or layanan
     * array throws, and any thrown error shows a dialog whose button finishes the host activity.
     */
    private void onProfileLoaded(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optString("status").equals("success")) {

                JSONObject dataObject = jsonObject.getJSONObject("data");
                user.setName(dataObject.optString("tech_name"));
                user.setStatus(dataObject.optString("status"));
                user.setEmail(dataObject.optString("tech_email"));
                user.setPhone(dataObject.optString("tech_phone"));
                user.setProfilePicture(dataObject.optString("tech_file"));
                user.setSex(dataObject.optString("gender"));
                user.setBdate(dataObject.optString("birthdate"));
                manager = dataObject.optString("manager");
                // optInt gives 0 when is_live is missing, which populateViews shows as Not Live.
                user.setIsLive(dataObject.optInt("is_live"));
                user.setJob(dataObject.optString("tech_job"));
                user.setGps(dataObject.optString("tech_location"));

                services.clear();

                JSONArray arrayObject = dataObject.getJSONArray("layanan");
                if (arrayObject.length() > 0) {
                    for (int i = 0; i < arrayObject.length(); i++) {
                        JSONObject jsonObject1 = arrayObject.getJSONObject(i);
                        ServiceObject object = new ServiceObject(i, jsonObject1.optString("service_name"),
                                jsonObject1.optString("client_name"),
                                jsonObject1.optString("tickets"));
                        services.add(object);
                    }
                }
                user.setServiceObjects(services);
                // Saved before the views are filled, so the stored copy matches what is shown.
                CommonUtils.saveUser(getActivity(), user);

                populateViews();
            } else if (jsonObject.optString("status").equals("error_001")) {
                CommonUtils.showReloginDialog(getActivity());
            }
        } catch (Exception e) {
            DebugLog.error(TAG, e.toString());
            DialogUtils.showErrorMessage(getActivity(), "Error: " + e.toString(), "Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Finishing the activity leaves the screen instead of showing an unfilled
                    // profile.
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the host or an earlier pass, so the refresh action
        // is inflated only once.
        menu.clear();
        if (menu.findItem(R.id.action_refresh) == null) {
            inflater.inflate(R.menu.menu_refresh, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh reloads the profile, and the super result is returned for every item.
        switch (item.getItemId()) {
            case R.id.action_refresh:
                fetchProfile();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the user's gps text as "lat,lng": for "-6.2,106.8" the two parts parse to latitude
     * -6.2 and longitude 106.8. The camera moves there at zoom 15, and the marker's title is the
     * user's name. Nothing is drawn when the text has no comma or the map is not ready yet. Since
     * onMapReady also calls this, the marker appears whichever of map readiness and profile load
     * comes first. parseDouble throws NumberFormatException on text that is not a number.
     */
    private void drawMarker() {
        DebugLog.info(TAG, "drawMarker");
        if (user.getGps() == null || !user.getGps().contains(",")) {
            DebugLog.info(TAG, "drawMarker 3");
        } else {
            DebugLog.info(TAG, "drawMarker 1");
            if (map != null) {
                DebugLog.info(TAG, "drawMarker 2");
                // Removes the earlier marker so that repeated loads leave a single one.
                map.clear();
                String[] parts = user.getGps().split(",");
                LatLng latLng = new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
                com.google.android.gms.maps.model.MarkerOptions markerOptions = new com.google.android.gms.maps.model.MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.title("" + user.getName());
                map.addMarker(markerOptions).showInfoWindow();
                map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(latLng, 15.0F));
                map.getUiSettings().setZoomControlsEnabled(true);
                map.getUiSettings().setMapToolbarEnabled(false);
                // With gestures off the map stays fixed on the marker, and only the zoom buttons
                // remain usable.
                map.getUiSettings().setAllGesturesEnabled(false);
            }
        }
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        DebugLog.info(TAG, "onMapReady");
        map = googleMap;
        map.clear();
        map.setMinZoomPreference(8.0F);
        map.getUiSettings().setCompassEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setAllGesturesEnabled(false);

        mapView.onResume();
        drawMarker();
    }

    /**
     * Posts the token and the system http.agent property, and shows a progress dialog that both
     * callbacks cancel. The reply goes to onProfileLoaded, and a failure is only logged.
     */
    private void fetchProfile() {
        progressDialog = CommonUtils.showProgressDialog(getActivity(), "Loading...", TAG);

        androidx.collection.ArrayMap params = new androidx.collection.ArrayMap<>();
        // Appending an empty string turns a null token into the text "null" rather than a null
        // value.
        params.put("token_id", user.getToken() + "");
        params.put("user_agent", System.getProperty("http.agent"));
        String apiUrl = "http://203.0.113.10/rest/myprofile_teknisi";
        DebugLog.info(TAG, "post: " + apiUrl);

        HttpUtils.getInstance().postParams(apiUrl, params, TAG, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                DebugLog.info(TAG, result + "");
                progressDialog.cancel();
                onProfileLoaded(result);
            }

            @Override
            public void onFailure(String errorMessage) {
                DebugLog.error(TAG, errorMessage);
                progressDialog.cancel();
            }
        });
    }

    /**
     * Does nothing when user is null; otherwise it calls its vendor name, job, picture and role
     * getters directly, so those need values.
     */
    private void populateViews() {
        if (user != null) {
            tvNama.setText(user.getName());
            tvBdate.setText(user.getBdate());
            tvSex.setText(user.getSex());
            tvPhone.setText(user.getPhone());
            tvEmail.setText(user.getEmail());
            tvNik.setText(user.getUserid());
            // Shows a single name when vendor and parent names match; otherwise the text is
            // "Parent / Vendor".
            tvCompany.setText(user.getVendorName().equals(user.getVendorParentName()) ? user.getVendorName() : user.getVendorParentName() + " / " + user.getVendorName());
            tvStatus.setText(CommonUtils.parseAktifStatus(user.getStatus()));
            // The text "null", which org.json's optString returns for a JSON null, is shown as a
            // dash.
            tvJob.setText(user.getJob().equals("null") ? "-" : user.getJob());

            String gps = user.getGps();
            // The map section is shown only for text that has a comma and is not "0.0,0.0", which
            // counts as no location.
            if (gps == null || !gps.contains(",") || gps.equals("0.0,0.0")) {
                location_container.setVisibility(View.GONE);
            } else {
                location_container.setVisibility(View.VISIBLE);
                drawMarker();
            }

            // Checked after the gps test, so a live user never sees the map, even with a valid
            // location.
            if (user.getIsLive() == 1) {
                tvLive.setText("Live");
                location_container.setVisibility(View.GONE);
            } else {
                tvLive.setText("Not Live");
            }

            ArrayList<ServiceObject> serviceObjects = user.getServiceObjects();
            if (serviceObjects != null && serviceObjects.size() > 0) {
                contLayanan.setVisibility(View.VISIBLE);
                showServices(serviceObjects);
            } else {
                contLayanan.setVisibility(View.GONE);
            }

            // Any value not starting with http, including "null" and empty text, falls back to the
            // bundled placeholder image.
            if (user.getProfilePicture().equals("null") || !user.getProfilePicture().startsWith("http"))
                ivPp.setImageResource(R.drawable.nophoto);
            else {
                com.bumptech.glide.Glide.with(this).load(user.getProfilePicture()).into(ivPp);
            }

            // The manager row appears only for the technician role.
            if (user.getRole().equals(AppConstants.ROLE_TECHNICIAN)) {
                tvManager.setText(manager == null || manager.equals("null") ? "-" : manager);
                lin_manager.setVisibility(View.VISIBLE);
            } else {
                lin_manager.setVisibility(View.GONE);
            }
        }
    }

    @OnClick(R.id.tv_save)
    public void tvSave() {
        DialogUtils.showConfirmationDialog(getActivity(), "Do you want to use this picture ?", "Save", "Cancel",
                createUploadListener(), null);
    }

    @OnClick(R.id.iv_ppedit)
    public void ppEdit() {
        pickProfilePicture();
    }

    /**
     * Clears any earlier pick, then opens the picker when both camera and storage are granted or
     * the device runs below Android 6.0, where permissions are granted at install. Otherwise it
     * requests both with code 299. The picker is not opened from the permission result, so the
     * user has to tap again after granting.
     */
    private void pickProfilePicture() {
        selectedPhoto = null;
        if (((PermissionUtils.hasStoragePermission(getActivity())) && (PermissionUtils
                .hasCameraPermission(getActivity()))) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // You already have permission
            ImagePicker.pickImage(this, "Select your image:");
        } else {
            // Request camera and storage permissions
            requestPermissions(PermissionUtils.cameraStoragePermissions, 299);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 299) {
            DebugLog.info(TAG, "All request permission result");
            // A denial of the first requested permission shows a toast, and a grant does nothing
            // further.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getActivity(), "Write external storage permission is denied",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;

        if (requestCode == 2019) {
            if (data.getExtras() != null) {
                data.getExtras().getString("result").equals("ok");
            }
        } else {
            selectedPhoto = ImagePicker.getImageFromResult(getActivity(), requestCode,
                    resultCode, data);
            DebugLog.info(TAG, data == null ? "data is null" : "data is not null");
            // A null bitmap leaves the screen unchanged. A picked one is shown as a preview with
            // the save label, and imageChanged stops the coming onResume from reloading over it.
            if (selectedPhoto != null) {
                imageChanged = true;
                DebugLog.info(TAG, "onActivityResult: " + "w: " + selectedPhoto.getWidth() + "|h:" + selectedPhoto.getHeight());
                ivPp.setImageBitmap(selectedPhoto);
                tvSave.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Scales the pick to 400 px wide, compresses it to JPEG at quality 90, writes it to the cache
     * dir and posts it as the multipart field tech_file1. The file name sent is the user id, an
     * underscore, the current milliseconds and ".jpg". The token is read from the saved user
     * rather than from the user field.
     */
    public void uploadPhoto() {
        if (selectedPhoto != null) {
            progressDialog = DialogUtils.showProgress(getActivity(), "Submitting...", TAG);

            Bitmap photo = CommonUtils.scaleBitmapToWidth(selectedPhoto, 400);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            byte[] byteArray = bytes.toByteArray();

            File file = null;
            try {
                // The fixed name means each upload overwrites the previous cache copy.
                file = new File(getActivity().getCacheDir(), "profile.jpg");
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(byteArray);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (file != null) {
                androidx.collection.ArrayMap paramMap = new androidx.collection.ArrayMap<>();
                paramMap.put("token_id", CommonUtils.getSavedUser(getActivity()).getToken() + "");
                paramMap.put("user_agent", System.getProperty("http.agent"));

                androidx.collection.ArrayMap<String, File> files = new androidx.collection.ArrayMap<>();
                files.put("tech_file1", file);

                androidx.collection.ArrayMap fileNames = new androidx.collection.ArrayMap<>();
                fileNames.put("tech_file1", user.getUserid() + "_" + System.currentTimeMillis() + ".jpg");

                String apiUrl = "http://203.0.113.10/rest/foto_profile_teknisi";
                DebugLog.info(TAG, "post: " + apiUrl);
                HttpUtils.getInstance().postMultipart(apiUrl, TAG, null, paramMap, files, fileNames, new HttpUtils.ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {
                        DebugLog.info(TAG, result + "");
                        progressDialog.cancel();
                        onPhotoUploaded(result);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        DebugLog.error(TAG, errorMessage);
                        progressDialog.cancel();
                    }
                });
            }
        } else {
            // Shown when no picture is pending, for example when a new pick was started and then
            // cancelled.
            Snackbar.make(container, "Please pick image first", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Wraps uploadPhoto so that the Save button of the confirmation dialog runs it.
     */
    private DialogInterface.OnClickListener createUploadListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                uploadPhoto();
            }
        };
    }

    @OnClick(R.id.tv_edit_profile)
    public void editClicked() {
        Intent intent = new Intent(getActivity(), ProfileUpdateActivity.class);
        intent.putExtra("object", user);
        startActivityForResult(intent, 2019);
    }
}
