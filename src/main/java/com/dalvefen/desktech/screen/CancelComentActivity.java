package com.dalvefen.desktech.screen;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.TicketObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;

import org.json.JSONObject;

public class CancelComentActivity extends AppCompatActivity
{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_comment)
    EditText comment;
    private ProgressDialog progressDialog;
    private TicketObject ticket;
    @BindView(R.id.tiketid)
    TextView tvTiketid;
    private String tag = "CancelComentActivity"; //tag activity
    private UserObject user;
    private boolean detailMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_comment); //kasi tampilin layout
        ButterKnife.bind(this);

        user = CommonUtils.getSavedUser(this); //user
        ticket = getIntent().getExtras().getParcelable("ticket"); //tiket dari intent

        initToolbar();
        showTicketId();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        // Inflate menu to add items to action bar if it is present.
        inflater.inflate(R.menu.menu_confirm_ticket, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_save:
                validateAndConfirm(); //save confirm
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    //set toolbar jadi action bar dengan tombol back
    private void initToolbar() {
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    private void showTicketId() {
        tvTiketid.setText(ticket.getTicketid()); //kasi tampilin ticket id ke btn
    }

    //klau ticket id di klik
    @OnClick(R.id.tiketid)
    public void tiketClick()
    {

        if (detailMode) //klo mode detail
        {
            progressDialog = DialogUtils.showProgress(this, "Loading...", tag);

            //set param
            androidx.collection.ArrayMap params = new androidx.collection.ArrayMap<>();
            params.put("token_id", ""+CommonUtils.getSavedUser(this).getToken());
            params.put("ticket_id", ""+ticket.getTicketid());
            params.put("user_agent", System.getProperty("http.agent"));

            DebugLog.info(tag, "post: " + "http://203.0.113.10/rest/viewticketdetail"); //ditampilin di logcat
            HttpUtils.getInstance().postParams("http://203.0.113.10/rest/viewticketdetail", params, tag, new HttpUtils.ResponseCallback() { //panggil rest nya
                @Override
                public void onSuccess(String response)
                {
                    DebugLog.info(tag, "" + response); //ditampilin di logcat

                    openTicketDetail(response); //panggil method ticket detail
                    progressDialog.cancel();
                }

                @Override
                public void onFailure(String error)
                {
                    DebugLog.error(tag, error); //print error di logcat
                    progressDialog.cancel();
                    DialogUtils.showErrorMessage(CancelComentActivity.this, getString(R.string.error_connection_problem), "Close", null);
                }
            });
        }
        else //klau mode lain
        {
            finish(); //press back
        }
    }

    //buat ticket detail
    private void openTicketDetail(String response)  {
        try
        {
            JSONObject json = new JSONObject(response); //bikin object json
            if (json.optString("status").equals("error_001")) { //jika ada error
                CommonUtils.showReloginDialog(this);  //suruh login ulang
                return;
            }
            else{
                //kumpulin data ke object
                JSONObject data = json.getJSONObject("data");
                TicketObject newTicket = CommonUtils.ticketFromJson(user, data);
                Intent intent = new Intent(this, DetailTicketActivity.class); //intent ke detail ticket
                intent.putExtra("ticket", newTicket); //putextra object
                startActivity(intent); //open intent
            }
        }
        catch(Exception e)
        {
            DebugLog.error(tag, e.toString());
            finish(); //press back

        }
        finish(); //press back
    }

    //klau action bar di klik
    public void validateAndConfirm()
    {
        if (comment.getText().length() < 1) //klau belum isi
        {
            DialogUtils.showErrorMessage(this, "Please fill the comments.", "Close", null);

        } else
        {
            DialogUtils.showConfirmationDialog(this, getString(R.string.confirm_cancel_ticket), "Yes", "Cancel", createConfirmListener(), null);
        }
    }

    //kondisi klau user milih yes
    private DialogInterface.OnClickListener createConfirmListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitCancellation(); //submit ke rest
            }
        };
    }

    private void submitCancellation() {

        progressDialog = DialogUtils.showProgress(this, "Processing...", tag);

        //set param
        androidx.collection.ArrayMap params = new androidx.collection.ArrayMap<>();
        params.put("token_id", ""+user.getToken());
        params.put("ticket_id", ""+ticket.getTicketid());
        params.put("komentar", ""+comment.getText().toString());
        params.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(tag, "post: " + "http://203.0.113.10/rest/tiketcancel_teknisi"); //print ke logcat
        HttpUtils.getInstance().postParams("http://203.0.113.10/rest/tiketcancel_teknisi", params, tag, new HttpUtils.ResponseCallback() { //panggil rest
            @Override
            public void onSuccess(String response)
            {
                DebugLog.info(tag, ""+response); //print ke logcat

                progressDialog.cancel(); //stop progress bar
                if (CommonUtils.isSuccessResponse(response)) //kalau success response dari rest
                {
                    DetailTicketActivity.setCloseOnResume(ticket, true);
                    try
                    {
                        JSONObject json = new JSONObject(response); //convert response ke json
                        String msg = json.optString("msg"); //kasi tau
                        showResultDialog(msg); //tampilin
                    }
                    catch(Exception e){ }

                }
                else
                {
                    Toast.makeText(CancelComentActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String error)
            {
                DebugLog.error(tag, error); //print error ke logcat
                progressDialog.cancel(); //stop progress
                Toast.makeText(CancelComentActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    //buat dialog dengan pesan msg nya
    private void showResultDialog(final String msg) {
        DialogUtils.showInfoDialog(this, msg, "Inform", "Close", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                //pindah halaman view user
                Intent intent = new Intent(CancelComentActivity.this, ViewUserActivity.class);
                intent.putExtra("user_id", ""+ticket.getBy_user_id().trim()); //kasi id user
                intent.putExtra("ticketid", ticket.getTicketid());
                startActivity(intent); //start activity intent
                finish(); //press back
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //jika di klik, activity akan di pindah di home
                Intent intent = new Intent(CancelComentActivity.this, HomeActivity.class);

                startActivity(intent); //open intent activity
                finish(); //press back

            }
        });

    }

}
