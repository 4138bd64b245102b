/*
 * Fetches one client by id with the saved user's token and fills the name, email, services,
 * contacts and open-ticket count from the reply's data object. A success reply shows the data,
 * error_001 asks for a new login, and any other status shows the server's msg and closes the
 * screen. The chat button opens ChatClientActivity for this client, passing the chat name from the
 * extras or, when those had none, the one the reply supplied.
 */
package com.dalvefen.desktech.screen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;

import org.json.JSONObject;

/**
 * A client's details (extra "clientid", optional "client_chat_name"): name, email, its services, its
 * contact persons and its open tickets.
 */
public class ClientActivity extends AppCompatActivity {

    private String tag = "ClientActivity";
    private UserObject user;
    private String clientId;
    private String chatName;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client);
        user = CommonUtils.getSavedUser(this);
        // getExtras() must not be null here; client_chat_name may be absent, leaving chatName null
        // until showClient fills it from the reply.
        clientId = getIntent().getExtras().getString("clientid");
        chatName = getIntent().getExtras().getString("client_chat_name");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.bt_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clientId and chatName are read when the button is tapped, so a name filled in by
                // the load is passed on.
                Intent intent = new Intent(ClientActivity.this, ChatClientActivity.class);
                intent.putExtra("clientid", clientId);
                intent.putExtra("clientname", chatName);
                startActivity(intent);
            }
        });
        loadClient();
    }

    private void loadClient() {
        progressDialog = DialogUtils.showProgress(this, "Loading...", tag);
        ArrayMap params = new ArrayMap<>();
        params.put("token_id", "" + user.getToken());
        params.put("client_id", "" + clientId);
        params.put("user_agent", System.getProperty("http.agent"));
        String url = "http://203.0.113.10/rest/viewclient_teknisi";
        DebugLog.info(tag, "post: " + url);
        HttpUtils.getInstance().postParams(url, params, tag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                // Dismissed before parsing so the dialog closes whatever the status, and also when
                // parsing throws.
                progressDialog.dismiss();
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.optString("status");
                    if (status.equals("success")) {
                        showClient(json.getJSONObject("data"));
                    } else if (status.equals("error_001")) {
                        CommonUtils.showReloginDialog(ClientActivity.this);
                    } else {
                        Toast.makeText(ClientActivity.this, json.optString("msg"), Toast.LENGTH_LONG).show();
                        // Other statuses close the screen, while a transport failure below only
                        // shows a toast and keeps it open.
                        finish();
                    }
                } catch (Exception e) {
                    DebugLog.error(tag, e.toString());
                }
            }

            @Override
            public void onFailure(String error) {
                DebugLog.error(tag, error);
                progressDialog.dismiss();
                Toast.makeText(ClientActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showClient(JSONObject data) {
        // A name from the extras wins: with client_chat_name given, the reply's chat_name is
        // ignored; without it, the reply's value becomes the title and what the chat button
        // passes.
        if (chatName == null) {
            chatName = data.optString("chat_name");
        }
        getSupportActionBar().setTitle(chatName);
        // optString with a null fallback hands setTextOrDash null for a missing key, not an empty
        // string; a missing open_tickets shows as 0 through optInt.
        DialogUtils.setTextOrDash((TextView) findViewById(R.id.tv_name), data.optString("client_name", null));
        DialogUtils.setTextOrDash((TextView) findViewById(R.id.tv_email), data.optString("client_email", null));
        DialogUtils.setTextOrDash((TextView) findViewById(R.id.tv_services), data.optString("services", null));
        DialogUtils.setTextOrDash((TextView) findViewById(R.id.tv_contacts), data.optString("contacts", null));
        ((TextView) findViewById(R.id.tv_open_tickets)).setText("" + data.optInt("open_tickets"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
