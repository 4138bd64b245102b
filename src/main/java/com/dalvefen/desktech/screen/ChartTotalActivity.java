package com.dalvefen.desktech.screen;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import c.b.a.a.c.f_2;
import c.b.a.a.c.g_2;
import c.b.a.a.c.h;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.HttpUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.textfield.TextInputEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class ChartTotalActivity extends androidx.appcompat.app.e_2 {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.date_start)
    TextInputEditText dateStart;
    @BindView(R.id.date_end)
    TextInputEditText dateEnd;
    @BindView(R.id.con_bawah)
    LinearLayout conBawah;

    private ChartTotalActivity activity;
    @BindView(R.id.pie_status)
    PieChart mChart;
    @BindView(R.id.progress_status)
    ProgressBar progressStatus;
    private UserObject user;
    private String logTag = "ChartTotalActivity";

    private DatePickerDialog datePickerDialog;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Calendar endCalendar;
    private Calendar startCalendar;
    @BindView(R.id.empty_status)
    TextView empty_status;

    private void showStatusChart(int newCount, int inprogress, int closeCount, int totalCount){
        if(totalCount == 0){
            empty_status.setVisibility(View.VISIBLE);
            mChart.setVisibility(View.GONE);
        }else{
            empty_status.setVisibility(View.GONE);
            mChart.setVisibility(View.VISIBLE);

            ArrayList entries = new ArrayList<>();

            entries.add(new h(newCount, "New" + " ["+newCount+"]", ContextCompat.getDrawable(this, R.drawable.ic_action_check)));
            entries.add(new h(inprogress, "In Progress" + " ["+inprogress+"]", ContextCompat.getDrawable(this, R.drawable.ic_action_check)));
            entries.add(new h(closeCount, "Closed" + " ["+closeCount+"]", ContextCompat.getDrawable(this, R.drawable.ic_action_check)));

            g_2 dataSet = new g_2(entries, "By Status");

            dataSet.a(false);
            dataSet.c(3f);
            dataSet.a(new c.b.a.a.i.d_2(0f, 40f));
            dataSet.b(5f);
            ArrayList<Integer> colors = new ArrayList<>();

            for (int c : c.b.a.a.i.a_2.d)
                colors.add(c);

            for (int c : c.b.a.a.i.a_2.e)
                colors.add(c);

            for (int c : c.b.a.a.i.a_2.b)
                colors.add(c);

            for (int c : c.b.a.a.i.a_2.a)
                colors.add(c);

            for (int c : c.b.a.a.i.a_2.c)
                colors.add(c);

            colors.add(c.b.a.a.i.a_2.a());

            dataSet.a(colors);

            c.b.a.a.c.c_2<c.b.a.a.f.b.g_2> data = new f_2(dataSet);
            data.a(new c.b.a.a.d.e_2());
            data.a(11f);
            data.b(Color.WHITE);

            mChart.setData(data);

            mChart.a(null);

            mChart.invalidate();

        }
    }

    private void styleChart(PieChart chart){
        chart.setUsePercentValues(true);
        chart.getDescription().a(false);
        chart.a(5, 10, 5, 5);

        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setDrawHoleEnabled(false);
        chart.setHoleColor(Color.WHITE);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        chart.setRotationAngle(0);
        // enable rotation of the chart by touch
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);

        // add a selection listener
        chart.setOnChartValueSelectedListener(new c.b.a.a.g.c_2() {
            @Override
            public void a() {
            }

            @Override
            public void a(c.b.a.a.c.e_2 e, c.b.a.a.e.b_2 h) {
            }
        });

        chart.a(1400, c.b.a.a.a.b_2.c_2.EaseInOutQuad);

        c.b.a.a.b.e_2 l = chart.getLegend();
        l.a(c.b.a.a.b.e_2.g_2.TOP);
        l.a(c.b.a.a.b.e_2.d_2.RIGHT);
        l.a(c.b.a.a.b.e_2.e_3.VERTICAL);
        l.b(false);
        l.c(7f);
        l.d(0f);
        l.b(0f);

        // entry label styling
        chart.setEntryLabelColor(Color.WHITE);
        chart.setEntryLabelTextSize(12f);

    }

    private void handleResponse(String response){
        try {
            JSONObject obj = new JSONObject(response);
            if (obj.optString("status").equals("error_001")) {
                CommonUtils.showReloginDialog(this);
            } else {
                if(obj.getString("status").equals("success")){
                    JSONObject dataO = obj.getJSONObject("data");
                    showStatusChart(
                            dataO.getInt("jumlah_new"),
                            dataO.getInt("jumlah_in_progress"),
                            dataO.getInt("jumlah_close"),
                            dataO.getInt("jumlah_total")
                    );
                }
            }

        } catch (Exception e) {
            DebugLog.error(logTag, e.toString());
        }
    }

    private void loadChart(){
        progressStatus.setVisibility(View.VISIBLE);

        String postUrl;
        if(user.getRole().equals(AppConstants.ROLE_TEKNISI)){
            postUrl = "http://203.0.113.10/rest/chart_status_teknisimgr";
        }else{
            postUrl = "http://203.0.113.10/rest/chart_status_teknisi";
        }
        b.d.a_2<String, String> postBundle = new b.d.a_2<>();
        postBundle.put("token_id", "" + user.getToken());
        postBundle.put("start_date", "" + dateStart.getText().toString());
        postBundle.put("end_date", "" + dateEnd.getText().toString());
        postBundle.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(logTag, "post: " + postUrl);

        HttpUtils.getInstance2().postParams(postUrl, postBundle, logTag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(logTag, "" + response);
                progressStatus.setVisibility(View.GONE);

                handleResponse(response);
            }

            @Override
            public void onFailure(String error) {
                DebugLog.error(logTag, error);

                progressStatus.setVisibility(View.GONE);
            }
        });
    }

    private void initToolbar() {
        DebugLog.info(logTag, "initToolbar");
        a(toolbar);
        j().d(true);
    }

    private void initDateFields() {
        dateStart.setFocusable(false);
        dateEnd.setFocusable(false);

        startCalendar = Calendar.getInstance();
        startCalendar.add(Calendar.MONTH, -1);
        endCalendar =  Calendar.getInstance();

        dateStart.setText(dateFormat.format(startCalendar.getTime()));
        dateEnd.setText(dateFormat.format(endCalendar.getTime()));

        loadChart();
    }

    @OnClick(R.id.date_start)
    public void startClick() {

        datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int yearS, int monthOfYearS, int dayOfMonthS) {
                startCalendar.set(yearS, monthOfYearS, dayOfMonthS);
                dateStart.setText(dateFormat.format(startCalendar.getTime()));
                loadChart();
            }
        }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();

    }

    @OnClick(R.id.date_end)
    public void endClick() {
        datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int yearS, int monthOfYearS, int dayOfMonthS) {
                endCalendar.set(yearS, monthOfYearS, dayOfMonthS);
                dateEnd.setText(dateFormat.format(endCalendar.getTime()));
                loadChart();
            }
        }, endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_total);

        ButterKnife.bind(this);
        activity = this;

        user = CommonUtils.getSavedUser(activity);

        initToolbar();

        styleChart(mChart);
        initDateFields();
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
            case android.R.id.home:
                finish();
                break;
            case R.id.action_refresh:
                loadChart();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
