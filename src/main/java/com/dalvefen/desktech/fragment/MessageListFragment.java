/*
 * Lists the user's conversations with their unread counts and opens the matching chat screen on
 * tap. onCreate loads the saved user, and onCreateView binds an adapter to the shared messages
 * list. On resume or refresh, fetchMessages clears that list and posts the token to a single
 * endpoint. The callback closes the progress dialog and hands the body to loadMessages, which
 * appends parsed rows. The chat type of each row decides which activity it opens, and which extra
 * keys it passes.
 */
package com.dalvefen.desktech.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.adapter.MessageListAdapter;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.screen.ChatActivity;
import com.dalvefen.desktech.screen.ChatClientActivity;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;
import com.dalvefen.desktech.view.ListDividerDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageListFragment extends Fragment {
    /**
     * A value of 1 or less gives a linear list and anything larger gives a grid; it is only set
     * here, so the list stays linear.
     */
    private int spanCount = 1;
    private MessageListAdapter adapter;
    private UserObject user;
    /**
     * Shared with the adapter, which reads this same list, so changes need notifyDataSetChanged to
     * appear.
     */
    private ArrayList<MessageItem> messages = new ArrayList<>();
    /**
     * Reused across fetches and closed by both callbacks.
     */
    private ProgressDialog progressDialog;
    private String logTag = "MessageListFragment";

    /**
     * Reads status and data. error_001 asks for a fresh login and returns. success appends one
     * MessageItem per entry. Other statuses leave the list empty with no message. A missing
     * chat_id, chat_name or chat_type makes getString throw, and the catch shows that error, while
     * rows added before it remain.
     */
    private void loadMessages(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if(json.optString("status").equals("error_001")){
                CommonUtils.showReloginDialog(getActivity());
                return;
            }
            if (json.optString("status").equals("success")) {
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject message = data.getJSONObject(i);
                    MessageItem item = new MessageItem();
                    item.setChatId(message.getString("chat_id"));
                    item.setChatName(message.getString("chat_name"));
                    item.setChatType(message.getString("chat_type"));
                    // optInt gives 0 when unread_message is absent or not a number, so such a row
                    // shows no unread messages.
                    item.setUnreadCount(message.optInt("unread_message"));
                    messages.add(item);
                }
                // A single notify covers the whole appended batch.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Concatenation turns a null message into the text "null" before it is shown.
            DialogUtils.showErrorMessage(getActivity(), e.getMessage() + "", "Close", null);
        }
    }

    private void fetchMessages() {
        // Cleared before the request, since loadMessages only appends and would otherwise
        // duplicate rows.
        messages.clear();
        adapter.notifyDataSetChanged();
        // An already visible dialog is relabelled rather than stacked with a new one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage("Loading...");
        } else {
            progressDialog = DialogUtils.showProgress(getActivity(), "Loading...", logTag);
        }

        String url ="http://203.0.113.10/rest/message_list_tek";
        ArrayMap request = new ArrayMap<>();
        // The token is sent as a String; a null token becomes "null".
        request.put("token_id", "" + user.getToken());
        DebugLog.info(logTag, "post: " + url);
        HttpUtils.getInstance().postParams(url, request, logTag,
                new HttpUtils.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DebugLog.info(logTag, "" + response);
                        // The dialog is closed before parsing, so any re-login or error dialog
                        // opened by loadMessages appears without the spinner.
                        progressDialog.cancel();
                        loadMessages(response);
                    }

                    @Override
                    public void onFailure(String response) {
                        DebugLog.error(logTag, response);
                        progressDialog.cancel();
                        // On failure, the raw response text is shown as the error.
                        DialogUtils.showErrorMessage(getActivity(), response + "", "Close", null);
                    }
                });
    }

    /**
     * A chat type of exactly "group" (case-sensitive) opens ChatClientActivity with clientid and
     * clientname. Every other type, including an empty one, opens ChatActivity with userid and
     * username, both taken from the same chat id and chat name.
     */
    private MessageListAdapter.OnItemClickListener createClickListener() {
        return new MessageListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MessageItem item) {
                Intent intent;
                if(item.getChatType().equals("group")){
                    intent =new Intent(getActivity(),ChatClientActivity.class);
                    intent.putExtra("clientid",item.getChatId());
                    intent.putExtra("clientname",item.getChatName());
                }else{
                    intent =new Intent(getActivity(),ChatActivity.class);
                    intent.putExtra("userid",item.getChatId());
                    intent.putExtra("username",item.getChatName());
                }
                startActivity(intent);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetch is skipped while the user-visible hint is false; the rows already loaded
        // remain.
        if(getUserVisibleHint()) {
            fetchMessages();
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teknisistatus_list, container, false);

        // The adapter exists only if the layout root is a RecyclerView; fetchMessages calls it
        // without checking.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView;
            recyclerView = (RecyclerView) view;
            if (spanCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
            }
            adapter = new MessageListAdapter(messages, createClickListener());
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new ListDividerDecoration(getActivity()));
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu( Menu menu,  MenuInflater inflater) {
        // Clears any items already in the menu, then inflates a menu with only refresh.
        menu.clear();
        if (menu.findItem(R.id.action_refresh) == null) {
            inflater.inflate(R.menu.menu_refresh, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // Refresh is ignored while the fragment is not user-visible.
                if(getUserVisibleHint()) {
                    fetchMessages();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate( Bundle state) {
        super.onCreate(state);
        // Read once; every fetch posts this user's token.
        user = CommonUtils.getSavedUser(getActivity());
        // Needed so the fragment receives the options-menu callbacks.
        setHasOptionsMenu(true);
    }

    /**
     * A plain holder for one conversation row. As an inner class, each instance also holds a
     * reference to the fragment.
     */
    public class MessageItem{
        String chatId;
        String chatName;
        String chatType;
        int unreadCount;

        public int getUnreadCount() {
            return unreadCount;
        }

        public void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }

        public void setChatId(String id) {
            chatId = id;
        }
        public String getChatId() {
            return chatId;
        }

        public void setChatName(String name) {
            chatName = name;
        }
        public String getChatName() {
            return chatName;
        }

        public void setChatType(String chatType) {
            this.chatType=chatType;
        }

        public String getChatType() {
            return chatType;
        }
    }
}
