/*
 * Fetches a ticket summary for the saved user and lets the user narrow it down through three
 * linked spinners: vendor, then service, then problem. onResume posts loadSummary after a short
 * delay, and the refresh menu item also calls it. On success, parseSummaryResponse rebuilds
 * vendorSummaries as a vendor → service → problem tree, and setupVendorSpinner binds it. Each
 * spinner selection builds the next spinner, and a problem selection calls updateSummary, which
 * adds up counts and SLA figures for the chosen scope and shows any contract details. The two
 * radio buttons pick problem type 1 or 0, and the counter click handlers send active users to a
 * tab of the ticket screen in HomeActivity.
 */
package com.dalvefen.desktech.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.SLAObject;
import com.dalvefen.desktech.object.SummaryVendorObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeFragment extends Fragment {
    /**
     * Used as the log tag, and also passed as the tag for the progress dialog and the HTTP
     * request.
     */
    private String tag = "HomeFragment";

    /**
     * onCreate replaces the argument value with the saved user, and setupHeader and onResume
     * reload it. loadSummary does nothing while it is null.
     */
    private UserObject user;
    /**
     * Each loadSummary call creates a new dialog, and both the success and failure callbacks
     * cancel it.
     */
    private ProgressDialog progressDialog;

    /**
     * When rb_problem1 is checked the problem type is 1, otherwise it is 0. setupProblemSpinner
     * and updateSummary read this state each time they run.
     */
    @BindView(R.id.rb_problem1)
    RadioButton rb_problem1;
    @BindView(R.id.rb_problem2)
    RadioButton rb_problem2;

    /**
     * Position 0 is the "ALL" entry that setupVendorSpinner inserts, so position N in this spinner
     * is also index N in vendorSummaries.
     */
    @BindView(R.id.spin_vendor)
    Spinner spinVendor;

    /**
     * Lists the selected vendor's services, with an "ALL" entry always at position 0.
     */
    @BindView(R.id.spin_layanan)
    Spinner spinLayanan;

    /**
     * Lists the selected service's problems of the checked type, with an "ALL" entry at position
     * 0.
     */
    @BindView(R.id.spin_problem)
    Spinner spinProblem;

    //detail
    @BindView(R.id.count_total)
    TextView tvTotal;
    /**
     * These counters, together with tvTotal above, are written by updateSummary. tvTotal shows the
     * summed total_service values rather than the sum of the status counts.
     */
    @BindView(R.id.count_new)
    TextView tvNew;
    @BindView(R.id.count_progress)
    TextView tvProgress;
    @BindView(R.id.count_close)
    TextView tvClose;
    @BindView(R.id.count_overdue)
    TextView tvOverdue;
    @BindView(R.id.tv_welcome)
    TextView tvWelcome;
    @BindView(R.id.tv_greeting)
    TextView tvGreeting;
    @BindView(R.id.tv_name)
    TextView tvName;
    /**
     * Shows "percent (hours h)". updateSummary overwrites it, and tvSlaSisa, with "0 h" when the
     * selected service is the "ALL" entry.
     */
    @BindView(R.id.sla_tahun)
    TextView tvSlaTahun;
    @BindView(R.id.sla_sisa)
    TextView tvSlaSisa;
    @BindView(R.id.sla_type)
    TextView tv_sla_type;
    /**
     * setupVendorSpinner first fills this with the server's total_all. updateSummary later
     * replaces it with new + in progress + close + cancel.
     */
    @BindView(R.id.total_tiket)
    TextView totalTiket;
    @BindView(R.id.count_cancel)
    TextView tvCancel;



    /**
     * The contract views are filled only when the selected service has a usable contract id.
     * Otherwise container_contract hides all of them.
     */
    @BindView(R.id.contract_id)
    TextView contract_id;

    @BindView(R.id.contract_name)
    TextView contract_name;

    @BindView(R.id.contract_start)
    TextView contract_start;

    @BindView(R.id.contract_end)
    TextView contract_end;

    @BindView(R.id.contract_status)
    TextView contract_status;

    @BindView(R.id.contract_note)
    TextView contract_sla_note;

    @BindView(R.id.container_contract)
    LinearLayout container_contract;


    /**
     * Shared by the parser, the vendor spinner adapter and updateSummary. The parser clears and
     * refills it, and setupVendorSpinner then puts "ALL" at index 0.
     */
    private List<VendorSummary> vendorSummaries = new ArrayList<>();
    /**
     * Set by the service spinner listener before the problem spinner is built. updateSummary reads
     * it unconditionally near its end.
     */
    private ServiceSla selectedService;
    /**
     * Holds total_all from the last successful response. optInt gives 0 when the key is missing.
     */
    private int totalTickets = 0;


    /**
     * Stores the user under "param1" and the string under "param2". onCreate reads "param1" back
     * but then replaces it with the saved user.
     */
    public static HomeFragment newInstance(UserObject user, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putParcelable("param1", user);
        args.putString("param2", param2);
        fragment.setArguments(args);
        DebugLog.info("HomeFragment","newInstance ");

        return fragment;
    }

    /**
     * Returns a new list with an "ALL" entry of the same type first, followed by the problems
     * whose type matches. For example, problems with types [1, 0, 1] and typeIndex 1 give [ALL,
     * first, third], and null input gives just [ALL].
     */
    private List<ProblemCount> filterProblems(List<ProblemCount> problems, int typeIndex) {
        List<ProblemCount> listProblems = new ArrayList<>();
        listProblems.add(0, new ProblemCount(0, "ALL", typeIndex));
        if (problems != null) {
            for (ProblemCount problemObject : problems) {
                if (problemObject.getProblemType() == typeIndex) {
                    listProblems.add(problemObject);
                }
            }
        }
        if (listProblems.size() == 0) {
            listProblems.add(new ProblemCount(0, "ALL", typeIndex));
        }
        return listProblems;
    }

    /**
     * Both radio buttons go to the same handler, which reads the checked state again instead of
     * relying on which button was clicked.
     */
    @OnClick(R.id.rb_problem1)
    void rb1Click(RadioButton radioButton) {
        onRadioChecked(radioButton);
    }

    @OnClick(R.id.rb_problem2)
    void rb2Click(RadioButton radioButton) {
        onRadioChecked(radioButton);
    }


    /**
     * Rebuilds the problem list for the current service under the newly checked type. Nothing
     * happens until a service has been selected.
     */
    private void onRadioChecked(RadioButton radioButton) {
        if (selectedService != null)
            setupProblemSpinner(selectedService.getProblems());
    }

    /**
     * Picks the aggregation scope from the spinner positions. With vendor "ALL" it sums every
     * vendor; with a vendor and service "ALL" it sums that vendor's services; with one service and
     * problem "ALL" it sums that service's problems; otherwise it uses the one chosen problem.
     * problemCount is read only in the last two cases.
     */
    private void updateSummary(ProblemCount problemCount) {
        // Only problems of this type are counted in the summing branches. The single-problem
        // branch uses whatever problem the spinner holds.
        int problemType = rb_problem1.isChecked() ? 1 : 0;

        int iNew = 0;
        int iInProgress = 0;
        int iClose = 0;
        int iOverdue = 0;
        int iTotal = 0;
        int slaHourYear = 0;
        int slaHourRemain = 0;
        float slaPercentYear = 0;
        String slaType = "No Sla";
        int iCanceled = 0;


        DebugLog.info(tag, "summaryVendorObjects total: " + vendorSummaries.size());
        DebugLog.info(tag, "spinVendor.getSelectedItemPosition() : " + spinVendor.getSelectedItemPosition());

        //vendor, layanan,problem
        if (spinVendor.getSelectedItemPosition() != 0) {
            // A vendor is chosen but the service is "ALL", so the branch sums across that vendor's
            // services. slaType stays "No Sla" because several services may differ.
            if (spinLayanan.getSelectedItemPosition() == 0) {
                //kalu vendor sudah ada barulah di total semua layanan
                VendorSummary vendorSummary = vendorSummaries.get(spinVendor.getSelectedItemPosition());
                //total a vendor

                for (ServiceSla tmpSlaObject : vendorSummary.getServices()) {
                    // SLA values are simply added across services, percentages included. For
                    // example, services at 99.5 and 98.0 give 197.5.
                    slaHourYear += tmpSlaObject.getSlaHourYear();
                    slaHourRemain += tmpSlaObject.getSlaHourRemain();
                    slaPercentYear += tmpSlaObject.getSlaPercentYear();
                    if (tmpSlaObject.getProblems() != null) {
                        for (ProblemCount problemObject : tmpSlaObject.getProblems()) {
                            // Problems whose type does not match the checked radio button are
                            // skipped, so switching type changes every counter.
                            if (problemObject.getProblemType() == problemType) {
                                iTotal += problemObject.getTotalService();
                                iNew += problemObject.getNewCount();
                                iInProgress += problemObject.getInProgressCount();
                                iClose += problemObject.getCloseCount();
                                iOverdue += problemObject.getOverdueCount();
                                iCanceled += problemObject.getCancelCount();
                            }
                        }
                    }
                }
            } else if (!problemCount.getName().equals("ALL")) {
                //summary by problem
                iNew += problemCount.getNewCount();
                // A single problem is chosen, so its counts are copied and the SLA figures come
                // from the enclosing service.
                iInProgress += problemCount.getInProgressCount();
                iClose += problemCount.getCloseCount();
                iOverdue += problemCount.getOverdueCount();
                iTotal += problemCount.getTotalService();
                slaHourYear += selectedService.getSlaHourYear();
                slaHourRemain += selectedService.getSlaHourRemain();
                slaPercentYear += selectedService.getSlaPercentYear();
                slaType = selectedService.getSlaType();
                iCanceled += problemCount.getCancelCount();
            } else {
                //totalkan semua problem di layanan
                slaHourYear += selectedService.getSlaHourYear();
                // The problem spinner is on "ALL", so SLA and type come from the service and the
                // counts are summed over its problems of the checked type.
                slaHourRemain += selectedService.getSlaHourRemain();
                slaPercentYear += selectedService.getSlaPercentYear();
                slaType = selectedService.getSlaType();
                ArrayList<ProblemCount> tmpProblems = selectedService.getProblems();
                for (ProblemCount problemObject : tmpProblems) {
                    if (problemObject.getProblemType() == problemType) {
                        iTotal += problemObject.getTotalService();
                        iNew += problemObject.getNewCount();
                        iInProgress += problemObject.getInProgressCount();
                        iClose += problemObject.getCloseCount();
                        iOverdue += problemObject.getOverdueCount();
                        iCanceled += problemObject.getCancelCount();
                    }
                }
            }
        } else {
            // 0

            for (VendorSummary vendorSummary : vendorSummaries) {
                // Walks every vendor, including the synthetic "ALL" entry. Its services are null,
                // which the null check below skips.
                DebugLog.info(tag, "- summaryVendorObject:" + vendorSummary.getsName());
                if (vendorSummary.getServices() != null) {
                    for (int k = 0; k < vendorSummary.getServices().size(); k++) {
                        if (vendorSummary.getServices().get(k) != null) {
                            ServiceSla tmpSlaObject = vendorSummary.getServices().get(k);
                            DebugLog.info(tag, "- - slaObject:" + tmpSlaObject.getsName());
                            slaHourYear += tmpSlaObject.getSlaHourYear();
                            slaHourRemain += tmpSlaObject.getSlaHourRemain();
                            slaPercentYear += tmpSlaObject.getSlaPercentYear();
                            if (tmpSlaObject.getProblems() != null) {
                                for (ProblemCount problemObject : tmpSlaObject.getProblems()) {
                                    if (problemObject.getProblemType() == problemType) {
                                        DebugLog.info(tag, "- - - Problems:" + problemObject.getName());
                                        iTotal += problemObject.getTotalService();
                                        iNew += problemObject.getNewCount();
                                        iInProgress += problemObject.getInProgressCount();
                                        iClose += problemObject.getCloseCount();
                                        iOverdue += problemObject.getOverdueCount();
                                        iCanceled += problemObject.getCancelCount();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Overdue is not added here. For example, new 2, in progress 3, close 5 and cancel 1 give
        // 11 whatever the overdue count is.
        int iTotalAll = iNew + iInProgress + iClose + iCanceled;


        totalTiket.setText(iTotalAll + "");

        tvNew.setText(iNew + "");
        tvProgress.setText(iInProgress + "");
        tvClose.setText(iClose + "");
        tvOverdue.setText(iOverdue + "");
        tvTotal.setText(iTotal + "");
        // A summed percent of 197.5 with 40 hours gives "197.5 (40 h)".
        String sla = slaPercentYear + " (" + slaHourYear + " h)";

        tvSlaTahun.setText(sla);
        tvSlaSisa.setText(slaHourRemain + " h");
        tv_sla_type.setText(slaType);

        tvCancel.setText(iCanceled + "");

        // For the "ALL" service this replaces both SLA texts with "0 h", after they were set
        // above.
        if (selectedService.getsName().equals("ALL")) {
            tvSlaTahun.setText("0 h");
            tvSlaSisa.setText("0 h");

        }


        // the contract block is only shown when a valid contract id is present
        int contractVisibility = View.GONE;
        // The id must be non-null, must not be the literal text "null", and must be longer than 3
        // characters before any contract field is shown.
        if (selectedService.getContract_id()!=null){
            if(!selectedService.getContract_id().equals("null")){
                if (selectedService.getContract_id().length()>3){
                    contract_id.setText(selectedService.getContract_id());
                    contract_name.setText(selectedService.getContract_name());
                    contract_start.setText(selectedService.getContract_start());
                    contract_end.setText(selectedService.getContract_end());
                    String status = CommonUtils.getActiveStatusLabel(selectedService.getContract_status());
                    contract_status.setText(status);
                    // A note equal to the text "null" hides the note view. Any other value is
                    // shown.
                    if (selectedService.getContract_sla_note().equals("null")){
                        contract_sla_note.setVisibility(View.GONE);
                    }else{
                        contract_sla_note.setText(selectedService.getContract_sla_note());
                        contract_sla_note.setVisibility(View.VISIBLE);
                    }
                    contractVisibility = View.VISIBLE;
                }

            }

        }

        // Visibility is applied once at the end, so a later selection without a contract hides the
        // block again.
        container_contract.setVisibility(contractVisibility);

    }


    /**
     * problems1 is final so the listener's position indexes exactly the filtered list that backs
     * the adapter.
     */
    private void setupProblemSpinner(ArrayList<ProblemCount> problems) {
        int typeIndex = rb_problem1.isChecked() ? 1 : 0;

        final List<ProblemCount> problems1 = filterProblems(problems, typeIndex);
        DebugLog.info(tag, "jumlah problem: " + problems1.size());
        ArrayAdapter<ProblemCount> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, problems1);
        spinProblem.setAdapter(adapter);
        spinProblem.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int posision, long l) {
                DebugLog.info(tag, "initSpinnerProblem onItemSelected posision: " + posision + ", " + problems1.get(posision).toString());
                updateSummary(problems1.get(posision));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Guarantees "ALL" at index 0. A null list becomes a new list holding only "ALL"; otherwise
     * "ALL" is inserted into the vendor's own list. The index-0 check stops a second "ALL" being
     * added when the same vendor is selected again.
     */
    private void setupServiceSpinner(List<ServiceSla> services) {
        if (services == null) {
            ServiceSla allService = new ServiceSla("ALL");
            services = new ArrayList<>();
            services.add(0, allService);

        } else {
            //jika service isiny bukan all
            if (services.isEmpty() || !services.get(0).getsName().equals("ALL")) {
                ServiceSla allService = new ServiceSla("ALL");
                services.add(0, allService);
            }
        }
        ArrayAdapter<ServiceSla> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, services);
        spinLayanan.setAdapter(adapter);
        final List<ServiceSla> serviceList = services;
        spinLayanan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int posision, long l) {
                DebugLog.info(tag, "spinLayanan onItemSelected posision: " + posision);
                // Must be assigned before setupProblemSpinner, because a problem selection calls
                // updateSummary, which reads selectedService.
                selectedService = serviceList.get(posision);
                setupProblemSpinner(serviceList.get(posision).getProblems());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Expects status "success" and a data array of vendors. Each vendor has client_name and a
     * service array, and each service has string counts, SLA values, contract fields and a
     * problems array. Any exception stops parsing and is only logged, so vendorSummaries may be
     * left partly filled.
     */
    private void parseSummaryResponse(String response) {
        try {
            JSONObject jObj = new JSONObject(response);
            if (jObj.getString("status").equals("success")) {
                JSONArray jResults = jObj.getJSONArray("data");
                // optInt falls back to 0 when total_all is absent or not numeric.
                totalTickets = jObj.optInt("total_all");


                VendorSummary vendorSummaryObject;
                ServiceSla serviceObject;
                ProblemCount problemObject;

                // An empty data array leaves the previous vendorSummaries unchanged, so the
                // spinners keep showing the last data.
                if (jResults.length() > 0) {
                    vendorSummaries.clear();
                    for (int i = 0; i < jResults.length(); i++) {
                        JSONObject jVendorObject = jResults.getJSONObject(i);
                        vendorSummaryObject = new VendorSummary();
                        vendorSummaryObject.setsName(jVendorObject.getString("client_name"));

                        ArrayList<ServiceSla> serviceObjects = new ArrayList<>();
                        JSONArray jServices = jVendorObject.getJSONArray("service");
                        if (jServices.length() > 0) {
                            for (int j = 0; j < jServices.length(); j++) {
                                JSONObject jServiceObject = jServices.getJSONObject(j);
                                serviceObject = new ServiceSla();
                                serviceObject.setsName(jServiceObject.getString("service_name") + "");
                                // These service-level counts are stored, but updateSummary only
                                // sums the problem-level counts.
                                serviceObject.setiCanceled(Integer.parseInt(jServiceObject.getString("cancel")));
                                serviceObject.setiNew(Integer.parseInt(jServiceObject.getString("new")));
                                serviceObject.setiInProgress(Integer.parseInt(jServiceObject.getString("in_progress")));
                                serviceObject.setiClose(Integer.parseInt(jServiceObject.getString("close")));
                                serviceObject.setiOverdue(Integer.parseInt(jServiceObject.getString("overdue")));
                                serviceObject.setiTotal(Integer.parseInt(jServiceObject.getString("total")));

                                serviceObject.setSlaPercentYear(Float.parseFloat(jServiceObject.getString("sla_percent_year")));
                                serviceObject.setSlaHourYear(Integer.parseInt(jServiceObject.getString("sla_hour_year")));
                                serviceObject.setSlaHourRemain(Integer.parseInt(jServiceObject.getString("sla_hour_remain")));

                                serviceObject.setSlaNote(jServiceObject.getString("sla_note") + "");

                                serviceObject.setSlaType(jServiceObject.optString("sla_type") + "");



                                // The null default makes a missing contract_id stay null, which
                                // updateSummary treats as no contract. The other contract fields
                                // fall back to optString's empty string.
                                serviceObject.setContract_id(jServiceObject.optString("contract_id",null));
                                serviceObject.setContract_name(jServiceObject.optString("contract_name"));
                                serviceObject.setContract_start(jServiceObject.optString("contract_start"));
                                serviceObject.setContract_end(jServiceObject.optString("contract_end"));
                                serviceObject.setContract_status(jServiceObject.optString("contract_status"));
                                serviceObject.setContract_sla_note(jServiceObject.optString("contract_sla_note"));


                                ArrayList<ProblemCount> problemObjects = new ArrayList<>();
                                JSONArray jProblems = jServiceObject.getJSONArray("problems");
                                for (int k = 0; k < jProblems.length(); k++) {
                                    JSONObject jProblemObject = jProblems.getJSONObject(k);
                                    problemObject = new ProblemCount();
                                    // A missing problem_id or count yields an empty string, and
                                    // Integer.parseInt then throws, which ends the whole parse.
                                    problemObject.setProblemId(Integer.parseInt(jProblemObject.optString("problem_id")));
                                    problemObject.setName(jProblemObject.optString("problem_name"));
                                    problemObject.setProblemId(Integer.parseInt(jProblemObject.optString("problem_id")));
                                    problemObject.setNewCount(Integer.parseInt(jProblemObject.optString("new")));
                                    problemObject.setInProgressCount(Integer.parseInt(jProblemObject.optString("in_progress")));
                                    problemObject.setCloseCount(Integer.parseInt(jProblemObject.optString("close")));
                                    problemObject.setCancelCount(Integer.parseInt(jProblemObject.optString("cancel")));
                                    problemObject.setOverdueCount(Integer.parseInt(jProblemObject.optString("overdue")));
                                    // Problems without problem_type count as type 1. A missing
                                    // total_service counts as 0.
                                    problemObject.setProblemType(jProblemObject.optInt("problem_type", 1));
                                    problemObject.setTotalService(jProblemObject.optInt("total_service", 0));
                                    problemObjects.add(problemObject);
                                }
                                serviceObject.setProblems(problemObjects);
                                serviceObjects.add(serviceObject);
                            }
                        }
                        vendorSummaryObject.setServices(serviceObjects);
                        vendorSummaries.add(vendorSummaryObject);
                    }
                }
            } else {
                // Any status other than "success" is passed to handleReloginError together with
                // the activity.
                CommonUtils.handleReloginError(getActivity(), jObj.getString("status"));
            }
        } catch (Exception e) {
            DebugLog.error(tag, "Exception ====> " + e.toString());
        }
    }

    /**
     * Does nothing unless there is a user and the fragment is attached, because the dialog and
     * adapters need the activity. Otherwise it shows a progress dialog and posts the token and
     * user agent.
     */
    private void loadSummary() {
        if (user == null || !isAdded()) {
            return;
        }

        progressDialog = DialogUtils.showProgress(getActivity(), "Loading...", tag);


        String urlHomeTeknisi;
        // Tech managers and supervisors each get their own endpoint. Every other role uses the
        // default one.
        if (user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)) {
            urlHomeTeknisi = "http://203.0.113.10/rest/hometeknisi_mgr";
        } else if (user.getRole().equals(AppConstants.ROLE_SUPERVISOR)) {
            urlHomeTeknisi = "http://203.0.113.10/rest/hometeknisi_spr";
        } else {
            urlHomeTeknisi = "http://203.0.113.10/rest/hometeknisi";
        }

        ArrayMap params = new ArrayMap<String, String>();
        params.put("token_id", "" + user.getToken());
        // Sends the platform's http.agent system property as the user agent.
        params.put("user_agent", System.getProperty("http.agent"));
        DebugLog.info(tag, "post: " + urlHomeTeknisi);
        HttpUtils.getInstance().postParams(urlHomeTeknisi, params, tag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(tag, "" + response);
                // The response is parsed before setupVendorSpinner, so the new adapter wraps the
                // updated list.
                progressDialog.cancel();
                parseSummaryResponse(response);
                setupVendorSpinner();
            }

            @Override
            public void onFailure(String errorMessage) {
                DebugLog.error(tag, errorMessage);
                // On failure the dialog is closed and the spinners keep their earlier data.
                progressDialog.cancel();
            }
        });
    }

    /**
     * Shows the current timestamp and loads the saved user for the greeting. The time is passed as
     * an HHmm integer, so 14:05 gives 1405.
     */
    private void setupHeader() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss");
        tvWelcome.setText("Tickets summary until " + sdf.format(new Date()));
        user = CommonUtils.getSavedUser(getActivity());
        if (user != null) {
            sdf = new SimpleDateFormat("HHmm");
            int time = Integer.parseInt(sdf.format(new Date()));
            tvGreeting.setText(DialogUtils.getGreeting(time) + ", ");
            tvName.setText(user.getName());
        }
    }

    /**
     * Runs after each successful load. It refreshes the timestamp, shows total_all, and adds "ALL"
     * at index 0 only if it is not already there, since the list survives reloads whose data array
     * is empty.
     */
    private void setupVendorSpinner() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss");
        tvWelcome.setText("Tickets summary until " + sdf.format(new Date()));

        DebugLog.info(tag, "summaryVendorObjects size 0: " + vendorSummaries.size());
        totalTiket.setText(totalTickets + "");
        if (vendorSummaries.size() == 0 || (!vendorSummaries.get(0).getsName().equals("ALL"))) {
            vendorSummaries.add(0, new VendorSummary("ALL", null));
        }


        DebugLog.info(tag, "summaryVendorObjects size 1: " + vendorSummaries.size());

        ArrayAdapter<VendorSummary> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, vendorSummaries);

        spinVendor.setAdapter(adapter);
        spinVendor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int posision, long l) {
                DebugLog.info(tag, "onItemSelected posision: " + posision);
                // Position indexes vendorSummaries directly. The "ALL" entry has null services, so
                // the service spinner then holds only "ALL".
                setupServiceSpinner(vendorSummaries.get(posision).getServices());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must happen before any view field is used. setupHeader in onActivityCreated is
        // the first method to use them.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupHeader();
    }



    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables onCreateOptionsMenu, which adds the refresh action.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            user = getArguments().getParcelable("param1");
            DebugLog.info(tag, "onCreate 1 token_id: " + (user == null || user.getToken() == null ? "null" : "***"));


            getArguments().getString("param2");
        }

        // The saved user always replaces the user passed in the arguments.
        user = CommonUtils.getSavedUser(getActivity());
        DebugLog.info(tag, "onCreate 2 token_id: " + (user == null || user.getToken() == null ? "null" : "***"));
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the refresh menu only if no action_refresh item exists yet, which avoids a
        // duplicate item.
        if (menu.findItem(R.id.action_refresh) == null) {
            inflater.inflate(R.menu.menu_refresh, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_refresh) {
            // Reloads the summary, then still passes the item on to the superclass.
            loadSummary();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        user = CommonUtils.getSavedUser(getActivity());
        DebugLog.info(tag, getUserVisibleHint() ? "VISIBLE" : "NOT VISIBLE");


        // Loading runs 200 ms after each resume. loadSummary checks isAdded again, so a fragment
        // detached in the meantime makes no request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadSummary();
            }
        }, 200);

    }

    /**
     * Like the handlers below, this works only for users whose status is active. It opens the
     * ticket screen and selects tab 2 when the activity's view pager exists.
     */
    @OnClick(2131231056)
    public void inProgressClosed() {
        if (user.getStatus().equals(AppConstants.STATUS_ACTIVE)) {
            HomeActivity.instance.displayScreen(R.id.nav_progress_ticket);
            if (HomeActivity.instance.getViewPager() != null) {
                HomeActivity.instance.getViewPager().setCurrentItem(2);
            }
        }

    }


    /**
     * Opens the ticket screen without changing the pager tab.
     */
    @OnClick(2131231071)
    public void newClickNew() {
        //pindah ke menu prgoress dengan tab pilihan pertama
        if (user.getStatus().equals(AppConstants.STATUS_ACTIVE)) {
            HomeActivity.instance.displayScreen(R.id.nav_progress_ticket);
        }

    }

    @OnClick(2131231069)
    public void inProgressClick() {
        // Opens the ticket screen and selects tab 1 when a view pager exists.
        if (user.getStatus().equals(AppConstants.STATUS_ACTIVE)) {
            HomeActivity.instance.displayScreen(R.id.nav_progress_ticket);
            if (HomeActivity.instance.getViewPager() != null) {
                HomeActivity.instance.getViewPager().setCurrentItem(1);
            }
        }

    }

    @OnClick(2131231053)
    public void canceledClicked() {
        // Opens the ticket screen and selects tab 3 when a view pager exists.
        if (user.getStatus().equals(AppConstants.STATUS_ACTIVE)) {
            HomeActivity.instance.displayScreen(R.id.nav_progress_ticket);
            if (HomeActivity.instance.getViewPager() != null) {
                HomeActivity.instance.getViewPager().setCurrentItem(3);
            }
        }

    }

    /**
     * Keeps its own typed services list, which is what getServices returns. The "ALL" entry built
     * with a null list therefore reports null services.
     */
    class VendorSummary extends SummaryVendorObject {
        ArrayList<ServiceSla> services;

        public VendorSummary() {
        }

        public VendorSummary(String sName, List<SLAObject> services) {
            super(sName, services);
        }

        public ArrayList<ServiceSla> getServices() {
            return services;
        }

        public void setServices(ArrayList<ServiceSla> services) {
            this.services = services;
        }

    }

    /**
     * Adds a list of problems to the SLA data. A ServiceSla built from a name alone has null
     * problems, so filterProblems gives it only the "ALL" entry.
     */
    class ServiceSla extends SLAObject {
        ArrayList<ProblemCount> problems;

        public ServiceSla() {
        }

        public ServiceSla(String sName) {
            super(sName);
        }

        public ArrayList<ProblemCount> getProblems() {
            return problems;
        }

        public void setProblems(ArrayList<ProblemCount> problems) {
            this.problems = problems;
        }
    }

    /**
     * Holds one problem's status counts. problemType defaults to 1 and totalService to 0, matching
     * the parser's fallbacks.
     */
    class ProblemCount {
        int newCount;
        int inProgressCount;
        int closeCount;
        int cancelCount;
        int overdueCount;
        private int problemType = 1;
        private int totalService = 0;
        String name;

        public ProblemCount() {
        }

        public ProblemCount(int problemId, String name, int problemType) {
            this.name = name;
            this.problemType = problemType;
        }

        public int getCancelCount() {
            return cancelCount;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setCancelCount(int cancelCount) {
            this.cancelCount = cancelCount;
        }

        public int getCloseCount() {
            return closeCount;
        }

        public void setCloseCount(int closeCount) {
            this.closeCount = closeCount;
        }

        public int getInProgressCount() {
            return inProgressCount;
        }

        public void setProblemId(int problemId) {
        }

        public String getName() {
            return name;
        }

        public void setInProgressCount(int inProgressCount) {
            this.inProgressCount = inProgressCount;
        }

        public int getNewCount() {
            return newCount;
        }

        public void setNewCount(int newCount) {
            this.newCount = newCount;
        }

        public int getOverdueCount() {
            return overdueCount;
        }

        public void setOverdueCount(int overdueCount) {
            this.overdueCount = overdueCount;
        }

        public int getProblemType() {
            return problemType;
        }

        public void setProblemType(int problemType) {
            this.problemType = problemType;
        }

        public int getTotalService() {
            return totalService;
        }

        public void setTotalService(int totalService) {
            this.totalService = totalService;
        }

        /**
         * ArrayAdapter shows each item's toString, so the spinner lists problems by name.
         */
        @Override
        public String toString() {
            return this.getName();
        }


    }
}
