/*
 * Runs a chat screen against a load endpoint and a send endpoint, both posted with the saved
 * user's token, the chat id under idParam and the device user agent. Every reply is parsed by
 * appendMessages into the messages list that the adapter shows. Every reply, success or failure,
 * schedules another load 3 seconds later that asks only for messages after the last one's
 * timeline. onStart starts a full load and onStop cancels the waiting poll. Subclasses set TAG,
 * the URLs, idParam and the chat id in readExtras, which onCreate calls before anything reads
 * them.
 */
package com.dalvefen.desktech.screen;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.adapter.ChatAdapter;
import com.dalvefen.desktech.object.CommentObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The personal chat with one user (extras "userid", "username"): loads the conversation, polls for
 * new messages every 3 seconds as the ticket comments do, and sends messages.
 */
public class ChatActivity extends AppCompatActivity {
    /**
     * These are protected and not final so a subclass's readExtras can replace them; they are read
     * per request, so replacing them must happen before onStart.
     */
    protected String TAG = "ChatActivity";
    protected String loadUrl = "http://203.0.113.10/rest/chat_teknisi";
    protected String sendUrl = "http://203.0.113.10/rest/chat_add_teknisi";
    protected String idParam = "user_id";
    protected String chatId;
    protected String chatName;
    /**
     * The same list object is handed to the adapter, so it is only changed in place (clear, add)
     * and then announced with notifyDataSetChanged; its last element's timeline is what lastTime
     * sends.
     */
    protected ArrayList<CommentObject> messages = new ArrayList<>();

    private RecyclerView recyclerView;
    private EditText et_msg;
    private ImageView img_send;
    private ProgressBar progress;
    private ProgressDialog progressDialog;
    private UserObject user;
    /**
     * Built on the thread that creates the activity, so the delayed refresh runs on the main
     * thread; scheduleRefresh is its only poster, which is why removeCallbacksAndMessages(null)
     * can drop everything.
     */
    private Handler handler = new Handler();
    /**
     * Set by onStop and by a relogin reply; checked both when a refresh is scheduled and when it
     * fires.
     */
    private boolean stopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        user = CommonUtils.getSavedUser(this);
        readExtras();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(chatName);

