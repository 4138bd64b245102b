/*
 * Drives a dashboard screen of six pie charts (status, overdue, priority, resolution, progress and
 * response) for one user's tickets, filtered by client, service, problem, problem type, date range
 * and, for the tech-manager role, a technician. Start-up posts the token once, parses a client →
 * service → problem tree into the filter dropdowns, and sets a default date range. Each filter
 * change funnels into refreshAllCharts, which builds one set of filter values and fires six
 * independent POSTs. Each reply goes through a handle*Response parser into a render*Chart method.
 * The selected* fields, the date Calendars and the filter widgets are the shared state that every
 * request reads.
 */
package com.dalvefen.desktech.screen;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.ClientObject;
import com.dalvefen.desktech.object.ProblemObject;
import com.dalvefen.desktech.object.ServicesObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;
import com.dalvefen.desktech.view.PercentValueFormatter;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each filter level has an "ALL" entry whose id is null, and refreshAllCharts turns a null id into
 * the literal "ALL" parameter. The chart requests run concurrently and their replies may arrive in
 * any order, because each one updates only its own chart, empty label and progress bar.
 */
public class ChartActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Set to this in onCreate right after binding, so anonymous listeners and dialogs can use it
     * as their Context without qualifying ChartActivity.this.
     */
    private ChartActivity activity;
    private String logTag="ChartActivity";
    /**
     * Rebuilt on every click of either date field, so it only ever refers to the most recently
     * opened picker.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * The same pattern is used for the text shown in dateStart and dateEnd and, because the
     * fetchers read that text back, for the start_date and end_date values sent to the server.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Both are assigned only in applyInitData, after a successful init reply; the pickers open on
     * their current values and write the picked day back into them.
     */
    private Calendar startDate, endDate;

    /**
     * Every chart below has a matching empty_* label and progress_* bar; a render method shows
     * either the chart or its label, and the fetcher toggles the bar around the request.
     */
    @BindView(R.id.pie_status) PieChart mChart;
    @BindView(R.id.pie_overdue) PieChart chartOverdue;
    @BindView(R.id.pie_priority) PieChart chartPriority;
    @BindView(R.id.pie_resolution) PieChart chartResolution;
    @BindView(R.id.pie_progress) PieChart chartProgress;
    @BindView(R.id.pie_response) PieChart chartResponse;
    @BindView(R.id.ass)RelativeLayout rel_ass;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tv_ass)TextView tv_ass;
    @BindView(R.id.date_end) TextInputEditText dateEnd;
    @BindView(R.id.date_start) TextInputEditText dateStart;
    @BindView(R.id.scrollView) ScrollView scrollView;
    @BindView(R.id.client_autocomplete) AutoCompleteTextView client_autocomplete;
    @BindView(R.id.service_autocomplete) AutoCompleteTextView service_autocomplete;
    @BindView(R.id.problem_autocomplete) AutoCompleteTextView problem_autocomplete;
    @BindView(R.id.clear_vendor) ImageView iv_clear_vendor;
    @BindView(R.id.clear_service) ImageView iv_clear_service;
    @BindView(R.id.clear_problem) ImageView iv_clear_problem;
    @BindView(R.id.rb_problem2) RadioButton rb_problem2;
    @BindView(R.id.rb_problem1) RadioButton rb_problem1;
    @BindView(R.id.spin_user)Spinner spinnerUser;
    @BindView(R.id.con_bawah)LinearLayout conBawah;
    @BindView(R.id.cont_user)LinearLayout cont_user;

    /**
     * Shown in place of the matching chart when that chart's jumlah_total is 0.
     */
    @BindView(R.id.empty_response) TextView empty_response;
    @BindView(R.id.empty_progress) TextView empty_progress;
    @BindView(R.id.empty_status) TextView empty_status;
    @BindView(R.id.empty_resolution) TextView empty_resolution;
    @BindView(R.id.empty_priority) TextView empty_priority;
    @BindView(R.id.empty_overdue) TextView empty_overdue;

    /**
     * Made visible just before each chart request and hidden again in both the success and failure
     * callbacks.
     */
    @BindView(R.id.progress_response) ProgressBar progressResponse;
    @BindView(R.id.progress_progress) ProgressBar progressProgress;
    @BindView(R.id.progress_status) ProgressBar progressStatus;
    @BindView(R.id.progress_resolution) ProgressBar progressResolution;
    @BindView(R.id.progress_priority) ProgressBar progressPriority;
    @BindView(R.id.progress_overdue) ProgressBar progressOverdue;

    /**
     * Replaced with a fresh list on each successful init reply; after applyInitData, index 0 is
     * always the "ALL" placeholder with a null id and null services.
     */
    private List<ClientObject> clients = new ArrayList<>();
    private List<ServicesObject> services = new ArrayList<>();
    private List<ProblemObject> problems = new ArrayList<>();
    /**
     * Filled only for the tech-manager role; populateTechnicianSpinner puts an "ALL" entry with a
     * null id at index 0, so a spinner position is also an index into this list.
     */
    private List<Technician> technicians = new ArrayList<>();
    /**
     * A null value, or an entry whose id is null, both mean "ALL" when refreshAllCharts builds its
     * parameters.
     */
    private ClientObject selectedClient;
    private ServicesObject selectedService;
    private ProblemObject selectedProblem;
    /**
     * Kept across rebuilds of the technician spinner so that populateTechnicianSpinner can restore
     * the previous position with setSelection.
     */
    private int selectedTechnicianIndex=0;
    private ProgressDialog loadingDialog;
    private UserObject currentUser;
    /**
     * Filled from the "ass" object of the resolution reply and shown together in tv_ass.
     */
    private String assessment, grade;

    @OnClick(R.id.date_start)
    public void startClick(){
        datePickerDialog = new DatePickerDialog(activity, R.style.DialogDateTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, just like Calendar.MONTH, so the values pass
                // straight through with no offset.
                startDate.set(year, month, dayOfMonth);
                dateStart.setText(dateFormat.format(startDate.getTime()));
                // Every chart request reads the date text field, so the field is updated before
                // the refresh runs.
                refreshAllCharts();

            }
        }, startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @OnClick(R.id.date_end)
    public void endClick(){
        datePickerDialog = new DatePickerDialog(activity, R.style.DialogDateTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                endDate.set(year, month, dayOfMonth);
                dateEnd.setText(dateFormat.format(endDate.getTime()));
                // Reloads all six charts with the new end date taken from dateEnd.
                refreshAllCharts();
            }
        }, endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @OnClick(R.id.rb_problem1)
    void rb1Click(RadioButton button) {
        onProblemTypeChanged(button);
    }

    @OnClick(R.id.rb_problem2)
    void rb2Click(RadioButton button) {
        onProblemTypeChanged(button);
    }

    /**
     * Rebuilds the problem dropdown for the currently selected service, now filtered by the new
     * type. With no service selected it passes null, which leaves a list holding only the "ALL"
     * entry. populateProblemSpinner then resets the selected problem and triggers a chart refresh.
     */
    private void onProblemTypeChanged(RadioButton button) {
        // Example: if rb_problem1 is checked, only problems whose type is 1 are kept; otherwise
        // only those with type 0.
        populateProblemSpinner(selectedService != null ? selectedService.getProblemObjects() : null);
    }

    @OnClick(R.id.clear_service)
    public void textClear(){
        service_autocomplete.setText("");
        service_autocomplete.showDropDown();
        // Once selectedService is null, refreshAllCharts stops sending any service_id or
        // problem_id other than "ALL".
        selectedService =null;
        populateProblemSpinner(null);
    }

    @OnClick(R.id.clear_problem)
    public void textClearProblem(){
        problem_autocomplete.setText("");
        problem_autocomplete.showDropDown();
        selectedProblem =null;
    }

    @OnClick(R.id.clear_vendor)
    public void textClearVendor(){
        client_autocomplete.setText("");
        client_autocomplete.showDropDown();
        selectedClient=null;
        populateServiceSpinner(null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);

        ButterKnife.bind(this);
        activity = this;

        currentUser = CommonUtils.getSavedUser(this);
        setupToolbar();

        styleChart(mChart);
        styleChart(chartPriority);
        styleChart(chartResolution);
        styleChart(chartOverdue);
        styleChart(chartProgress);
        styleChart(chartResponse);

        // Starts the chain that fills the filters and finally calls refreshAllCharts; no chart is
        // requested before this init reply arrives.
        loadInitData();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                loadInitData();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar() {
        // Installs the bound toolbar as the action bar and turns on its up arrow, which
        // onOptionsItemSelected handles as android.R.id.home.
        DebugLog.info(logTag, "initToolbar");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Posts the saved token and the platform user agent, with a blocking progress dialog shown. A
     * reply is passed to handleInitResponse; a failure is only logged, and the screen then keeps
     * whatever filters it already had.
     */
    private void loadInitData(){
        loadingDialog = CommonUtils.showProgressDialog(ChartActivity.this, "Loading...", logTag);

        androidx.collection.ArrayMap<String, String> params = new androidx.collection.ArrayMap<>();
        params.put("token_id", currentUser.getToken()+"");
        params.put("user_agent", System.getProperty("http.agent"));
        DebugLog.info(logTag, "post: " + "http://203.0.113.10/rest/chart_init_teknisi");
        HttpUtils.getInstance().postParams("http://203.0.113.10/rest/chart_init_teknisi", params, logTag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(logTag, response+ "");
                // The dialog is cancelled in both callbacks, so it never stays up after the
                // request finishes.
                loadingDialog.cancel();
                handleInitResponse(response);
            }

            @Override
            public void onFailure(String msg) {
                DebugLog.error(logTag, msg);
                loadingDialog.cancel();
            }
        });
    }

    /**
     * Runs only after handleInitResponse has rebuilt the clients list. It sets the default
     * one-month range, inserts the "ALL" client and starts the populate chain that ends in the
     * first chart refresh.
     */
    private void applyInitData(){
        // Non-focusable date fields can't be typed into, so their text comes only from the pickers
        // and always matches dateFormat.
        dateStart.setFocusable(false);
        dateEnd.setFocusable(false);

        // The default range runs from one month back to now. The text fields are filled before
        // populateClientSpinner runs, because the refresh at the end of that chain reads them.
        startDate = Calendar.getInstance();
        startDate.add(Calendar.MONTH, -1);
        endDate = Calendar.getInstance();

        dateStart.setText(dateFormat.format(startDate.getTime()));
        dateEnd.setText(dateFormat.format(endDate.getTime()));

        // The placeholder has a null id and null services, so picking it sends client_id "ALL" and
        // leaves the service dropdown with only its own "ALL" entry.
        clients.add(0, new ClientObject(null,"ALL", null));
        DebugLog.info(logTag, "client count: "+clients.size());
        if(clients.size()>0) {
            scrollView.setVisibility(View.VISIBLE);
            populateClientSpinner();
        } else {
            scrollView.setVisibility(View.INVISIBLE);// blank page
        }
        // The technician filter row is shown only to the tech-manager role, the same check that
        // selects the *mgr endpoints and the tech_id parameter.
        if (currentUser.getRole().equals(AppConstants.ROLE_TECH_MANAGER)){
            cont_user.setVisibility(View.VISIBLE);
        } else {
            cont_user.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the init reply into ClientObject → ServicesObject → ProblemObject lists. Status
     * "error_001" asks the user to log in again, "success" fills the lists and calls
     * applyInitData, and any other status goes to handleReloginError. A missing key or a malformed
     * number throws into the catch, which shows a warning and closes the screen.
     */
    private void handleInitResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // optString is used here so that a reply without "status" doesn't throw yet; it falls
            // through to getString in the next branch, which throws and ends in the warning
            // dialog.
            if(json.optString("status").equals("error_001")){
                CommonUtils.showReloginDialog(ChartActivity.this);
            }else if(json.getString("status").equals("success")){
                JSONArray dataArray = json.getJSONArray("data");
                // A new list replaces the old one, so refreshing from the menu drops every
                // previous client, including the old "ALL" entry.
                clients = new ArrayList<>();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject itemObj = dataArray.getJSONObject(i);
                    String clientId = itemObj.getString("client_id");
                    String clientName = itemObj.getString("client_name");
                    List<ServicesObject> servicesObjects = new ArrayList<>();
                    JSONArray servicesArray = itemObj.getJSONArray("services");
                    for (int j = 0; j < servicesArray.length(); j++) {
                        JSONObject contractObject = servicesArray.getJSONObject(j);
                        String serviceId = contractObject.getString("service_id");
                        String serviceName = contractObject.getString("service_name");
                        String contractServiceId = contractObject.getString("contract_service_id");
                        JSONArray problemsArray = contractObject.getJSONArray("problems");
                        // This local list shadows the problems field; each service gets its own
                        // list of problems.
                        List<ProblemObject> problems = new ArrayList<>() ;
                        for (int k = 0; k < problemsArray.length(); k++) {
                            JSONObject problemObject = problemsArray.getJSONObject(k);
                            String problemId = problemObject.getString("problem_id");
                            String problemName = problemObject.getString("problem_name");
                            int limitHour = problemObject.getInt("problem_limit_hours");
                            // The priority arrives as a string and is parsed here; a non-numeric
                            // value throws NumberFormatException and aborts the whole init.
                            int priority = Integer.parseInt(problemObject.getString("problem_priority"));
                            // A problem without problem_type counts as type 1, which puts it in
                            // the list shown while rb_problem1 is checked.
                            int type = problemObject.optInt("problem_type",1);
                            problems.add(new ProblemObject(problemId, problemName, limitHour, priority, type));
                        }
                        servicesObjects.add(new ServicesObject(serviceId, serviceName, contractServiceId, problems));
                    }
                    clients.add(new ClientObject(clientId, clientName, servicesObjects));
                }
                // Cleared on every successful reply, so refreshes don't pile up duplicate
                // technicians; other roles end up with an empty list.
                technicians.clear();
                //update data for teknisimgr
                if (currentUser.getRole().equals(AppConstants.ROLE_TECH_MANAGER)) {
                    // For the manager role, a reply without a "teknisi" array throws and fails the
                    // whole init, so the screen shows the warning and closes.
                    JSONArray techArray = json.getJSONArray("teknisi");
                    for (int i = 0; i < techArray.length(); i++) {
                        JSONObject obj = techArray.optJSONObject(i);
                        // optString gives an empty string for a missing tech_id or tech_name, so a
                        // partial technician entry is still added rather than failing the parse.
                        Technician technician = new Technician(obj.optString("tech_id"), obj.optString("tech_name"));
                        technicians.add(technician);
                    }
                }
                applyInitData();
            }else{
                CommonUtils.handleReloginError(ChartActivity.this, json.getString("status"));
            }
        }catch (Exception e){
            DebugLog.error(logTag, e.toString());
            // Any parse failure makes the screen unusable, so the warning's only button closes the
            // activity.
            DialogUtils.showWarningMessage(ChartActivity.this, "Problem loading vendor data", "Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                }
            });
        }
    }

    /**
     * Binds the client list to the autocomplete and wires its listeners. It then selects index 0,
     * the "ALL" client, which cascades through the service and problem dropdowns into the first
     * chart refresh.
     */
    private void populateClientSpinner(){
        if(clients.size()>0){
            ArrayAdapter<ClientObject> adapter = new ArrayAdapter<ClientObject>(this, android.R.layout.simple_spinner_dropdown_item, clients);
            client_autocomplete.setAdapter(adapter);
            client_autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                    // The item is read from the adapter rather than from clients by position,
                    // because typed text can filter the dropdown and shift positions.
                    selectedClient = (ClientObject) arg0.getItemAtPosition(position);
                    DebugLog.info(logTag, "selectedVendor: "+selectedClient.getName());
                    // Choosing a client rebuilds the service list from that client's own services,
                    // which then resets the problem list and refreshes the charts.
                    populateServiceSpinner(selectedClient.getServicesObjects());
                }
            });
            client_autocomplete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The dropdown opens on focus as well as on click, so the full list shows
                    // without the user typing.
                    if(hasFocus){
                        client_autocomplete.showDropDown();
                    }
                }
            });
            client_autocomplete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    client_autocomplete.showDropDown();
                }
            });
            client_autocomplete.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {}
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The clear icon is shown only while the field holds text.
                    if(s.length()!=0)
                        iv_clear_vendor.setVisibility(View.VISIBLE);
                    else
                        iv_clear_vendor.setVisibility(View.GONE);
                }
            });
            // Setting the text after the listeners are attached makes the text watcher show the
            // clear icon at once.
            selectedClient = clients.get(0);
            client_autocomplete.setText(selectedClient.getName());
            // setText on an AutoCompleteTextView can pop up the filtered list, so it is dismissed
            // straight away.
            client_autocomplete.dismissDropDown();

            populateServiceSpinner(clients.get(0).getServicesObjects());
        }
    }

    /**
     * Binds the technician list to the spinner with "ALL" first, then restores
     * selectedTechnicianIndex. The selection listener stores the chosen position and reloads every
     * chart.
     */
    private void populateTechnicianSpinner() {
        if(technicians==null)
            technicians = new ArrayList<>();

        // The placeholder is inserted only when the list is empty or its first id isn't null, so
        // calling this again on the same list never adds a second "ALL".
        if(technicians.size()==0 || technicians.get(0).getId()!=null)
            technicians.add(0, new Technician(null, "ALL"));

        ArrayAdapter<Technician> adapter = new ArrayAdapter<Technician>(ChartActivity.this, android.R.layout.simple_spinner_dropdown_item, technicians);
        spinnerUser.setAdapter(adapter);
        spinnerUser.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int posision, long id)
            {
                // Stored so the next rebuild of this spinner can restore the same position.
                selectedTechnicianIndex = posision;
                DebugLog.info(logTag, "initSpinnerUser onItemSelected posision: "+posision);
                refreshAllCharts();
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0){}
        });
        // For a manager this selection is what starts a chart refresh, since
        // populateProblemSpinner calls this method instead of refreshAllCharts.
        spinnerUser.setSelection(selectedTechnicianIndex);
    }

    /**
     * Binds the type-filtered problems to the problem autocomplete, selects the "ALL" entry and
     * starts a refresh. Every change above it in the chain (client, service, type radio) ends
     * here.
     */
    private void populateProblemSpinner(List<ProblemObject> problems){
        // rb_problem1 checked means type 1, otherwise type 0, the same mapping used for the
        // problem_type request parameter.
        List<ProblemObject> filtered = filterProblemsByType(problems, rb_problem1.isChecked() ? 1 : 0);

        ArrayAdapter<ProblemObject> adapter = new ArrayAdapter<ProblemObject>(activity, android.R.layout.simple_spinner_dropdown_item, filtered);

        problem_autocomplete.setAdapter(adapter);
        problem_autocomplete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                DebugLog.info(logTag, "problem_autocomplete onFocusChange");
                if(hasFocus)
                    problem_autocomplete.showDropDown();
            }
        });
        problem_autocomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.info(logTag, "problem_autocomplete setOnClickListener");
                problem_autocomplete.showDropDown();
            }
        });
        problem_autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // The selected object comes from the adapter, which holds only the filtered list,
                // so the type filter is respected.
                selectedProblem = (ProblemObject) arg0.getItemAtPosition(position);
                DebugLog.info(logTag, "problem_autocomplete setOnItemClickListener posision: "+selectedProblem.getName()+"|getLimitHour: "+selectedProblem.getLimitHour());
                refreshAllCharts();
            }
        });
        problem_autocomplete.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()!=0)
                    iv_clear_problem.setVisibility(View.VISIBLE);
                else
                    iv_clear_problem.setVisibility(View.GONE);
            }
        });
        // filterProblemsByType always puts its "ALL" placeholder first, so get(0) can't fail, even
        // when problems is null.
        selectedProblem = filtered.get(0);
        problem_autocomplete.setText(selectedProblem.getName());
        problem_autocomplete.dismissDropDown();
        // Other roles refresh at once. The manager role goes through the technician spinner so
        // that tech_id is chosen before any request is sent.
        if(!currentUser.getRole().equals(AppConstants.ROLE_TECH_MANAGER))
            refreshAllCharts();
        else
            populateTechnicianSpinner();
    }

    /**
     * Builds the service dropdown for one client, with "ALL" first, then selects "ALL". That
     * resets the problem list and, through populateProblemSpinner, refreshes the charts.
     */
    private void populateServiceSpinner(List<ServicesObject> services){
        // A null or empty input is replaced with a new list, which then receives only the "ALL"
        // placeholder.
        if(services==null || services.size()==0)
            services = new ArrayList<>();
        // A non-empty list passed in is the client's own services list, so the "ALL" entry is
        // inserted into it. The null-id check keeps a second insert from happening when the same
        // client is picked again.
        if(services.size()==0 || services.get(0).getId()!=null)
            services.add(0, new ServicesObject(null, "ALL", null, null));
        DebugLog.info(logTag, "Total: "+services.size());

        ArrayAdapter<ServicesObject> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, services);

        service_autocomplete.setAdapter(adapter);

        service_autocomplete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                DebugLog.info(logTag, "service_autocomplete onfocuse: "+hasFocus);
                if(hasFocus)
                    service_autocomplete.showDropDown();
            }
        });
        service_autocomplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLog.info(logTag, "service_autocomplete setOnClickListener");
                service_autocomplete.showDropDown();
            }
        });
        service_autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // Example: if the user picks a service with three problems whose types are 1, 0
                // and 1, and rb_problem1 is checked, the problem dropdown then shows "ALL" plus
                // the two type-1 problems.
                selectedService = (ServicesObject) arg0.getItemAtPosition(position);
                populateProblemSpinner(selectedService.getProblemObjects());
            }
        });
        service_autocomplete.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()!=0)
                    iv_clear_service.setVisibility(View.VISIBLE);
                else
                    iv_clear_service.setVisibility(View.GONE);
            }
        });
        // Index 0 is always the "ALL" entry inserted above, and its problem list is null, so the
        // problem dropdown starts with only "ALL".
        selectedService = services.get(0);
        service_autocomplete.setText(selectedService.getName());
        service_autocomplete.dismissDropDown();

        populateProblemSpinner(services.get(0).getProblemObjects());
    }

    /**
     * Returns a new list whose first element is always an "ALL" placeholder with a null id,
     * followed by every problem whose type equals the argument, in the original order.
     */
    private List<ProblemObject> filterProblemsByType(List<ProblemObject> problems, int type){
        List<ProblemObject> result = new ArrayList<>();
        // The placeholder takes the requested type, so it belongs to whichever list is showing.
        // Its zero limit and priority are not used by any code here.
        result.add(new ProblemObject(null, "ALL", 0.0, 0, type));
        // Null or empty input leaves just the placeholder, which is what the clear buttons rely on
        // when they pass null.
        if(problems!=null && problems.size()>0){
            for (ProblemObject p: problems){
                if(p.getType() == type){
                    result.add(p);
                }
            }
        }
        return result;
    }

    /**
     * Applies one shared look to a pie chart: percent values, a right-aligned description, no
     * hole, labels only in the legend, and a toast on tap. It runs once per chart in onCreate,
     * before any data is set.
     */
    private void styleChart(PieChart chart){
        // The chart converts each slice to a share of the visible slices. Example: counts 3 and 1
        // are drawn as 75% and 25%.
        chart.setUsePercentValues(true);
        chart.setExtraOffsets(5f, 10f, 5f, 5f);
        com.github.mikephil.charting.components.Description desc = new com.github.mikephil.charting.components.Description();
        desc.setTextAlign(Paint.Align.RIGHT);
        desc.setTextSize(14f);
        chart.setDescription(desc);
        // The description is the text the render methods later fill with "total (persen_total%)".
        chart.getDescription().setEnabled(true);

        chart.setDragDecelerationFrictionCoef(0.95f);

        // With the hole disabled, the hole and transparent-circle colours below don't change the
        // drawing.
        chart.setDrawHoleEnabled(false);
        chart.setHoleColor(Color.WHITE);

        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        chart.setRotationAngle(0f);
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);
        chart.setOnChartValueSelectedListener(new com.github.mikephil.charting.listener.OnChartValueSelectedListener() {
            @Override
            public void onNothingSelected() {

            }

            @Override
            public void onValueSelected(com.github.mikephil.charting.data.Entry e, com.github.mikephil.charting.highlight.Highlight highlight) {
                PieEntry entry = (PieEntry) e;
                // entry.getValue() is the raw count passed to PieEntry, not the percentage drawn
                // on the slice. Example: a slice built from 3 shows "NEW : 3".
                Toast.makeText(ChartActivity.this, entry.getLabel()+" : "+(int)entry.getValue(), Toast.LENGTH_SHORT).show();
            }
        });
        // This animation is set up during styling, before the chart has any data.
        chart.animateY(1400, com.github.mikephil.charting.animation.Easing.EasingOption.EaseInOutQuad);

        com.github.mikephil.charting.components.Legend l = chart.getLegend();
        l.setVerticalAlignment(com.github.mikephil.charting.components.Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(com.github.mikephil.charting.components.Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setWordWrapEnabled(true);
        l.setForm(com.github.mikephil.charting.components.Legend.LegendForm.CIRCLE);

        chart.setEntryLabelColor(Color.WHITE);
        chart.setEntryLabelTextSize(12f);
        // Slice labels are turned off, so the legend at the bottom is the only place the category
        // names appear.
        chart.setDrawEntryLabels(false);
    }

    /**
     * Works out the filter ids from the current selections, then starts the status request here
     * and the other five through the fetch* methods. The requests don't depend on each other, and
     * each one updates only its own chart when it returns.
     */
    private void refreshAllCharts(){
        DebugLog.info(logTag, "=======initViewData======>>"+ "");

        String client_id = "ALL";
        String service_id = "ALL";
        String problem_id = "ALL";
        String technician_id = "";
        // The ids are nested: a service is sent only when a real client is chosen, and a problem
        // only when a real service is too. Example: client "C1", service "ALL" (null id) and
        // problem "P9" send client_id C1, service_id ALL and problem_id ALL.
        if(selectedClient!=null && selectedClient.getId()!=null) {
            client_id = selectedClient.getId();
            if(selectedService!=null && selectedService.getId()!=null) {
                service_id = selectedService.getId();
                if(selectedProblem!=null && selectedProblem.getId()!=null)
                    problem_id = selectedProblem.getId();
            }
        }
        // For a manager, tech_id stays "ALL" while the spinner shows the "ALL" entry. Otherwise
        // the spinner position indexes technicians, which works because spinner and list share the
        // same order.
        if (currentUser.getRole().equals(AppConstants.ROLE_TECH_MANAGER)) {
            technician_id = "ALL";
            if(!spinnerUser.getSelectedItem().toString().equals("ALL"))
                technician_id = technicians.get(spinnerUser.getSelectedItemPosition()).getId();
        }

        // Status api is different in teknisimgr
        progressStatus.setVisibility(View.VISIBLE);

        // Every chart has one endpoint for ordinary users and a second for the tech-manager role;
        // the manager variant also gets tech_id.
        String url = "http://203.0.113.10/rest/chart_status_teknisi";
        if (currentUser.getRole().equals(AppConstants.ROLE_TECH_MANAGER))
            url = "http://203.0.113.10/rest/chart_status_teknisimgr";

        androidx.collection.ArrayMap<String, String> params = new androidx.collection.ArrayMap<>();
        params.put("token_id", currentUser.getToken()+"");
        params.put("client_id", client_id+"");
        params.put("service_id", service_id+"");
        params.put("problem_id", problem_id+"");
        // Sent as "1" when rb_problem1 is checked and "0" otherwise, matching the type used to
        // filter the problem dropdown.
        params.put("problem_type", rb_problem1.isChecked() ? "1"+"" : "0"+"");
        // The dates are read from the text fields, not from the Calendars, so they are sent in
        // dateFormat's yyyy-MM-dd form.
        params.put("start_date", dateStart.getText().toString()+"");
        params.put("end_date", dateEnd.getText().toString()+"");
        if (currentUser.getRole().equals(AppConstants.ROLE_TECH_MANAGER))
            params.put("tech_id", technician_id+"");
        params.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(logTag, "post: "+url);

        // A failure only hides the progress bar and logs it, so the status chart keeps whatever it
        // drew last time.
        HttpUtils.getInstance().postParams(url, params, logTag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(logTag, response+ "");
                progressStatus.setVisibility(View.GONE);
                handleStatusResponse(response);

            }

            @Override
            public void onFailure(String msg) {
                DebugLog.error(logTag, msg);
                progressStatus.setVisibility(View.GONE);
            }
        });
        // The other five charts get the same filter values computed above, so all six charts
        // describe one consistent selection.
        fetchPriorityChart(client_id, service_id, problem_id, technician_id);
        fetchResolutionChart(client_id, service_id, problem_id, technician_id);
        fetchOverdueChart(client_id, service_id, problem_id, technician_id);
        fetchProgressChart(client_id, service_id, problem_id, technician_id);
        fetchResponseChart(client_id, service_id, problem_id, technician_id);
    }

    /**
     * Posts the shared filter set to the response-time endpoint (the manager variant adds tech_id)
     * and hands a reply to handleResponseData. The progress bar is hidden in both callbacks.
     */
    private void fetchResponseChart(String client_id, String service_id, String problem_id, String technician_id) {
        progressResponse.setVisibility(View.VISIBLE);
        String url = "http://203.0.113.10/rest/chart_response_teknisi";
        if (currentUser.getRole().equals(AppConstants.ROLE_TECH_MANAGER))
            url = "http://203.0.113.10/rest/chart_response_teknisimgr";

        androidx.collection.ArrayMap<String, String> params = new androidx.collection.ArrayMap<>();
        params.put("token_id", currentUser.getToken()+"");
        params.put("client_id", client_id+"");
        params.put("service_id", service_id+"");
        params.put("problem_id", problem_id+"");
        params.put("problem_type", rb_problem1.isChecked() ? "1"+"" : "0"+"");
        params.put("start_date", dateStart.getText().toString()+"");
        params.put("end_date", dateEnd.getText().toString()+"");
        if (currentUser.getRole().equals(AppConstants.ROLE_TECH_MANAGER))
            params.put("tech_id", technician_id+"");
        params.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(logTag, "post: "+url);
        HttpUtils.getInstance().postParams(url, params, logTag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(logTag, response+ "");
                progressResponse.setVisibility(View.GONE);
                handleResponseData(response);
            }

            @Override
            public void onFailure(String msg) {
                DebugLog.error(logTag, msg);
                progressResponse.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same request shape as the other fetchers, aimed at the progress endpoint; a reply is parsed
     * by handleProgressResponse.
     */
    private void fetchProgressChart(String client_id, String service_id, String problem_id, String technician_id) {
        progressProgress.setVisibility(View.VISIBLE);
        String url = "http://203.0.113.10/rest/chart_progress_teknisi";
        if (currentUser.getRole().equals(AppConstants.ROLE_TECH_MANAGER))
            url = "http://203.0.113.10/rest/chart_progress_teknisimgr";

        androidx.collection.ArrayMap<String, String> params = new androidx.collection.ArrayMap<>();
        params.put("token_id", currentUser.getToken()+"");
        params.put("client_id", client_id+"");
        params.put("service_id", service_id+"");
        params.put("problem_id", problem_id+"");
        params.put("problem_type", rb_problem1.isChecked() ? "1"+"" : "0"+"");
        params.put("start_date", dateStart.getText().toString()+"");
        params.put("end_date", dateEnd.getText().toString()+"");
        if (currentUser.getRole().equals(AppConstants.ROLE_TECH_MANAGER))
            params.put("tech_id", technician_id+"");
        params.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(logTag, "post: "+url);
        HttpUtils.getInstance().postParams(url, params, logTag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(logTag, response+ "");
                progressProgress.setVisibility(View.GONE);
                handleProgressResponse(response);

            }

            @Override
            public void onFailure(String msg) {
                DebugLog.error(logTag, msg);
                progressProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same request shape, aimed at the overdue endpoint; a reply is passed to
     * handleOverdueResponse.
     */
    private void fetchOverdueChart(String client_id, String service_id, String problem_id, String technician_id) {
        progressOverdue.setVisibility(View.VISIBLE);
        String url = "http://203.0.113.10/rest/chart_overdue_teknisi";
        if (currentUser.getRole().equals(AppConstants.ROLE_TECH_MANAGER))
            url = "http://203.0.113.10/rest/chart_overdue_teknisimgr";

        androidx.collection.ArrayMap<String, String> params = new androidx.collection.ArrayMap<>();
        params.put("token_id", currentUser.getToken()+"");
        params.put("client_id", client_id+"");
        params.put("service_id", service_id+"");
        params.put("problem_id", problem_id+"");
        params.put("problem_type", rb_problem1.isChecked() ? "1"+"" : "0"+"");
        params.put("start_date", dateStart.getText().toString()+"");
        params.put("end_date", dateEnd.getText().toString()+"");
        if (currentUser.getRole().equals(AppConstants.ROLE_TECH_MANAGER))
            params.put("tech_id", technician_id+"");
        params.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(logTag, "post: "+url);
        HttpUtils.getInstance().postParams(url, params, logTag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(logTag, response+ "");
                progressOverdue.setVisibility(View.GONE);
                handleOverdueResponse(response);

            }

            @Override
            public void onFailure(String msg) {
                DebugLog.error(logTag, msg);
                progressOverdue.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same request shape, aimed at the priority endpoint; a reply is passed to
     * handlePriorityResponse.
     */
    private void fetchPriorityChart(String client_id, String service_id, String problem_id, String technician_id) {
        progressPriority.setVisibility(View.VISIBLE);
        String url = "http://203.0.113.10/rest/chart_priority_teknisi";
        if (currentUser.getRole().equals(AppConstants.ROLE_TECH_MANAGER))
            url = "http://203.0.113.10/rest/chart_priority_teknisimgr";

        androidx.collection.ArrayMap<String, String> params = new androidx.collection.ArrayMap<>();
        params.put("token_id", currentUser.getToken()+"");
        params.put("client_id", client_id+"");
        params.put("service_id", service_id+"");
        params.put("problem_id", problem_id+"");
        params.put("problem_type", rb_problem1.isChecked() ? "1"+"" : "0"+"");
        params.put("start_date", dateStart.getText().toString()+"");
        params.put("end_date", dateEnd.getText().toString()+"");
        if (currentUser.getRole().equals(AppConstants.ROLE_TECH_MANAGER))
            params.put("tech_id", technician_id+"");
        params.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(logTag, "post: "+url);
        HttpUtils.getInstance().postParams(url, params, logTag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(logTag, response+ "");
                progressPriority.setVisibility(View.GONE);
                handlePriorityResponse(response);
            }

            @Override
            public void onFailure(String msg) {
                DebugLog.error(logTag, msg);
                progressPriority.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same request shape, aimed at the resolution endpoint. The order in which parameters go into
     * the map has no effect on the request.
     */
    private void fetchResolutionChart(String client_id, String service_id, String problem_id, String technician_id) {
        progressResolution.setVisibility(View.VISIBLE);
        String url = "http://203.0.113.10/rest/chart_resolution_teknisi";
        if (currentUser.getRole().equals(AppConstants.ROLE_TECH_MANAGER))
            url = "http://203.0.113.10/rest/chart_resolution_teknisimgr";

        androidx.collection.ArrayMap<String, String> params = new androidx.collection.ArrayMap<>();
        params.put("token_id", currentUser.getToken()+"");
        params.put("client_id", client_id+"");
        params.put("service_id", service_id+"");
        params.put("problem_id", problem_id+"");
        params.put("problem_type", rb_problem1.isChecked() ? "1"+"" : "0"+"");
        params.put("start_date", dateStart.getText().toString()+"");
        params.put("end_date", dateEnd.getText().toString()+"");
        params.put("user_agent", System.getProperty("http.agent"));
        if (currentUser.getRole().equals(AppConstants.ROLE_TECH_MANAGER))
            params.put("tech_id", technician_id+"");

        DebugLog.info(logTag, "post: "+url);
        HttpUtils.getInstance().postParams(url, params, logTag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(logTag, response+ "");
                progressResolution.setVisibility(View.GONE);
                handleResolutionResponse(response);
            }

            @Override
            public void onFailure(String msg) {
                DebugLog.error(logTag, msg);
                progressResolution.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads the status counts and draws them. A status other than "success" is ignored without any
     * message, and a missing key throws into the catch, which only logs, so the chart keeps its
     * earlier content.
     */
    private void handleStatusResponse(String response){
        try {
            JSONObject json = new JSONObject(response);
            if(json.getString("status").equals("success")){
                JSONObject dataObj = json.getJSONObject("data");
                int jumlah_new = dataObj.getInt("jumlah_new");
                int jumlah_in_progress = dataObj.getInt("jumlah_in_progress");
                int jumlah_close = dataObj.getInt("jumlah_close");
                int jumlah_total = dataObj.getInt("jumlah_total");
                int jumlah_cancel = dataObj.getInt("jumlah_cancel");
                int persen_total = dataObj.getInt("persen_total");
                renderStatusChart(jumlah_new, jumlah_in_progress, jumlah_close, jumlah_total, jumlah_cancel, persen_total);
            }
        }catch (Exception e){
            DebugLog.error(logTag, e.toString());
        }
    }

    /**
     * Reads the response-time buckets and the total. Every key is read with getInt, so a missing
     * one skips the whole render rather than drawing a partial chart.
     */
    private void handleResponseData(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("status").equals("success")) {
                JSONObject dataObj = json.getJSONObject("data");
                int jumlah_no_response = dataObj.getInt("jumlah_no_response");
                int jumlah_less_1h = dataObj.getInt("jumlah_less_1h");
                int jumlah_less_8h = dataObj.getInt("jumlah_less_8h");
                int jumlah_less_24h = dataObj.getInt("jumlah_less_24h");
                int jumlah_less_1week = dataObj.getInt("jumlah_less_1week");
                int jumlah_less_1month = dataObj.getInt("jumlah_less_1month");
                int jumlah_more_1month = dataObj.getInt("jumlah_more_1month");
                int jumlah_total = dataObj.getInt("jumlah_total");
                int persen_total = dataObj.getInt("persen_total");
                renderResponseChart(jumlah_no_response, jumlah_less_1h, jumlah_less_8h, jumlah_less_24h, jumlah_less_1week, jumlah_less_1month, jumlah_more_1month, jumlah_total, persen_total);
            }
        } catch (Exception e) {
            DebugLog.error(logTag, e.toString());
        }
    }
    /**
     * Reads the nine progress counts plus the total and passes them on in the same order
     * renderProgressChart expects.
     */
    private void handleProgressResponse(String response){
        try {
            JSONObject json = new JSONObject(response);
            if(json.getString("status").equals("success")){
                JSONObject dataObj = json.getJSONObject("data");
                int jumlah_ticket_diterima = dataObj.getInt("jumlah_ticket_diterima");
                int jumlah_ticket_dibaca = dataObj.getInt("jumlah_ticket_dibaca");
                int jumlah_ticket_diassign = dataObj.getInt("jumlah_ticket_diassign");
                int jumlah_ticket_ditindaklanjuti = dataObj.getInt("jumlah_ticket_ditindaklanjuti");
                int jumlah_ticket_selesai = dataObj.getInt("jumlah_ticket_selesai");
                int jumlah_ticket_dikembalikan = dataObj.getInt("jumlah_ticket_dikembalikan");
                int jumlah_ticket_solve = dataObj.getInt("jumlah_ticket_solve");
                int jumlah_ticket_solve_pending = dataObj.getInt("jumlah_ticket_solve_pending");
                int jumlah_ticket_workaround = dataObj.getInt("jumlah_ticket_workaround");
                int jumlah_total = dataObj.getInt("jumlah_total");
                int persen_total = dataObj.getInt("persen_total");
                renderProgressChart(jumlah_ticket_diterima, jumlah_ticket_dibaca, jumlah_ticket_diassign,
                        jumlah_ticket_ditindaklanjuti, jumlah_ticket_selesai, jumlah_ticket_dikembalikan,
                        jumlah_ticket_solve,jumlah_ticket_solve_pending, jumlah_ticket_workaround, jumlah_total, persen_total);
            }
        }catch (Exception e){
            DebugLog.error(logTag, e.toString());
        }
    }

    /**
     * Reads the overdue and normal counts with the total; like the other handlers, it doesn't
     * check for a relogin status.
     */
    private void handleOverdueResponse(String response){
        try {
            JSONObject json = new JSONObject(response);
            if(json.getString("status").equals("success")){
                JSONObject dataObj = json.getJSONObject("data");
                int jumlah_overdue = dataObj.getInt("jumlah_overdue");
                int jumlah_normal = dataObj.getInt("jumlah_normal");
                int jumlah_total = dataObj.getInt("jumlah_total");
                int persen_total = dataObj.getInt("persen_total");
                renderOverdueChart(jumlah_overdue, jumlah_normal, jumlah_total, persen_total);
            }
        }catch (Exception e){
            DebugLog.error(logTag, e.toString());
        }
    }

    /**
     * Draws the resolution chart and then shows the assessment. The chart is rendered before "ass"
     * is read, so a reply without it still updates the chart and only leaves rel_ass unchanged.
     */
    private void handleResolutionResponse(String response){
        try {
            JSONObject json = new JSONObject(response);
            if(json.getString("status").equals("success")){
                JSONObject dataObj = json.getJSONObject("data");
                int jumlah_less_1h = dataObj.getInt("jumlah_less_1h");
                int jumlah_less_8h = dataObj.getInt("jumlah_less_8h");
                int jumlah_less_24h = dataObj.getInt("jumlah_less_24h");
                int jumlah_less_1week = dataObj.getInt("jumlah_less_1week");
                int jumlah_less_1month = dataObj.getInt("jumlah_less_1month");
                int jumlah_more_1month = dataObj.getInt("jumlah_more_1month");
                int jumlah_total = dataObj.getInt("jumlah_total");
                // optInt gives 0 when jumlah_not_finish is missing, and a zero count gets no "NOT
                // FINISH" slice.
                int jumlah_not_finish = dataObj.optInt("jumlah_not_finish");
                int persen_total = dataObj.getInt("persen_total");
                renderResolutionChart(jumlah_less_1h, jumlah_less_8h, jumlah_less_24h, jumlah_less_1week,
                        jumlah_less_1month, jumlah_more_1month, jumlah_total, jumlah_not_finish, persen_total);

                // Show assessment data
                JSONObject assessmentObj = json.getJSONObject("ass");
                assessment = assessmentObj.getString("assessment");
                grade = assessmentObj.getString("grade");
                // The assessment block becomes visible only after both of its strings have been
                // read.
                rel_ass.setVisibility(View.VISIBLE);
                tv_ass.setText("Client Assessment: " + assessment + "\n" + "Grade: " + grade);
            }
        }catch (Exception e){
            DebugLog.error(logTag, e.toString());
        }
    }

    /**
     * Reads the three priority counts and the total. They are passed high-first, matching
     * renderPriorityChart's parameter order and the slice order HIGH, MEDIUM, LOW.
     */
    private void handlePriorityResponse(String response){
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("status").equals("success")) {
                JSONObject dataObj = json.getJSONObject("data");
                int jumlah_low = dataObj.getInt("jumlah_low");
                int jumlah_medium = dataObj.getInt("jumlah_medium");
                int jumlah_high = dataObj.getInt("jumlah_high");
                int jumlah_total = dataObj.getInt("jumlah_total");
                int persen_total = dataObj.getInt("persen_total");
                renderPriorityChart(jumlah_high, jumlah_medium, jumlah_low, jumlah_total, persen_total);
            }
        }catch (Exception e){
            DebugLog.error(logTag, e.toString());
        }
    }

    /**
     * A total of 0 swaps the chart for its empty label. Otherwise a slice is added only for each
     * count above zero, coloured from a shared palette, and the chart is redrawn with "total
     * (persen_total%)" as its description.
     */
    private void renderStatusChart(int jumlah_new, int jumlah_in_progress, int jumlah_close, int jumlah_total, int jumlah_cancel, int persen_total) {
        // The empty check uses jumlah_total alone; the slices come from the individual counts, so
        // the percentages are shares of their sum rather than of jumlah_total.
        if(jumlah_total==0){
            empty_status.setVisibility(View.VISIBLE);
            mChart.setVisibility(View.GONE);
            return;
        }
        empty_status.setVisibility(View.GONE);
        mChart.setVisibility(View.VISIBLE);
        ArrayList<PieEntry> entries = new ArrayList<>();

        // Zero counts are skipped, so a category with no tickets has neither a slice nor a legend
        // entry.
        if (jumlah_new > 0) {
            entries.add(new PieEntry(jumlah_new, "NEW", null));
        }

        if (jumlah_in_progress > 0) {
            entries.add(new PieEntry(jumlah_in_progress, "IN PROGRESS", null));
        }

        if (jumlah_close > 0) {
            entries.add(new PieEntry(jumlah_close, "CLOSED", null));
        }

        if (jumlah_cancel > 0) {
            entries.add(new PieEntry(jumlah_cancel, "CANCELED", null));
        }


        // A null label leaves the data set without a name of its own.
        PieDataSet dataSet = new PieDataSet(entries, null);
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new com.github.mikephil.charting.utils.MPPointF(0f, 40f));
        dataSet.setSelectionShift(5f);

        // The palette joins five ColorTemplate sets and holo blue; slices take colours in this
        // order, so the first slice always gets the first VORDIPLOM colour.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);

        PieData chartData = new PieData(dataSet);
        // PercentValueFormatter decides how each slice's percentage is printed.
        chartData.setValueFormatter(new PercentValueFormatter());
        chartData.setValueTextSize(11f);
        chartData.setValueTextColor(Color.WHITE);
        mChart.setData(chartData);
        // Example: jumlah_total 12 and persen_total 40 give the description "12 (40%)".
        mChart.getDescription().setText(jumlah_total + " (" + persen_total + "%)");
        // Clearing the highlight stops a slice tapped earlier from staying pulled out after new
        // data arrives.
        mChart.highlightValues(null);
        mChart.invalidate();
    }

    /**
     * Same render pattern with two slices, OVERDUE and NORMAL; a total of 0 shows empty_overdue
     * instead.
     */
    private void renderOverdueChart(int jumlah_overdue, int jumlah_normal, int jumlah_total, int persen_total) {
        if(jumlah_total==0){
            empty_overdue.setVisibility(View.VISIBLE);
            chartOverdue.setVisibility(View.GONE);
            return;
        }
        empty_overdue.setVisibility(View.GONE);
        chartOverdue.setVisibility(View.VISIBLE);
        ArrayList<PieEntry> entries = new ArrayList<>();

        if (jumlah_overdue > 0) {
            entries.add(new PieEntry(jumlah_overdue, "OVERDUE", null));
        }

        if (jumlah_normal > 0) {
            entries.add(new PieEntry(jumlah_normal, "NORMAL", null));
        }

        PieDataSet dataSet = new PieDataSet(entries, null);
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new com.github.mikephil.charting.utils.MPPointF(0f, 40f));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);

        PieData chartData = new PieData(dataSet);
        chartData.setValueFormatter(new PercentValueFormatter());
        chartData.setValueTextSize(11f);
        chartData.setValueTextColor(Color.WHITE);
        chartOverdue.setData(chartData);
        chartOverdue.getDescription().setText(jumlah_total + " (" + persen_total + "%)");
        chartOverdue.highlightValues(null);
        chartOverdue.invalidate();
    }

    /**
     * Same render pattern for HIGH, MEDIUM and LOW. The slice order follows the order of the
     * if-blocks, not the order of the keys in the JSON.
     */
    private void renderPriorityChart(int jumlah_high, int jumlah_medium, int jumlah_low, int jumlah_total, int persen_total) {
        if(jumlah_total==0){
            empty_priority.setVisibility(View.VISIBLE);
            chartPriority.setVisibility(View.GONE);
            return;
        }
        empty_priority.setVisibility(View.GONE);
        chartPriority.setVisibility(View.VISIBLE);
        ArrayList<PieEntry> entries = new ArrayList<>();

        if (jumlah_high > 0) {
            entries.add(new PieEntry(jumlah_high, "HIGH", null));
        }

        if (jumlah_medium > 0) {
            entries.add(new PieEntry(jumlah_medium, "MEDIUM", null));
        }

        if (jumlah_low > 0) {
            entries.add(new PieEntry(jumlah_low, "LOW", null));
        }

        PieDataSet dataSet = new PieDataSet(entries, null);
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new com.github.mikephil.charting.utils.MPPointF(0f, 40f));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);

        PieData chartData = new PieData(dataSet);
        chartData.setValueFormatter(new PercentValueFormatter());
        chartData.setValueTextSize(11f);
        chartData.setValueTextColor(Color.WHITE);
        chartPriority.setData(chartData);
        chartPriority.getDescription().setText(jumlah_total + " (" + persen_total + "%)");
        chartPriority.highlightValues(null);
        chartPriority.invalidate();
    }

    /**
     * Same render pattern for six time buckets plus NOT FINISH. jumlah_not_finish comes from
     * optInt, so it may be a default 0.
     */
    private void renderResolutionChart(int jumlah_less_1h, int jumlah_less_8h, int jumlah_less_24h,
                                       int jumlah_less_1week, int jumlah_less_1month, int jumlah_more_1month, int jumlah_total, int jumlah_not_finish, int persen_total) {
        if(jumlah_total==0){
            empty_resolution.setVisibility(View.VISIBLE);
            chartResolution.setVisibility(View.GONE);
            return;
        }
        empty_resolution.setVisibility(View.GONE);
        chartResolution.setVisibility(View.VISIBLE);
        ArrayList<PieEntry> entries = new ArrayList<>();

        if (jumlah_less_1h > 0) {
            entries.add(new PieEntry(jumlah_less_1h, "< 1 HOUR", null));
        }

        if (jumlah_less_8h > 0) {
            entries.add(new PieEntry(jumlah_less_8h, "< 8 HOUR", null));
        }

        if (jumlah_less_24h > 0) {
            entries.add(new PieEntry(jumlah_less_24h, "< 24 HOUR", null));
        }

        if (jumlah_less_1week > 0) {
            entries.add(new PieEntry(jumlah_less_1week, "< 1 WEEK", null));
        }

        if (jumlah_less_1month > 0) {
            entries.add(new PieEntry(jumlah_less_1month, "< 1 MONTH", null));
        }

        if (jumlah_more_1month > 0) {
            entries.add(new PieEntry(jumlah_more_1month, "> 1 MONTH", null));
        }

        // NOT FINISH comes last, so it takes the colour after the time buckets that are present.
        if (jumlah_not_finish > 0) {
            entries.add(new PieEntry(jumlah_not_finish, "NOT FINISH", null));
        }

        PieDataSet dataSet = new PieDataSet(entries, null);
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new com.github.mikephil.charting.utils.MPPointF(0f, 40f));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);

        PieData chartData = new PieData(dataSet);
        chartData.setValueFormatter(new PercentValueFormatter());
        chartData.setValueTextSize(11f);
        chartData.setValueTextColor(Color.WHITE);
        chartResolution.setData(chartData);
        chartResolution.getDescription().setText(jumlah_total + " (" + persen_total + "%)");
        chartResolution.highlightValues(null);
        chartResolution.invalidate();
    }

    /**
     * Same render pattern over nine progress counts; each one gets a fixed English label, such as
     * jumlah_ticket_diterima shown as "ACCEPTED".
     */
    private void renderProgressChart(int jumlah_ticket_diterima, int jumlah_ticket_dibaca, int jumlah_ticket_diassign,
                                     int jumlah_ticket_ditindaklanjuti, int jumlah_ticket_selesai, int jumlah_ticket_dikembalikan,
                                     int jumlah_ticket_solve,int jumlah_ticket_solve_pending, int jumlah_ticket_workaround,  int jumlah_total, int persen_total) {
        if(jumlah_total==0){
            empty_progress.setVisibility(View.VISIBLE);
            chartProgress.setVisibility(View.GONE);
            return;
        }
        empty_progress.setVisibility(View.GONE);
        chartProgress.setVisibility(View.VISIBLE);
        ArrayList<PieEntry> entries = new ArrayList<>();

        if (jumlah_ticket_diterima > 0) {
            entries.add(new PieEntry(jumlah_ticket_diterima, "ACCEPTED", null));
        }

        if (jumlah_ticket_dibaca > 0) {
            entries.add(new PieEntry(jumlah_ticket_dibaca, "READ", null));
        }

        if (jumlah_ticket_diassign > 0) {
            entries.add(new PieEntry(jumlah_ticket_diassign, "ASSIGNED", null));
        }

        if (jumlah_ticket_ditindaklanjuti > 0) {
            entries.add(new PieEntry(jumlah_ticket_ditindaklanjuti, "FOLLOW UP", null));
        }

        if (jumlah_ticket_selesai > 0) {
            entries.add(new PieEntry(jumlah_ticket_selesai, "FINISH", null));
        }

        if (jumlah_ticket_dikembalikan > 0) {
            entries.add(new PieEntry(jumlah_ticket_dikembalikan, "REJECTED", null));
        }

        if (jumlah_ticket_solve > 0) {
            entries.add(new PieEntry(jumlah_ticket_solve, "SOLVED", null));
        }

        if (jumlah_ticket_solve_pending > 0) {
            entries.add(new PieEntry(jumlah_ticket_solve_pending, "SOLVED PENDING", null));
        }

        if (jumlah_ticket_workaround > 0) {
            entries.add(new PieEntry(jumlah_ticket_workaround, "WORKAROUND", null));
        }

        PieDataSet dataSet = new PieDataSet(entries, null);
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new com.github.mikephil.charting.utils.MPPointF(0f, 40f));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);

        PieData chartData = new PieData(dataSet);
        chartData.setValueFormatter(new PercentValueFormatter());
        chartData.setValueTextSize(11f);
        chartData.setValueTextColor(Color.WHITE);
        chartProgress.setData(chartData);
        chartProgress.getDescription().setText(jumlah_total + " (" + persen_total + "%)");
        chartProgress.highlightValues(null);
        chartProgress.invalidate();
    }

    /**
     * Same time-bucket pattern as the resolution chart, with NO RESPONSE last instead of NOT
     * FINISH.
     */
    private void renderResponseChart(int jumlah_no_response, int jumlah_less_1h, int jumlah_less_8h, int jumlah_less_24h,
                                     int jumlah_less_1week, int jumlah_less_1month, int jumlah_more_1month, int jumlah_total, int persen_total) {
        if(jumlah_total==0){
            empty_response.setVisibility(View.VISIBLE);
            chartResponse.setVisibility(View.GONE);
            return;
        }
        empty_response.setVisibility(View.GONE);
        chartResponse.setVisibility(View.VISIBLE);
        ArrayList<PieEntry> entries = new ArrayList<>();
        if (jumlah_less_1h > 0) {
            entries.add(new PieEntry(jumlah_less_1h, "< 1 HOUR", null));
        }

        if (jumlah_less_8h > 0) {
            entries.add(new PieEntry(jumlah_less_8h, "< 8 HOUR", null));
        }

        if (jumlah_less_24h > 0) {
            entries.add(new PieEntry(jumlah_less_24h, "< 24 HOUR", null));
        }

        if (jumlah_less_1week > 0) {
            entries.add(new PieEntry(jumlah_less_1week, "< 1 WEEK", null));
        }

        if (jumlah_less_1month > 0) {
            entries.add(new PieEntry(jumlah_less_1month, "< 1 MONTH", null));
        }

        if (jumlah_more_1month > 0) {
            entries.add(new PieEntry(jumlah_more_1month, "> 1 MONTH", null));
        }

        // jumlah_no_response comes first in the parameter list but its slice is added last, so it
        // is drawn after every time bucket.
        if (jumlah_no_response > 0) {
            entries.add(new PieEntry(jumlah_no_response, "NO RESPONSE", null));
        }

        PieDataSet dataSet = new PieDataSet(entries, null);
        dataSet.setDrawIcons(false);
        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new com.github.mikephil.charting.utils.MPPointF(0f, 40f));
        dataSet.setSelectionShift(5f);

        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);

        PieData chartData = new PieData(dataSet);
        chartData.setValueFormatter(new PercentValueFormatter());
        chartData.setValueTextSize(11f);
        chartData.setValueTextColor(Color.WHITE);
        chartResponse.setData(chartData);
        chartResponse.getDescription().setText(jumlah_total + " (" + persen_total + "%)");
        chartResponse.highlightValues(null);
        chartResponse.invalidate();
    }

    /**
     * A minimal id and name pair for the technician spinner. A null id marks the "ALL" entry that
     * populateTechnicianSpinner inserts.
     */
    class Technician{
        String id, name;

        public Technician(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        /**
         * ArrayAdapter shows toString(), so the spinner displays the name, and refreshAllCharts
         * checks for the "ALL" entry by comparing this text.
         */
        @Override
        public String toString() {
            return name;
        }

    }
}
