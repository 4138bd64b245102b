/*
 * Shows a pie chart of item counts by status (new, in progress, closed) for a date range the user
 * picks. onCreate binds the views, loads the saved user and styles the chart once. It then fills
 * the range with the last month, which starts the first load. Any change to either date, and the
 * refresh menu item, calls loadChart; it posts the token and both date strings to an endpoint
 * chosen by role, and handleResponse passes the reply to showStatusChart. The date fields and the
 * two Calendar fields are kept in step, so each picker opens at the date currently shown.
 */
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

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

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

public class ChartTotalActivity extends androidx.appcompat.app.AppCompatActivity {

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

    /**
     * Set to this in onCreate and used as the Context for both date picker dialogs.
     */
    private ChartTotalActivity activity;
    @BindView(R.id.pie_status)
    PieChart mChart;
    @BindView(R.id.progress_status)
    ProgressBar progressStatus;
    private UserObject user;
    private String logTag = "ChartTotalActivity";

    private DatePickerDialog datePickerDialog;

    /**
     * Used both to show the dates and to fill start_date and end_date in the request, so the text
     * in each field is exactly what the server receives: a four-digit year, then two-digit month
     * and day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Holds the chosen end of the range; endClick's picker starts from this value and writes the
     * picked date back into it.
     */
    private Calendar endCalendar;
    /**
     * Holds the chosen start of the range, one month before today at first; startClick's picker
     * reads it and updates it.
     */
    private Calendar startCalendar;
    @BindView(R.id.empty_status)
    TextView empty_status;

    /**
     * A totalCount of 0 shows the empty-state text and hides the chart, even if the other counts
     * are non-zero. Otherwise totalCount plays no further part: the slice sizes come from the
     * three counts alone. Each label carries the raw count, so newCount 4 gives "New [4]". The
     * slice values are drawn as percentages because styleChart turned on percent values.
     */
    private void showStatusChart(int newCount, int inprogress, int closeCount, int totalCount){
        if(totalCount == 0){
            empty_status.setVisibility(View.VISIBLE);
            mChart.setVisibility(View.GONE);
        }else{
            empty_status.setVisibility(View.GONE);
            mChart.setVisibility(View.VISIBLE);

            ArrayList entries = new ArrayList<>();

            entries.add(new PieEntry(newCount, "New" + " ["+newCount+"]", ContextCompat.getDrawable(this, R.drawable.ic_action_check)));
            entries.add(new PieEntry(inprogress, "In Progress" + " ["+inprogress+"]", ContextCompat.getDrawable(this, R.drawable.ic_action_check)));
            entries.add(new PieEntry(closeCount, "Closed" + " ["+closeCount+"]", ContextCompat.getDrawable(this, R.drawable.ic_action_check)));

            PieDataSet dataSet = new PieDataSet(entries, "By Status");

            // Each entry is given an icon above, but the icons are not drawn.
            dataSet.setDrawIcons(false);
            dataSet.setSliceSpace(3f);
            dataSet.setIconsOffset(new com.github.mikephil.charting.utils.MPPointF(0f, 40f));
            dataSet.setSelectionShift(5f);
            // Colours are used in list order, so the three slices get the first three VORDIPLOM
            // colours. The later palettes matter only if more entries are added.
            ArrayList<Integer> colors = new ArrayList<>();

            for (int c : com.github.mikephil.charting.utils.ColorTemplate.VORDIPLOM_COLORS)
                colors.add(c);

            for (int c : com.github.mikephil.charting.utils.ColorTemplate.JOYFUL_COLORS)
                colors.add(c);

            for (int c : com.github.mikephil.charting.utils.ColorTemplate.COLORFUL_COLORS)
                colors.add(c);

            for (int c : com.github.mikephil.charting.utils.ColorTemplate.LIBERTY_COLORS)
                colors.add(c);

            for (int c : com.github.mikephil.charting.utils.ColorTemplate.PASTEL_COLORS)
                colors.add(c);

            colors.add(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());

            dataSet.setColors(colors);

            PieData data = new PieData(dataSet);
            data.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
            data.setValueTextSize(11f);
            data.setValueTextColor(Color.WHITE);

            mChart.setData(data);

            // Clears any highlight left from an earlier load before the chart redraws with the new
            // data.
            mChart.highlightValues(null);

            mChart.invalidate();

        }
    }

    /**
     * Runs once in onCreate, before any data arrives, so these settings apply to every later
     * setData. The selection listener is empty, so tapping a slice only highlights it.
     */
    private void styleChart(PieChart chart){
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5, 10, 5, 5);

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
        chart.setOnChartValueSelectedListener(new com.github.mikephil.charting.listener.OnChartValueSelectedListener() {
            @Override
            public void onNothingSelected() {
            }

            @Override
            public void onValueSelected(com.github.mikephil.charting.data.Entry e, com.github.mikephil.charting.highlight.Highlight h) {
            }
        });

        chart.animateY(1400, com.github.mikephil.charting.animation.Easing.EasingOption.EaseInOutQuad);

        com.github.mikephil.charting.components.Legend l = chart.getLegend();
        l.setVerticalAlignment(com.github.mikephil.charting.components.Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(com.github.mikephil.charting.components.Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        // entry label styling
        chart.setEntryLabelColor(Color.WHITE);
        chart.setEntryLabelTextSize(12f);

    }

    /**
     * A status of error_001 opens the re-login dialog, success reads the four counts from data,
     * and any other status is ignored. optString keeps the first check from throwing when status
     * is absent. Malformed JSON or a missing count key throws, and the exception is only logged,
     * so the previous chart stays on screen.
     */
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

    /**
     * Shows the spinner until the callback runs; onSuccess and onFailure both hide it. The
     * endpoint depends on whether the saved user has the tech-manager role. The dates sent are the
     * text now in the fields, not the Calendar fields, although the two are kept equal.
     */
    private void loadChart(){
        progressStatus.setVisibility(View.VISIBLE);

        String postUrl;
        if(user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)){
            postUrl = "http://203.0.113.10/rest/chart_status_teknisimgr";
        }else{
            postUrl = "http://203.0.113.10/rest/chart_status_teknisi";
        }
        androidx.collection.ArrayMap<String, String> postBundle = new androidx.collection.ArrayMap<>();
        postBundle.put("token_id", "" + user.getToken());
        postBundle.put("start_date", "" + dateStart.getText().toString());
        postBundle.put("end_date", "" + dateEnd.getText().toString());
        // Sends the platform's http.agent system property as the user_agent parameter.
        postBundle.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(logTag, "post: " + postUrl);

        HttpUtils.getInstance().postParams(postUrl, postBundle, logTag, new HttpUtils.ResponseCallback() {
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
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Making the fields non-focusable means a tap opens the picker instead of the keyboard. The
     * default range runs from one month ago to today, and the first chart load starts here.
     */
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

        // DatePicker months are zero-based like Calendar.MONTH, so the values pass between
        // startCalendar and the dialog unchanged. Picking a date writes it back, reformats the
        // field and reloads the chart.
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
        // Follows the same flow as startClick, but reads and writes endCalendar and the end field.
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
        // Order matters: the views must be bound and the user loaded before initDateFields,
        // because it writes to the date fields and its loadChart call reads user.getRole().
        activity = this;

        user = CommonUtils.getSavedUser(activity);

        initToolbar();

        styleChart(mChart);
        initDateFields();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first means that rebuilding the menu never leaves duplicate refresh items.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and refresh reloads the chart with the dates currently set.
        // Every item still reaches the superclass afterwards.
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
