/*
 * Shows one ticket's details inside the ticket detail screen, with a map of the client's position
 * and actions that depend on the saved user's role. onCreate reads the ticket from the fragment
 * arguments and the saved user. onCreateView inflates a supervisor layout or a technician layout,
 * binds its views and wires the click listeners. onViewCreated starts the MapView and asks for the
 * map, and each onResume calls updateViews, which fills every field from the ticket and decides
 * which buttons and links show. The change-technician flow parses the ticket's
 * available-technician JSON, shows a picker and a confirmation, posts the assignment, and on
 * success updates the local ticket and asks the host activity to refresh.
 */
package com.dalvefen.desktech.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.TicketObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.screen.ClientActivity;
import com.dalvefen.desktech.screen.DetailTicketActivity;
import com.dalvefen.desktech.screen.JobTypeActivity;
import com.dalvefen.desktech.screen.ProsesRemoteActivity;
import com.dalvefen.desktech.screen.ProsesVisitActivity;
import com.dalvefen.desktech.screen.ServiceActivity;
import com.dalvefen.desktech.screen.ViewTeknisiActivity;
import com.dalvefen.desktech.screen.ViewUserActivity;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so that onMapReady receives the map requested by getMapAsync in
 * onViewCreated.
 */
public class TicketDetailFragment extends Fragment implements OnMapReadyCallback {

    @BindView(R.id.tv_service)
    TextView tvService;

    /**
     * Opens the service screen with the ticket's service id and ticket id, so ticket must already
     * be set when the view is tapped.
     */
    @OnClick(R.id.tv_service)
    public void serviceClick() {
        Intent intent = new Intent(getActivity(), ServiceActivity.class);
        intent.putExtra("serviceid", ticket.getService_id());
        intent.putExtra("ticketid", ticket.getTicketid());
        startActivity(intent);
    }

    @BindView(R.id.tv_company)
    TextView tvCompany;

    /**
     * Opens the client screen for the ticket's client id.
     */
    @OnClick(R.id.tv_company)
    public void companyClick() {
        Intent intent = new Intent(getActivity(), ClientActivity.class);
        intent.putExtra("clientid", ticket.getClient_id());
        startActivity(intent);
    }

