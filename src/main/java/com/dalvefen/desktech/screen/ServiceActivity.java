/*
 * Shows one service record with its SLA and contract details and lets the user step the remaining
 * maintenance count up or down. onCreate reads the ids from the launching intent, hides the
 * content container and, 200 ms later, fetchService posts them to the server.
 * handleServiceResponse turns the reply into a ServicesObject held in service, and populateViews
 * fills the bound TextViews and only then shows the container. The minus and plus buttons keep
 * tv_remain between 0 and maxMaintenance and send each new value through updateMaintenanceRemain.
 * The refresh menu item repeats the fetch, and back or Up returns to LoadingActivity when the
 * screen was opened with from set to "notif".
 */
package com.dalvefen.desktech.screen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvefen.desktech.LoadingActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.ServicesObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;
import com.dalvefen.desktech.view.HashtagHighlighter;

import androidx.collection.ArrayMap;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceActivity  extends AppCompatActivity {

    /**
     * Wraps all detail views. It is hidden in onCreate and made visible only at the end of
     * populateViews, so it stays hidden when a load fails or returns no usable data.
     */
    @BindView(R.id.container)
    LinearLayout container;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_status)
    TextView tv_status;

    @BindView(R.id.tv_service_start)
    TextView tv_start;

    @BindView(R.id.tv_service_end)
    TextView tv_end;

    @BindView(R.id.tv_sla_year)
    TextView tv_sla_year;

    @BindView(R.id.tv_sla_remain)
    TextView tv_sla_remain;

    @BindView(R.id.tv_sla_type)
    TextView tv_sla_type;

    @BindView(R.id.tv_sla_status)
    TextView tv_sla_status;

    @BindView(R.id.tv_contract_no)
    TextView tv_contract_no;

    @BindView(R.id.tv_contract_name)
    TextView tv_contract_name;

    @BindView(R.id.tv_contract_start)
    TextView tv_contract_start;

    @BindView(R.id.tv_contract_end)
    TextView tv_contract_end;

    @BindView(R.id.tv_contract_status)
    TextView tv_contract_status;

    @BindView(R.id.tv_contract_note)
    TextView tv_contract_note;

    /**
     * Holds the remaining maintenance count as plain digits. minClick, addClick and
     * updateMaintenanceRemain all read the count back from this label, so after a load it is the
     * working copy of the value.
     */
    @BindView(R.id.tv_remain)
    TextView tv_remain;

    @BindView(R.id.tv_maintenance)
    TextView tv_maintenance;



    @BindView(R.id.tv_desc)
    TextView tv_desc;

    @BindView(R.id.tv_contract_desc)
    TextView tv_contract_desc;

    /**
     * Last successfully parsed record. It is null until the first successful response, and
     * updateMaintenanceRemain reads its contract_service_id.
     */
    private ServicesObject service;
    /**
     * serviceId is always sent. onCreate sets at most one of contractServiceId and ticketId, and
     * fetchService adds only the ones that are non-null.
     */
    private String serviceId, ticketId, contractServiceId;
    private String logTag = "ServiceActivity";
    /**
     * Replaced on every fetchService call and cancelled in both of its callbacks.
     */
    private ProgressDialog loadingDialog;
    /**
     * Launch source taken from the intent; only the value "notif" changes back and Up navigation.
     */
    private String from;
    private UserObject user;
    /**
     * Created during activity construction on the main thread, so the delayed first fetch runs on
     * that thread too.
     */
    private Handler handler = new Handler();

    /**
     * Upper limit for addClick, copied from the loaded maintenance total. While it is 0, a plus
     * press from a count of 0 or more is refused.
     */
    private int maxMaintenance = 0;


    /**
     * Only the first element of data is read. A status of "success" builds the record, "error_000"
     * shows the server's msg in a dialog, and any other status goes to
     * CommonUtils.handleReloginError. Missing string keys come back from optString as empty
     * strings; malformed JSON or an empty data array throws and is only logged, which leaves the
     * container hidden.
     */
    private void handleServiceResponse(String result){
        try {
            JSONObject jobj = new JSONObject(result);
            if (jobj.getString("status").equals("success")) {
                JSONArray jsonArray = jobj.getJSONArray("data");

                JSONObject object = jsonArray.getJSONObject(0);

                    ServicesObject servicesObject = new ServicesObject();
                    servicesObject.setId(serviceId);
                    servicesObject.setName(object.optString("service_name"));
                    servicesObject.setStatus(object.optString("service_status"));
                    servicesObject.setStart(object.optString("service_start"));
                    servicesObject.setEnd(object.optString("service_end"));
                    servicesObject.setSla_year_hour(object.optString("sla_year_hour"));
                    servicesObject.setSla_hour_remain(object.optString("sla_hour_remain"));
                    servicesObject.setSla_type(object.optString("sla_type"));
                    servicesObject.setSla_status(object.optString("sla_status"));
                    servicesObject.setContract_id(object.optString("contract_id"));
                    servicesObject.setContract_name(object.optString("contract_name"));
                    servicesObject.setContract_start(object.optString("contract_start"));
                    servicesObject.setContract_end(object.optString("contract_end"));
                    servicesObject.setContract_status(object.optString("contract_status"));
                    servicesObject.setContract_note(object.optString("contract_note"));
                    servicesObject.setContract_service_id(object.optString("contract_service_id"));
                    servicesObject.setDesc(object.optString("service_history"));
                    servicesObject.setContract_desc(object.optString("contract_history"));

                    // non-numeric maintenance values count as none
                    try {
                        // Both values are parsed in one try, so one bad value resets both:
                        // maintenance "3" with maintenance_remain "n/a" stores 0 and 0. A missing
                        // key falls back to "0" and parses cleanly.
                        servicesObject.setMaintenance(Integer.parseInt(object.optString("maintenance", "0")));
                        servicesObject.setMaintenance_remain(Integer.parseInt(object.optString("maintenance_remain", "0")));

                    } catch (Exception e) {
                        servicesObject.setMaintenance(0);
                        servicesObject.setMaintenance_remain(0);

                    }

                    // populateViews reads this field, so it must be assigned first.
                    service = servicesObject;

                    populateViews();

            } else if (jobj.getString("status").equals("error_000")) {
                DialogUtils.showErrorMessage(this, jobj.getString("msg") + "", "Close",
                        null);
            } else {
                CommonUtils.handleReloginError(this, jobj.getString("status"));
            }
        } catch (Exception e){
            DebugLog.error(logTag, e.toString());
        }
    }

    /**
     * The progress dialog is shown before the request and cancelled in both callbacks. On success
     * the reply is parsed; on failure the activity finishes rather than staying on an empty
     * screen.
     */
    private void fetchService(){

        loadingDialog = DialogUtils.showProgress(this, "Loading...", logTag);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("token_id", user.getToken() + "");
        params.put("service_id", serviceId + "");
        if(ticketId != null)
            params.put("ticket_id", ticketId + "");
        if(contractServiceId != null){
            params.put("contract_service_id", contractServiceId+ "");
        }

        String getUrl = "http://203.0.113.10/rest/viewservice_teknisi";

        DebugLog.info(logTag, "post: " + getUrl);

        HttpUtils.getInstance().postParams(getUrl, params, logTag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                DebugLog.info(logTag, result + "");
                loadingDialog.cancel();
                handleServiceResponse(result);
            }

            @Override
            public void onFailure(String errorResponse) {
                DebugLog.error(logTag, errorResponse);
                loadingDialog.cancel();
                finish();

            }
        });


    }

    /**
     * Starts LoadingActivity only when from equals "notif". Its callers then end this activity,
     * through super.onBackPressed or finish(). from is null when the intent had no such extra,
     * hence the null check first.
     */
    private void returnToLoading(){
        if(from != null && from.equals("notif"))
            startActivity(new Intent(this, LoadingActivity.class));
    }



    @Override
    public void onBackPressed() {
        returnToLoading();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail);
        ButterKnife.bind(this);
        user = CommonUtils.getSavedUser(this);
        serviceId = getIntent().getExtras().getString("serviceid");
        // contractid is checked first, so when both extras are present only contractServiceId is
        // set and ticketId stays null.
        if(getIntent().hasExtra("contractid")) {
            contractServiceId = getIntent().getExtras().getString("contractid");

        }
        else if(getIntent().hasExtra("ticketid")) {
            ticketId = getIntent().getExtras().getString("ticketid");
        }

        if(getIntent().hasExtra("from")){
            from = getIntent().getExtras().getString("from");
        }


        setupToolbar();

        container.setVisibility(View.GONE);

        // Posted to handler, so fetchService runs after onCreate returns, roughly 200 ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchService();

            }
        }, 200);
    }


    /**
     * Fills every bound label from service, then records maxMaintenance and links hashtags before
     * revealing the container. tv_maintenance shows the total with an x suffix, so 3 becomes "3x",
     * while tv_remain shows the bare number that the plus and minus buttons later parse.
     */
    private void populateViews(){
        DialogUtils.setTextOrDash(tv_name, service.getName());
        DialogUtils.setTextOrDash(tv_status, CommonUtils.getActiveStatusText(service.getStatus()));
        DialogUtils.setTextOrDash(tv_start, service.getStart());
        DialogUtils.setTextOrDash(tv_end, service.getEnd());
        DialogUtils.setTextOrDash(tv_sla_year, service.getSla_year_hour());
        DialogUtils.setTextOrDash(tv_sla_remain, service.getSla_hour_remain());
        DialogUtils.setTextOrDash(tv_sla_type, service.getSla_type());
        DialogUtils.setTextOrDash(tv_sla_status, service.getSla_status());
        DialogUtils.setTextOrDash(tv_contract_no, service.getContract_id());
        DialogUtils.setTextOrDash(tv_contract_name, service.getContract_name());
        DialogUtils.setTextOrDash(tv_contract_start, service.getContract_start());
        DialogUtils.setTextOrDash(tv_contract_end, service.getContract_end());
        DialogUtils.setTextOrDash(tv_contract_status, service.getContract_status());
        DialogUtils.setTextOrFallback(tv_contract_note, service.getContract_note(), "");

        DialogUtils.setTextOrFallback(tv_maintenance, service.getMaintenance()+ "x", "0x");
        DialogUtils.setTextOrFallback(tv_remain, "" + service.getMaintenance_remain(), "0");

        // Ceiling for addClick, refreshed on every successful load.
        maxMaintenance = service.getMaintenance();

        DialogUtils.setTextOrDash(tv_desc, service.getDesc());
        DialogUtils.setTextOrDash(tv_contract_desc, service.getContract_desc());

        // Runs after the text has been set, on the text these labels now hold.
        linkifyHashtags(tv_desc);
        linkifyHashtags(tv_contract_desc);

        container.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the value now shown in tv_remain, not a change, together with the contract_service_id
     * from the loaded record. The caller updates the label first, and neither callback changes it,
     * so the screen keeps the new count whatever the server replies.
     */
    private void updateMaintenanceRemain(){
        ArrayMap<String, String> params = new ArrayMap<>();

        params.put("token_id", user.getToken() +"");
        params.put("service_id", serviceId + "");
        params.put("maintenance_remain", tv_remain.getText().toString()+ "");
        params.put("contract_service_id", service.getContract_service_id()+ "");

        String getUrl = "http://203.0.113.10/rest/UpdateMaintenanceRemain";

        DebugLog.info(logTag, "post: " + getUrl);

        HttpUtils.getInstance().postParams(getUrl, params, logTag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                DebugLog.info(logTag, "REsult: " + result);
            }

            @Override
            public void onFailure(String errorResponse) {

            }
        });
    }

    private void setupToolbar() {
        // Looks up R.id.toolbar in the inflated layout, so this must run after setContentView.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Service Detail");
    }

    // makes "#ticket" tags clickable, opening the ticket detail
    void linkifyHashtags(TextView textView) {
        HashtagHighlighter hashtagHelper = new HashtagHighlighter();
        // Any # followed by word characters is coloured yellow and made clickable.
        hashtagHelper.addLink(Pattern.compile("\\#(\\w+)"), ContextCompat.getColor(this, R.color.yellow), new HashtagHighlighter.OnHashtagClickListener() {
            @Override
            public void onLinkClick(String link) {
                Intent detailTicket = new Intent(ServiceActivity.this, DetailTicketActivity.class);
                // substring(1) drops the leading character of the clicked link, so "#1234" opens
                // DetailTicketActivity with ticketid "1234".
                detailTicket.putExtra("ticketid", link.substring(1));
                startActivity(detailTicket);

            }
        });
        hashtagHelper.linkifyView(textView);
    }
    @OnClick(R.id.iv_remove)
    void minClick(){

        int minus =  Integer.parseInt(tv_remain.getText().toString()) - 1;
        if(minus < 0) {

            DialogUtils.showInfoMessage(this, "You are reach the minimum maintenance value", "Close",
                    null);
        }else {
            tv_remain.setText(minus + "");
            updateMaintenanceRemain();
        }
    }

    @OnClick(R.id.iv_add)
    void addClick(){
        int added =  Integer.parseInt(tv_remain.getText().toString()) + 1;
        if(added > maxMaintenance) {

            DialogUtils.showInfoMessage(this, "You are reach the maximum maintenance value", "Close",
                    null);
        }else {
            tv_remain.setText(added + "");
            updateMaintenanceRemain();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared first so that a repeated call does not add the refresh item twice.
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_refresh, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Up behaves like back: it opens LoadingActivity when from is "notif", then finishes.
            case android.R.id.home:
                returnToLoading();
                ServiceActivity.this.finish();
                break;

            case R.id.action_refresh:
                // Re-runs the whole load with a new progress dialog; the container stays visible
                // while the request runs.
                fetchService();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
