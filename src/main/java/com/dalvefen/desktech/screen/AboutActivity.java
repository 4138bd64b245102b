/*
 * Shows the app version and fetches contact details (email, phone and website) from a REST
 * endpoint. onCreate binds the views and loads the saved user. It then sets up the toolbar, reads
 * versionName from the PackageManager and displays it. Finally it posts fetchContactInfo to run
 * 200 ms later. fetchContactInfo shows a progress dialog and posts the user's token and user
 * agent. Both callbacks close the dialog, and on success the body goes to populateData.
 * populateData asks the user to log in again on status "error_001", fills the views on "success",
 * and leaves the views unchanged for any other status.
 */
package com.dalvefen.desktech.screen;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;

import org.json.JSONObject;

public class AboutActivity extends AppCompatActivity
{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.lin_contact)
    LinearLayout linContact;
    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.website)
    TextView website;
    @BindView(R.id.tv_versi)
    TextView tv_versi;
    /**
     * Created by fetchContactInfo and cancelled by whichever callback fires. It is null until the
     * delayed fetch starts.
     */
    private ProgressDialog progressDialog;
    private String tag = "AboutActivity";
    private UserObject user;
    /**
     * Stays null when the package lookup fails, and the string concatenation in showVersion then
     * prints it as "null".
     */
    private String versionName;

    //klau action bar di klik
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the up arrow (android.R.id.home) is handled; it closes the screen, and the item is
        // still passed to super afterwards.
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    //dijalankan pertama kali
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about); //tampilin layout
        ButterKnife.bind(this);

        // Loaded here, before the delayed fetch, because fetchContactInfo reads this user's token.
        user = CommonUtils.getSavedUser(this);

        initToolbar();

        try
        {
            // Flag 0 asks for the basic package info only, which is enough to read versionName.
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e)
        {
        }

        showVersion();

        // A Handler built with no looper uses the calling thread's looper, here the main one. So
        // fetchContactInfo runs on the UI thread about 200 ms after onCreate returns, and the
        // screen can draw before the progress dialog appears.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                fetchContactInfo();
            }
        }, 200);
    }

    //set toolbar jadi action bar dengan tombol back
    private void initToolbar(){
        DebugLog.info(tag, "initToolbar");

        setSupportActionBar(toolbar);

        // getSupportActionBar only returns the toolbar after the setSupportActionBar call above,
        // so these two calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void populateData(String response){
        try
        {
            JSONObject json = new JSONObject(response); //buat format json
            // optString gives an empty string for a missing status, so neither branch matches and
            // the views stay as they were.
            if (json.optString("status").equals("error_001")) { //kalau ada error
                CommonUtils.showReloginDialog(this);  //suruh login ulang
            }
            else if (json.optString("status").equals("success")){

                //isi data dari json ke object
                JSONObject data = json.getJSONObject("data");
                String emailText = data.optString("email");
                String phoneText = data.optString("phone");

                //tampilin
                email.setText(emailText);
                phone.setText(phoneText);
                // The contact block is made visible only here, after email and phone are filled.
                linContact.setVisibility(View.VISIBLE);

                String websiteText = data.optString("website");
                website.setText(websiteText);


            }

        }catch(Exception e){
            // Catches bad JSON and a missing "data" object. Views already set before the failure
            // keep their new text.
            DebugLog.info(tag, "populateData: " +e.toString());

        }

    }

    //hit service dari rest untuk kontak kita
    private void fetchContactInfo(){

        progressDialog = DialogUtils.showProgress(this, "Loading...", tag); ///progress demg loading
        //buat param
        ArrayMap params = new ArrayMap<>();
        // Prefixing "" turns the token into a string, so a null token is sent as the text "null".
        params.put("token_id", ""+user.getToken());
        params.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(tag, "post: " + "http://203.0.113.10/rest/Contact_Us_Teknisi");
        HttpUtils.getInstance().postParams("http://203.0.113.10/rest/Contact_Us_Teknisi", params, tag, new HttpUtils.ResponseCallback() {  //hit service dari rest
            @Override
            public void onSuccess(String response)
            {
                DebugLog.info(tag, ""+response);

                // Closed before parsing, so the dialog goes away whatever the response contains.
                progressDialog.cancel();
                populateData(response);
            }

            @Override
            public void onFailure(String error)
            {
                DebugLog.error(tag, error);

                progressDialog.cancel();
            }
        });
    }

    //tampilin versi app
    private void showVersion(){
        // For example, versionName "2.1" shows "V-Serv v2.1".
        tv_versi.setText("V-Serv v"+versionName);
    }
}