        recyclerView = findViewById(R.id.recycleview);
        et_msg = findViewById(R.id.et_msg);
        img_send = findViewById(R.id.img_send);
        progress = findViewById(R.id.progress);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(createAdapter());
        img_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMsg();
            }
        });
    }

    protected void readExtras() {
        chatId = getIntent().getStringExtra("userid");
        chatName = getIntent().getStringExtra("username");
    }

    protected RecyclerView.Adapter createAdapter() {
        return new ChatAdapter(this, messages);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        // Every start, including a return from another screen, reloads the whole conversation
        // (lasttime null), which replaces the list once the reply comes.
        progressDialog = DialogUtils.showProgress(this, "Loading...", TAG);
        loadMessages(null);
    }

    @Override
    protected void onStop() {
        // Removing the waiting refresh alone would not end polling: a request already in flight
        // still calls scheduleRefresh, which then returns early because stopped is true.
        handler.removeCallbacksAndMessages(null);
        stopped = true;
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private ArrayMap<String, Object> params(String lasttime) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("token_id", "" + user.getToken());
        params.put(idParam, "" + chatId);
        params.put("user_agent", System.getProperty("http.agent"));
        // Left out on a full load; lastTime gives null on an empty list, so polling an empty chat
        // keeps asking for everything.
        if (lasttime != null) {
            params.put("lasttime", lasttime);
        }
        return params;
    }

    private String lastTime() {
        return messages.size() > 0 ? messages.get(messages.size() - 1).getTimeline() : null;
    }

    /** Loads the messages after lasttime, or the whole conversation when it is null. */
    private void loadMessages(final String lasttime) {
        // Drops a refresh still waiting, so this request's reply is what schedules the next one.
        handler.removeCallbacksAndMessages(null);
        ArrayMap<String, Object> params = params(lasttime);
        DebugLog.info(TAG, "post: " + loadUrl);
        HttpUtils.getInstance().postParams(loadUrl, params, TAG, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                DebugLog.info(TAG, "" + responseBody);
                cancelProgress();
                // Cleared only when the reply arrives, so old messages stay visible meanwhile; it
                // is cleared even when the reply then turns out to be an error status.
                if (lasttime == null) {
                    messages.clear();
                }
                appendMessages(responseBody);
                // Polling continues after errors too; only stopped ends it.
                scheduleRefresh();
            }

            @Override
            public void onFailure(String responseBody) {
                DebugLog.error(TAG, responseBody);
                cancelProgress();
                scheduleRefresh();
            }
        });
    }

    private void sendMessage(String message) {
        handler.removeCallbacksAndMessages(null);
        // The reply is appended exactly like a load reply, so any messages newer than the last
        // shown one that it carries are added in one step.
        ArrayMap<String, Object> params = params(lastTime());
        params.put("message", message);
        DebugLog.info(TAG, "post: " + sendUrl);
        HttpUtils.getInstance().postParams(sendUrl, params, TAG, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String responseBody) {
                DebugLog.info(TAG, "" + responseBody);
                progress.setVisibility(View.GONE);
                img_send.setVisibility(View.VISIBLE);
                // The typed text is cleared only when appendMessages returns true, which it also
                // does when the reply cannot be parsed; on a non-success status the text stays for
                // another try.
                if (appendMessages(responseBody)) {
                    et_msg.setText("");
                }
                scheduleRefresh();
            }

            @Override
            public void onFailure(String responseBody) {
                DebugLog.error(TAG, responseBody);
                Toast.makeText(ChatActivity.this, "Send msg problem...", Toast.LENGTH_LONG).show();
                progress.setVisibility(View.GONE);
                img_send.setVisibility(View.VISIBLE);
                scheduleRefresh();
            }
        });
    }

    /** Adds the reply's messages; false when the reply is not a success (its message is shown). */
    private boolean appendMessages(String resp) {
        try {
            JSONObject jobj = new JSONObject(resp);
            String status = jobj.optString("status");
            // A relogin reply sets stopped so scheduleRefresh polls no more.
            if (status.equals("error_001")) {
                CommonUtils.showReloginDialog(this);
                stopped = true;
                return false;
            }
            if (!status.equals("success")) {
                DialogUtils.showErrorMessage(this, jobj.optString("msg"), "Close", null);
                return false;
            }
            // getJSONArray and the getString calls throw on a missing key, caught below; messages
            // already added from earlier entries stay. The opt calls give an empty string, or 0
            // for message_id.
            JSONArray jarr = jobj.getJSONArray("data");
            for (int i = 0; i < jarr.length(); i++) {
                jobj = jarr.getJSONObject(i);
                messages.add(new CommentObject(
                        jobj.optString("groupid"),
                        jobj.getString("member_id"),
                        jobj.getString("member_role"),
                        jobj.optString("member_name"),
                        jobj.optInt("message_id"),
                        jobj.getString("message"),
                        jobj.optString("timeline"),
                        jobj.getString("type")));
            }
            recyclerView.getAdapter().notifyDataSetChanged();
            // Skipped on an empty list, where there is no last position.
            if (messages.size() > 0) {
                recyclerView.scrollToPosition(messages.size() - 1);
            }
        } catch (Exception e) {
            DebugLog.error(TAG, e.toString());
        }
        return true;
    }

    private void scheduleRefresh() {
        if (stopped) {
            return;
        }
        // Clearing first keeps at most one refresh waiting, even when a send reply and a load
        // reply both arrive.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Rechecked because a relogin reply can set stopped during the 3000 ms wait
                // without removing this runnable.
                if (!stopped) {
                    loadMessages(lastTime());
                }
            }
        }, 3000);
    }

    private void cancelProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }

    void sendMsg() {
        CommonUtils.hideKeyboard(this);
        // Only an empty box is ignored; text of only spaces is still sent. The keyboard is hidden
        // either way.
        if (et_msg.getText().toString().length() < 1) {
            return;
        }
        // The send button is hidden until the reply, so it cannot be tapped again meanwhile.
        img_send.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        sendMessage(et_msg.getText().toString());
    }
}
