/*
 * Shows the saved user's clients in a list and lets the user open a client's details or its chat.
 * onCreate loads the user, and onCreateView binds an adapter to the shared clients list. On resume
 * or refresh, fetchClients clears that list and posts the user's token to one of two endpoints,
 * chosen by the sort direction. The callback closes the progress dialog and passes the body to
 * loadClients, which appends the parsed rows. The fetch uses both user and adapter, so it depends
 * on onCreate and onCreateView having run first.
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

import androidx.core.content.ContextCompat;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.adapter.VendorAdapter;
import com.dalvefen.desktech.object.ClientObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.screen.ChatClientActivity;
import com.dalvefen.desktech.screen.ClientActivity;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;
import com.dalvefen.desktech.view.ListDividerDecoration;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClientListFragment extends Fragment {
    /**
     * A value of 1 or less gives a vertical list and anything larger gives a grid; nothing in this
     * class changes it, so the list stays linear.
     */
    private int spanCount = 1;
    private VendorAdapter adapter;
    private UserObject user;
    /**
     * The adapter holds this same list object, so every clear or add here must be followed by
     * notifyDataSetChanged before the view shows it.
     */
    private ArrayList<ClientItem> clients = new ArrayList<>();
    /**
     * Kept between fetches so a dialog that is still showing is reused, and so both callbacks can
     * close it.
     */
    private ProgressDialog progressDialog;
    private String logTag = "ClientListFragment";
    /**
     * Chooses both the endpoint fetchClients posts to and the sort icon drawn in
     * onPrepareOptionsMenu.
     */
    private boolean ascending=true;

    /**
     * Expects an object with a status and a data array. A status of error_001 prompts a re-login
     * and adds nothing. A status of success appends one ClientItem per entry. Any other status is
     * dropped without a message. If an entry lacks client_id or client_name, getString throws and
     * the catch shows the exception text; entries parsed before that one stay in the list.
     */
    private void loadClients(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if(json.optString("status").equals("error_001")){
                CommonUtils.showReloginDialog(getActivity());
                return;
            }
            if (json.optString("status").equals("success")) {
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject client = data.getJSONObject(i);
                    ClientItem item = new ClientItem();
                    item.setId(client.getString("client_id"));
                    String name = client.getString("client_name");
                    item.setName(name);
                    // When chat_name is absent, the client name is used, so {"client_name":"A"}
                    // gives the chat name "A".
                    item.setChatName(client.optString("chat_name",name));
                    item.setEmail(client.optString("client_email"));
                    clients.add(item);
                }
                // Notified once after the whole batch, rather than once per row.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Appending "" turns a null exception message into the text "null", so a String is
            // always passed.
            DialogUtils.showErrorMessage(getActivity(), e.getMessage() + "", "Close", null);
        }
    }

    private void fetchClients() {
        // Clearing first means rows from an earlier fetch never mix with the new result, because
        // loadClients only appends.
        clients.clear();
        adapter.notifyDataSetChanged();
        // If a dialog is already showing, its text is reset instead of opening a second one on top
        // of it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage("Loading...");
        } else {
            progressDialog = DialogUtils.showProgress(getActivity(), "Loading...", logTag);
        }

        String url ="http://203.0.113.10/rest/client_list";
        // The server does the ordering; no sorting is done on the device.
        if(!ascending){
            url ="http://203.0.113.10/rest/client_list_desc";
        }
        ArrayMap request = new ArrayMap<>();
        // The token is concatenated to a String, so a null token is sent as the text "null".
        request.put("token_id", "" + user.getToken());
        DebugLog.info(logTag, "post: " + url);
        HttpUtils.getInstance().postParams(url, request, logTag,
                new HttpUtils.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DebugLog.info(logTag, "" + response);
                        progressDialog.cancel();
                        loadClients(response);
                    }

                    @Override
                    public void onFailure(String response) {
                        DebugLog.error(logTag, response);
                        progressDialog.cancel();
                        DialogUtils.showErrorMessage(getActivity(), response + "", "Close", null);
                    }
                });
    }

    /**
     * A row tap opens ClientActivity and a chat-button tap opens ChatClientActivity. Both pass the
     * id and the chat name, but under different extra keys, which each receiving screen must read
     * by the same names.
     */
    private VendorAdapter.VendorClickListener createClickListener() {
        return new VendorAdapter.VendorClickListener() {
            @Override
            public void onVendorClick(ClientItem item) {
                Intent intent =new Intent(getActivity(),ClientActivity.class);
                intent.putExtra("clientid",item.getId());
                intent.putExtra("client_chat_name",item.getChatName());
                startActivity(intent);
            }

            @Override
            public void onChatClick(ClientItem item, View button) {
                Intent intent =new Intent(getActivity(),ChatClientActivity.class);
                intent.putExtra("clientid",item.getId());
                intent.putExtra("clientname",item.getChatName());
                startActivity(intent);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fetch only runs while the user-visible hint is true; otherwise the list keeps its
        // current rows.
        if(getUserVisibleHint()) {
            fetchClients();
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teknisistatus_list, container, false);

        // The adapter is created only when the inflated root is a RecyclerView, and fetchClients
        // depends on that adapter.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView;
            recyclerView = (RecyclerView) view;
            if (spanCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
            }
            adapter = new VendorAdapter(clients, createClickListener());
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new ListDividerDecoration(getActivity()));
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu( Menu menu,  MenuInflater inflater) {
        // Clearing first drops any items already in the menu, so only the inflated list menu with
        // refresh and sort is shown.
        menu.clear();
        if (menu.findItem(R.id.action_refresh) == null) {
            inflater.inflate(R.menu.menu_services_list, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu( Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs again after invalidateOptionsMenu, so the icon matches the direction just chosen.
        if (ascending) {
            menu.findItem(R.id.action_sort).setIcon(ContextCompat.getDrawable(getActivity(),R.drawable.ic_sort_ascending));
        } else {
            menu.findItem(R.id.action_sort).setIcon(ContextCompat.getDrawable(getActivity(),R.drawable.ic_sort_decending));
        }
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // Refresh respects the visibility hint, but sort below refetches regardless.
                if(getUserVisibleHint()) {
                    fetchClients();
                }
                break;
            case R.id.action_sort:
                // The flag is flipped before invalidating and refetching, so both the new icon and
                // the URL use the new direction.
                ascending=!ascending;
                Objects.requireNonNull(getActivity()).invalidateOptionsMenu();
                fetchClients();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate( Bundle state) {
        super.onCreate(state);
        // The user is read once here; each later fetch sends this object's token.
        user = CommonUtils.getSavedUser(getActivity());
        // Without this, the fragment's options-menu callbacks are not invoked.
        setHasOptionsMenu(true);
    }

    /**
     * Adds a chat name to a client row. Because this is an inner class, each instance also keeps a
     * reference to the fragment.
     */
    public class ClientItem extends ClientObject{
        String chatName;

        public String getChatName() {
            return chatName;
        }
        public void setChatName(String chatname) {
            chatName = chatname;
        }
    }
}