    @BindView(R.id.tv_ticketid)
    TextView tvTicketId;
    @BindView(R.id.tv_reporter)
    TextView tvReporter;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_priority)
    TextView tvPriority;
    @BindView(R.id.tv_created)
    TextView tvCreated;
    @BindView(R.id.tv_vendor)
    TextView tvVendor;
    @BindView(R.id.tv_layanan)
    TextView tvLayanan;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tv_target_date)
    TextView tvTargetDate;
    @BindView(R.id.tv_cause)
    TextView tvCause;
    @BindView(R.id.tv_solusi)
    TextView tvSolution;
    @BindView(R.id.tv_workaround)
    TextView tvWorkaround;
    @BindView(R.id.tv_durasi)
    TextView tvDuration;
    @BindView(R.id.tv_notes)
    TextView tvNotes;

    @BindView(R.id.tv_tipe_pekerjaan)
    TextView tvTypePekerjaan;
    @BindView(R.id.expand_icon)
    ImageView expand_ic;

    @BindView(R.id.tv_remote_schedule)
    TextView tv_remote_schedule;

    @BindView(R.id.tv_overdue)
    TextView tv_overdue;

    @BindView(R.id.overdue_cont)
    LinearLayout overdue_cont;

    @BindView(R.id.tv_visit_schedule)
    TextView tv_visit_schedule;

    @BindView(R.id.tv_visit_date)
    TextView tv_visit_date;

    @BindView(R.id.tv_visit_arrived)
    TextView tv_visit_arrived;

    @BindView(R.id.tv_visit_start)
    TextView tv_visit_start;

    @BindView(R.id.tv_visit_finish)
    TextView tv_visit_finish;

    @BindView(R.id.tv_remote_start)
    TextView tv_remote_start;

    @BindView(R.id.tv_remote_finish)
    TextView tv_remote_finish;

    @BindView(R.id.lin_visit)
    LinearLayout lin_visit;

    @BindView(R.id.lin_remote)
    LinearLayout lin_remote;

    @BindView(R.id.tv_problem_noproblem)
    TextView tv_problem_noproblem;

    @BindView(R.id.tv_durasi_ticket)
    TextView tv_durasi_tiket;

    @BindView(R.id.tv_pending_item)
    TextView tv_pending_item;

    @BindView(R.id.cont_pending_item)
    LinearLayout cont_pending_item;

    @BindView(R.id.tv_ref)
    TextView ref_ticket;

    @BindView(R.id.cont_ref_tiket)
    LinearLayout cont_ref_tiket;

    /**
     * These views are looked up by id in onCreateView, not bound. btnFollowUp is assigned only in
     * the non-supervisor branch, and updateViews touches it only when the role is not supervisor.
     */
    TextView tvTechnician;
    Button btnFollowUp;

    /**
     * Assigned in both layout branches. The lifecycle forwarders below call it without a null
     * check, apart from onResume.
     */
    MapView mapView;
    private GoogleMap googleMap;

    private String TAG = "TicketDetailFragment";
    public TicketObject ticket;
    /**
     * Filled by loadAvailableTechs and indexed by the picker dialog, so list order must match the
     * adapter order.
     */
    private List<AvailableTech> technicians = new ArrayList<>();
    /**
     * Bottom action area found in either layout. updateViews hides it for supervisors and for tech
     * managers who are not the assigned technician.
     */
    private RelativeLayout contBottom;

    @BindView(R.id.location_container)
    LinearLayout location_container;

    private ProgressDialog progressDialog;
    private UserObject user;

    /**
     * Toggles the map section. expandRotation flips between 0 and -180, so the first tap turns the
     * icon to -180 over 500 ms and the second turns it back to 0. beginDelayedTransition animates
     * the visibility change of the map inside the container.
     */
    @OnClick(R.id.linlay)
    public void contClicked(LinearLayout l) {
        expandRotation = expandRotation == 0 ? -180 : 0;
        expand_ic.animate().rotation(expandRotation).setDuration(500).start();
        TransitionManager.beginDelayedTransition(location_container);
        if (mapView.getVisibility() == View.GONE) {
            mapView.setVisibility(View.VISIBLE);
        }else{
            mapView.setVisibility(View.GONE);
        }

    }

    /**
     * Only assigned in the technician layout; its listener opens the remote or visit process
     * screen.
     */
    Button btnProcess;

    private ImageView ivChangeTech;
    /**
     * Current target rotation of the expand icon; contClicked keeps it at either 0 or -180.
     */
    int expandRotation = 0;

    public TicketDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Builds the prompt from the assign_to string plus the technician name. The confirm button
     * runs assignTechnician through createAssignListener; cancel gets no listener.
     */
    private void showAssignConfirm(final AvailableTech tech) {

        String subject = getString(R.string.assign_to) + " " + tech.getTechName();
        String cl_btn = "Cancel";
        String ok_btn = "Submit";

        DialogUtils.showConfirmationDialog(getActivity(), subject, ok_btn, cl_btn, createAssignListener(tech), null);
    }

    /**
     * Posts the assignment for the chosen technician. Every value is turned into a string with ""
     * +, and the token comes from the saved user. The progress dialog stays open until one of the
     * callbacks cancels it.
     */
    private void assignTechnician(AvailableTech tech) {
        if (tech == null)
            return;

        progressDialog = DialogUtils.showProgress(getActivity(), "Saving data", TAG);
        ArrayMap<String, Object> params_ = new ArrayMap<>();
        params_.put("tech_id", "" + tech.getTechId());
        params_.put("token_id", "" + CommonUtils.getSavedUser(getActivity()).getToken());
        params_.put("ticket_id", "" + ticket.getTicketid());
        // Sends the platform's http.agent system property as the device agent string.
        params_.put("tech_agent", System.getProperty("http.agent"));
        DebugLog.info(TAG, "post: " + "http://203.0.113.10/rest/assignteknisi");
        HttpUtils.getInstance().postParams("http://203.0.113.10/rest/assignteknisi", params_, TAG, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String s) {
                DebugLog.info(TAG, s + "");
                progressDialog.cancel();
                // On success the local ticket is updated to the new technician and to progress id
                // 3, the same value that makes updateViews show the PROCESS TICKET button. The
                // host activity is then asked to refresh, so this fragment must be hosted by
                // DetailTicketActivity or the cast throws ClassCastException.
                ticket.setTech_id(tech.getTechId());
                ticket.setTech_name(tech.getTechName());
                ticket.setTicket_progressid(3);
                updateViews();
                ((DetailTicketActivity) getActivity()).refreshTicket(ticket, false, true);
            }

            @Override
            public void onFailure(String errorMsg) {
                DebugLog.error(TAG, errorMsg);
                progressDialog.cancel();

                // A failure body is read as JSON. Only when its status is "Failed" is its msg
                // shown in a warning dialog. Bodies that are empty, JSON with another status, or
                // not JSON at all only end up in the log.
                if (errorMsg != null && !errorMsg.equals("")) {
                    try {
                        JSONObject obj = new JSONObject(errorMsg);
                        if (obj.optString("status").equals("Failed")) {
                            String msg = obj.optString("msg");
                            DialogUtils.showWarningMessage(getActivity(), msg, "Close", null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DebugLog.error(TAG, e.toString());
                    }

                }


            }
        });

    }

    /**
     * Captures the chosen technician so the dialog's confirm button can assign that same one.
     */
    private DialogInterface.OnClickListener createAssignListener(final AvailableTech tech) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                assignTechnician(tech);
            }
        };
    }

    /**
     * Stores the ticket as a Parcelable under "param1", which onCreate reads back into ticket.
     */
    public static TicketDetailFragment newInstance(TicketObject param1, String param2) {
        TicketDetailFragment fragment = new TicketDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved user is read once here. Its role drives the layout choice in onCreateView and
        // the visibility rules in updateViews.
        user = CommonUtils.getSavedUser(getActivity());

        if (getArguments() != null) {
            // With no arguments, ticket stays null until setData is called.
            ticket = getArguments().getParcelable("param1");
            String mParam2 = getArguments().getString("param2");
        }

        DebugLog.info(TAG, "onCreate: =====");

        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_detail_ticket_detail, container, false);
        // The technician layout is inflated first; for supervisors it is replaced by the manager
        // layout before anything is bound.
        DebugLog.info(TAG, "ROLE: " + CommonUtils.getSavedUser(getActivity()).getRole());
        if (user.getRole().equals(AppConstants.ROLE_SUPERVISOR)){
            DebugLog.info(TAG, "TEKMGR");
            view = inflater.inflate(R.layout.fragment_detail_ticket_detail_mgr, container, false);
            mapView = view.findViewById(R.id.mapview);

            // Binding happens after the final layout is chosen, so every @BindView field points
            // into the view that is returned.
            ButterKnife.bind(this, view);

            ivChangeTech = view.findViewById(R.id.tv_change_tech);
            ivChangeTech.setClickable(true);
            ivChangeTech.setOnClickListener(createChangeTechListener());
            // In this branch the role test is already true, so the change icon always starts
            // hidden here. updateViews may show it again on resume.
            if (user.getRole().equals(AppConstants.ROLE_SUPERVISOR) || ticket.getStatus() == 4 || ticket.getTicket_progressid() == 6) {
                ivChangeTech.setVisibility(View.GONE);
            }

            // For supervisors the technician name is styled as a link in the primary colour and
            // opens the technician profile.
            tvTechnician = view.findViewById(R.id.tv_teknisi);
            tvTechnician.setClickable(true);
            tvTechnician.setSelected(true);
            tvTechnician.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            tvTechnician.setOnClickListener(createTechClickListener());
        }else{
            mapView = view.findViewById(R.id.mapview);


            ButterKnife.bind(this, view);
            DebugLog.info(TAG, "TEK DOANG");
            ivChangeTech = view.findViewById(R.id.tv_change_tech);
            ivChangeTech.setClickable(true);
            ivChangeTech.setOnClickListener(createChangeTechListener());
            if (user.getRole().equals(AppConstants.ROLE_SUPERVISOR) || ticket.getStatus() == 4 || ticket.getTicket_progressid() == 6) {
                ivChangeTech.setVisibility(View.GONE);
            }

            // Starts by opening the job type screen. updateViews later relabels it, replaces its
            // listener or hides it, depending on the ticket's progress and status.
            btnFollowUp = view.findViewById(R.id.tindak_lanjut);
            btnFollowUp.setClickable(true);
            btnFollowUp.setOnClickListener(createProcessClickListener());

            tvTechnician = view.findViewById(R.id.tv_teknisi);
            // For technicians the name is plain black text and not clickable, unless updateViews
            // turns it into a link for tech managers.
            tvTechnician.setClickable(false);
            tvTechnician.setSelected(true);
            tvTechnician.setTextColor(ContextCompat.getColor(getActivity(), R.color.hitam));


            // The process button opens the visit or remote process screen through
            // openProcessActivity.
            btnProcess = view.findViewById(R.id.bt_ticket_process);

            btnProcess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProcessActivity();
                }
            });
        }

        contBottom = view.findViewById(R.id.cont_bottom);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // Failures in MapView.onCreate are only logged, and the map is still requested on the
            // next line.
            mapView.onCreate(savedInstanceState);
        } catch (Exception e) {
            DebugLog.error(TAG, e.toString());
        }

        mapView.getMapAsync(this);
    }


    @Override
    public void onMapReady(GoogleMap map) {
        DebugLog.info(TAG, "onMapReady");
        // Kept so that drawMarker can place the marker. Until this callback runs, googleMap is
        // null and drawMarker skips the map work.
        googleMap = map;
        googleMap.clear();
        // Zoom can't go below level 8. All gestures are off, so the map only changes through the
        // zoom buttons.
        googleMap.setMinZoomPreference(8);

        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.getUiSettings().setAllGesturesEnabled(false);

        // Resumes the MapView and draws the marker as soon as the map arrives, whether this
        // happens before or after updateViews runs on resume.
        mapView.onResume();
        drawMarker();

    }

    /**
     * Replaces the ticket without touching the views; they show the new data on the next
     * updateViews, such as on resume.
     */
    public void setData(TicketObject ticketObject) {
        DebugLog.info(TAG, "setData: " + ticketObject.getTicketid());
        ticket = ticketObject;
    }

    @Override
    public void onDestroy() {
        // Forwards destruction to the MapView, which must already have been created in
        // onCreateView.
        DebugLog.info(TAG, "onResume");
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * Refills every field on each resume, for example after returning from a screen opened here,
     * using whatever ticket is current.
     */
    @Override
    public void onResume() {
        super.onResume();
        DebugLog.info(TAG, "onResume===");
        if (mapView != null)
            mapView.onResume();

        updateViews();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // MapView needs its saved state and low-memory events forwarded from the host fragment.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    /**
     * Expects gps as "lat,lng". A null value, or one with no comma, hides the whole location
     * section. For "-6.2,106.8" the marker goes at latitude -6.2 and longitude 106.8. Parts that
     * are not numbers make parseDouble throw NumberFormatException, which is not caught here.
     */
    private void drawMarker() {
        DebugLog.info(TAG, "drawMarker");
        if (ticket.getGps() == null || !ticket.getGps().contains(",")) {
            DebugLog.info(TAG, "drawMarker 3");
            location_container.setVisibility(View.GONE);
            return;
        }
        DebugLog.info(TAG, "drawMarker 1");
        // If the map is not ready yet, nothing is drawn; onMapReady calls this method again once
        // the map arrives.
        if (googleMap != null) {
            DebugLog.info(TAG, "drawMarker 2");
            location_container.setVisibility(View.VISIBLE);
            // Clearing first keeps exactly one marker when this runs from both onMapReady and
            // updateViews.
            googleMap.clear();

            String loc[] = ticket.getGps().split(",");
            LatLng clientLatLng = new LatLng(Double.parseDouble(loc[0]), Double.parseDouble(loc[1]));
            // create marker
            MarkerOptions marker = new MarkerOptions();
            marker.position(clientLatLng);
            marker.title("" + ticket.getClient_name());
            // The info window opens at once, so the client name is visible without a tap; the
            // camera is then centred on the marker at zoom 15.
            googleMap.addMarker(marker).showInfoWindow();



            // Move the camera to the client's location and zoom in
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(clientLatLng, 15));

            // Reapplies the same UI settings as onMapReady after the camera move.
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setMapToolbarEnabled(false);
            googleMap.getUiSettings().setAllGesturesEnabled(false);
        }
    }

    /**
     * Expects tech_available to be a JSON array whose first object holds a teknisi_available array
     * of technician objects. Any exception makes the method return silently. If parsing fails
     * before the clear, the list keeps the entries from an earlier load.
     */
    private void loadAvailableTechs() {
        String techs = ticket.getTech_available();
        try {
            JSONArray arr = new JSONArray(techs);
            JSONObject obj = arr.getJSONObject(0);
            JSONArray teknisi_available = obj.optJSONArray("teknisi_available");

            technicians.clear();
            if (teknisi_available.length() > 0) {
                for (int i = 0; i < teknisi_available.length(); i++) {
                    JSONObject tec = teknisi_available.getJSONObject(i);

                    // Missing keys become empty strings through optString. total_ticket_handle
                    // becomes the count shown in the picker.
                    AvailableTech availableTech = new AvailableTech(tec.optString("tech_id"), tec.optString("tech_name"), tec.optString("ticket_handle"), tec.optString("total_ticket_handle"));
                    technicians.add(availableTech);

                }

            }

        } catch (Exception e) {
            return;
        }
    }

    /**
     * Copies every ticket field into the bound views and applies the role and status rules. It
     * needs onCreateView to have run, and it does nothing while ticket is null.
     */
    private void updateViews() {

        if (ticket == null)
            return;

        // Supervisors never see the bottom action area.
        if (user.getRole().equals(AppConstants.ROLE_SUPERVISOR)) {
            contBottom.setVisibility(View.GONE);
        }

        // Problem type 1 is labelled Problem; any other value is labelled Request/Order.
        if (ticket.getProblem_type() == 1){
            tv_problem_noproblem.setText("Problem");
        }else{
            tv_problem_noproblem.setText("Request/Order");
        }



        // A reference of null or the text "null" counts as absent: the row is hidden and the text
        // reset to "-".
        if (ticket.getRef_ticket()!=null && !(ticket.getRef_ticket()).equals("null")){
            ref_ticket.setText(ticket.getRef_ticket());

            // "-" also means no referenced ticket. Otherwise the id becomes a link that opens the
            // detail screen for that ticket and passes the current ticket as its parent.
            if (!ticket.getRef_ticket().equals("-") && !ticket.equals("null")){
                ref_ticket.setClickable(true);
                ref_ticket.setFocusable(true);
                ref_ticket.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), DetailTicketActivity.class);
                        intent.putExtra("ticketid", ticket.getRef_ticket());
                        intent.putExtra("parentid", ticket.getTicketid());
                        startActivity(intent);
                    }
                });
                cont_ref_tiket.setVisibility(View.VISIBLE);
            }else{
                cont_ref_tiket.setVisibility(View.GONE);
                ref_ticket.setText("-");
                ref_ticket.setTextColor(Color.BLACK);
            }
        }else{
            cont_ref_tiket.setVisibility(View.GONE);
            ref_ticket.setText("-");
            ref_ticket.setTextColor(Color.BLACK);
        }

        DebugLog.info(TAG, "job type: " + ticket.getWork_type());

        tvTicketId.setText(ticket.getTicketid());
        tvReporter.setText("" + ticket.getBy_user_name());
        tvReporter.setSelected(true);
        tvReporter.setClickable(true);
        // Tapping the reporter opens their user profile together with this ticket id.
        tvReporter.setOnClickListener(createReporterClickListener());

        // The label comes from the status code. Backgrounds: status 0 is grey, 1 is blue, 4 is
        // green, and any other status is blue unless its progress id overrides both text and
        // colour.
        tvStatus.setText(CommonUtils.getTicketStatusLabel(ticket.getStatus()).toUpperCase());


        //Background Status
        if (ticket.getStatus() == 0)
            tvStatus.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_bg_grey));
        else if (ticket.getStatus() == 1)
            tvStatus.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_bg_biru));
        else if (ticket.getStatus() == 4) {
            tvStatus.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_bg_green));
        }
        else {
            // For other statuses, progress id 7 shows REJECT on red and 6 shows WAIT CONFIRM on
            // green; any other progress id keeps the status label on blue.
            tvStatus.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_bg_biru));
            if (ticket.getTicket_progressid() == 7){
                tvStatus.setText("REJECT");
                tvStatus.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_bg_red));
            }else if(ticket.getTicket_progressid() == 6){
                tvStatus.setText("WAIT CONFIRM");
                tvStatus.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.status_bg_green));
            }
        }


        tvCompany.setText("" + ticket.getClient_name());
        // Priority codes are strings mapped by priorityLabel, for example "3" shows Low.
        tvPriority.setText("" + priorityLabel(ticket.getPriority()));
        tvCreated.setText("" + CommonUtils.formatDateMinute(ticket.getCreated_date()));
        tvVendor.setText("" + ticket.getVendor_name());
        tvService.setText("" + ticket.getService_name());
        tvLayanan.setText("" + ticket.getProblem_name());
        tvTechnician.setText("" + ticket.getTech_name());

        // A tech manager who is the assigned technician sees their own name as plain text with no
        // listener. Anyone else assigned becomes a link to that technician's profile.
        if (user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)) {
            if (ticket.getTech_id().equals(user.getUserid())) {
                tvTechnician.setOnClickListener(null);
                tvTechnician.setPaintFlags(0);
            } else {
                tvTechnician.setOnClickListener(createTechClickListener());
                tvTechnician.setClickable(true);
                tvTechnician.setSelected(true);
                tvTechnician.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
            }
        }

        // Null or the text "null" shows " - ".
        tvTypePekerjaan.setText("" + valueOrDash(ticket.getWork_type()));
        tvDesc.setText("" + ticket.getDescription());
        tvTargetDate.setText("" + CommonUtils.formatDateMinute(ticket.getTarget_end_date()));

        DebugLog.info(TAG, "ticketObject.getOverdue(): " + ticket.getOverdue());
        // Overdue 1 shows the overdue info row. Any other value hides the row and sets its text to
        // "-".
        if (ticket.getOverdue() == 1){
            tv_overdue.setText(""+ticket.getOverdue_info());
            overdue_cont.setVisibility(View.VISIBLE);
        }else{
            tv_overdue.setText("-");
            overdue_cont.setVisibility(View.GONE);
        }
        tv_overdue.setSelected(true);

        // Each of these fields gets its value, or a dash when there is no value.
        DialogUtils.setTextOrDash(tvCause, ticket.getCause());
        DialogUtils.setTextOrDash(tvSolution, ticket.getSolution());
        DialogUtils.setTextOrDash(tvWorkaround, ticket.getWorkaround());
        DialogUtils.setTextOrDash(tvNotes, ticket.getNotes());
        DialogUtils.setTextOrDash(tvDuration, ticket.getDurasi());
        DialogUtils.setTextOrDash(tv_durasi_tiket, ticket.getTicketDuration());
        tv_durasi_tiket.setSelected(true);

        // For tech managers and supervisors, the change icon is hidden for statuses 5, 0 and 4,
        // and for status 2 with progress id 6. For example, status 1 with progress id 3 shows it.
        if (user.getRole().equals(AppConstants.ROLE_TECH_MANAGER) || user.getRole().equals(AppConstants.ROLE_SUPERVISOR)) {
            DebugLog.info(TAG, "TEKMGR");
            if (ticket.getStatus() == 5 || ticket.getStatus() == 0
                    || ticket.getStatus() == 4 || (ticket.getStatus() == 2 && ticket.getTicket_progressid() == 6)) {
                ivChangeTech.setVisibility(View.GONE);
            } else {
                ivChangeTech.setVisibility(View.VISIBLE);
            }

            if (user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)) {
                // A tech manager who is not the assigned technician loses the bottom action area.
                if (!ticket.getTech_id().equals(user.getUserid())) {
                    contBottom.setVisibility(View.GONE);

                }
            }


        }

        // For non-supervisors, the follow-up button depends on progress. Progress 3 shows PROCESS
        // TICKET, which opens the job type screen. Progress 4 with work type text "null" shows SET
        // JOB TYPE. Anything else hides it. Statuses 0, 5 and 4 then hide it regardless. No branch
        // here makes it visible again once it has been hidden.
        if (!user.getRole().equals(AppConstants.ROLE_SUPERVISOR)) {
            DebugLog.info(TAG, "TEK DOANG");

            DebugLog.info(TAG, "ticketObject.getEnd_repair() === " + ticket.getEnd_repair());

            if (ticket.getTicket_progressid() == 3) {
                btnFollowUp.setText("PROCESS TICKET");
                btnFollowUp.setOnClickListener(createProcessClickListener());
                btnFollowUp.setEnabled(true);

            } else if (ticket.getTicket_progressid() == 4 && ticket.getWork_type().equals("null")) {
                btnFollowUp.setText("SET JOB TYPE");
                btnFollowUp.setEnabled(true);
                btnFollowUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), JobTypeActivity.class);
                        intent.putExtra("object", ticket);
                        getActivity().startActivity(intent);
                    }
                });
            } else {
                btnFollowUp.setVisibility(View.GONE);
            }

            if (ticket.getStatus() == 0 || ticket.getStatus() == 5 || ticket.getStatus() == 4) {
                btnFollowUp.setVisibility(View.GONE);
            }
        }

        // Shows the remote or visit timing block, then places the map marker, which needs the map
        // to be ready.
        updateWorkTypeViews();
        drawMarker();

        // The pending item row shows only when the ticket has a pending item.
        if (ticket.getPending_item() == null) {
            DebugLog.info(TAG, "pending item == null");
            cont_pending_item.setVisibility(View.GONE);
        } else {
            DebugLog.info(TAG, "pending item != null");
            cont_pending_item.setVisibility(View.VISIBLE);
            DialogUtils.setTextOrDash(tv_pending_item, ticket.getPending_item());
        }

    }

    /**
     * Picks a timing block by work type: remote shows the schedule, start and finish; visit shows
     * the schedule, departure, arrival, start and finish. Any other value, including the text
     * "null", hides both. The work type must not be null, since equals is called on it.
     */
    private void updateWorkTypeViews() {

        if (ticket.getWork_type().equals(AppConstants.WORK_TYPE_REMOTE)) {
            lin_visit.setVisibility(View.GONE);
            lin_remote.setVisibility(View.VISIBLE);

            tv_remote_schedule.setText(CommonUtils.formatDateMinute(ticket.getRemote_schedule()));
            tv_remote_start.setText(CommonUtils.formatDateMinute(ticket.getStart_repair()));
            tv_remote_finish.setText(CommonUtils.formatDateMinute(ticket.getEnd_repair()));

        } else if (ticket.getWork_type().equals(AppConstants.WORK_TYPE_VISIT)) {

            lin_visit.setVisibility(View.VISIBLE);
            lin_remote.setVisibility(View.GONE);

            tv_visit_schedule.setText(CommonUtils.formatDateMinute(ticket.getVisit_schedule()));
            tv_visit_date.setText(CommonUtils.formatDateMinute(ticket.getVisit_go_time()));
            tv_visit_arrived.setText(CommonUtils.formatDateMinute(ticket.getVisit_arrived_time()));
            tv_visit_start.setText(CommonUtils.formatDateMinute(ticket.getStart_repair()));
            tv_visit_finish.setText(CommonUtils.formatDateMinute(ticket.getEnd_repair()));

        } else {
            lin_remote.setVisibility(View.GONE);
            lin_visit.setVisibility(View.GONE);
        }
    }

    /**
     * Statuses 5 and 0 ignore the tap. Otherwise the technician list is re-parsed from the current
     * ticket on every tap before the picker opens.
     */
    private View.OnClickListener createChangeTechListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ticket.getStatus() == 5 || ticket.getStatus() == 0)
                    return;

                loadAvailableTechs();

                showTechPicker();
            }
        };
    }

    /**
     * With an empty list an error dialog is shown instead. The adapter shows each entry's
     * toString, and the tapped position i picks the same index in technicians for confirmation.
     */
    private void showTechPicker() {
        if (technicians.size() < 1) {
            DialogUtils.showErrorMessage(getActivity(), "No technicians available", "Close", null);
            return;
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter<AvailableTech>(getActivity(), android.R.layout.simple_list_item_1, technicians);

        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        String title = "Select available tech";
        dialogBuilder.setTitle(title);

        dialogBuilder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                AvailableTech tech = technicians.get(i);
                showAssignConfirm(tech);
            }
        });


        AlertDialog alertDialog = dialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Opens the visit process screen by default, or the remote one when the work type is remote.
     * Only the ticket id is passed.
     */
    public void openProcessActivity() {
        if (ticket == null)
            return;

        Intent intent = new Intent(getActivity(), ProsesVisitActivity.class);
        if (ticket.getWork_type().equals(AppConstants.WORK_TYPE_REMOTE))
            intent = new Intent(getActivity(), ProsesRemoteActivity.class);
        intent.putExtra("ticketid", ticket.getTicketid());
        startActivity(intent);
    }

    /**
     * Passes the whole ticket, which must be Parcelable like the one read from the arguments.
     */
    private void openJobTypeActivity() {
        Intent intent = new Intent(getActivity(), JobTypeActivity.class);
        intent.putExtra("object", ticket);
        startActivity(intent);
    }

    /**
     * Treats both Java null and the literal text "null" as missing and returns " - " with
     * surrounding spaces.
     */
    private String valueOrDash(String value) {
        if (value == null || value.equals("null")) {
            return " - ";
        } else {
            return value;
        }

    }

    /**
     * Opens the profile of the ticket's current technician, which is read when tapped, so it
     * follows any reassignment.
     */
    private View.OnClickListener createTechClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ViewTeknisiActivity.class);
                intent.putExtra("tech_id", ticket.getTech_id());
                getActivity().startActivity(intent);
            }
        };
    }

    /**
     * Despite the listener's use on the follow-up button, it opens the job type screen.
     */
    private View.OnClickListener createProcessClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openJobTypeActivity();
            }
        };
    }

    /**
     * Passes both the reporter's user id and the ticket id to the user screen.
     */
    private View.OnClickListener createReporterClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ViewUserActivity.class);
                intent.putExtra("user_id", ticket.getBy_user_id());
                intent.putExtra("ticketid", ticket.getTicketid());
                startActivity(intent);
            }
        };
    }

    /**
     * Object for Avaiblable Teknisi
     */

    class AvailableTech {
        String techId;
        String techName;
        /**
         * Holds total_ticket_handle as received, shown only through toString.
         */
        String ticketCount;

        public AvailableTech(String techId, String techName, String handle, String ticketCount) {
            this.techId = techId;
            this.techName = techName;
            this.ticketCount = ticketCount;
        }

        public String getTechId() {
            return techId;
        }

        public String getTechName() {
            return techName;
        }

        @Override
        public String toString() {
            // The picker label. A technician named Tech A with count "3" appears as "Tech A (3
            // tickets)".
            return techName + " (" + ticketCount + " tickets)";
        }
    }

    /**
     * "1" maps to High, "2" to Medium and "3" to Low; any other code falls back to Medium. A null
     * code makes equals throw NullPointerException.
     */
    private String priorityLabel(String p) {
        if (p.equals("1"))
            return "High";
        else if (p.equals("2"))
            return "Medium";
        else if (p.equals("3"))
            return "Low";
        else
            return "Medium";
    }
}
