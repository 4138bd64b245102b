/*
 * Shows a screen with two tabs, Remote and Visit, each revealing its own layout. onCreate binds
 * the views, sets up the toolbar with an Up arrow, builds a date picker seeded with today's date
 * and then selects the tab given by selectedTab, which starts at 1 for Remote. remoteClick and
 * visitClick mirror each other: the chosen label gets the primary background with putih text, the
 * other label gets the reverse, and only the matching layout is visible. The options menu adds a
 * save item routed to saveProfile.
 */
package com.dalvefen.desktech.screen;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.utils.CommonUtils;

import java.util.Calendar;

public class TindakLanjutActivity extends AppCompatActivity
        implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_remote)
    TextView tvRemote;

    @BindView(R.id.tv_visit)
    TextView tvVisit;

    @BindView(R.id.lin_visit)
    LinearLayout linVisit;

    @BindView(R.id.lin_remote)
    LinearLayout linRemote;

    final String[] GENDERS = new String[]{"MALE", "FEMALE"};

    /**
     * 1 selects Remote and any other value selects Visit, as read by showSelectedTab.
     */
    private int selectedTab = 1;


    /**
     * Month is zero-based both in Calendar and in the dialog, so the values pass through
     * unchanged.
     */
    private void showDatePicker(Calendar calendar) {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePickerDialog, int year, int month, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, month, dayOfMonth);

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void saveProfile() {


    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void showTodayDatePicker() {

        showDatePicker(Calendar.getInstance());
    }

    /**
     * Calls the click handlers directly, so the first look matches a tap on that tab.
     */
    private void showSelectedTab(){
        if(selectedTab == 1)
            remoteClick();
        else
            visitClick();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tindak_lanjut);
        ButterKnife.bind(this);

        CommonUtils.getSavedUser(this);


        setupToolbar();
        showTodayDatePicker();

        // Touches the bound views, so it must come after ButterKnife.bind.
        showSelectedTab();



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_update_profile, menu);
        // Returning true keeps the inflated menu shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                TindakLanjutActivity.this.finish();
                break;
            case R.id.action_save:
                saveProfile();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.tv_remote)
    public void remoteClick(){

        tvRemote.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        tvRemote.setTextColor(ContextCompat.getColor(this, R.color.putih));

        tvVisit.setBackgroundColor(ContextCompat.getColor(this, R.color.putih));
        tvVisit.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

        // After either handler runs, exactly one of the two layouts is visible.
        linRemote.setVisibility(View.VISIBLE);
        linVisit.setVisibility(View.GONE);


    }

    @OnClick(R.id.tv_visit)
    public void visitClick(){
        tvVisit.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        tvVisit.setTextColor(ContextCompat.getColor(this, R.color.putih));

        tvRemote.setBackgroundColor(ContextCompat.getColor(this, R.color.putih));
        tvRemote.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

        linRemote.setVisibility(View.GONE);
        linVisit.setVisibility(View.VISIBLE);

    }


}
