package com.dalvefen.desktech.screen;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.adapter.ChatClientAdapter;

/**
 * A client's group chat (extras "clientid", "clientname"): the personal chat's screen on the
 * group's messages.
 */
public class ChatClientActivity extends ChatActivity {

    @Override
    protected void readExtras() {
        TAG = "ChatClientActivity";
        loadUrl = "http://203.0.113.10/rest/chatclient_teknisi";
        sendUrl = "http://203.0.113.10/rest/chatclient_add_teknisi";
        idParam = "client_id";
        chatId = getIntent().getStringExtra("clientid");
        chatName = getIntent().getStringExtra("clientname");
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new ChatClientAdapter(this, messages);
    }
}
