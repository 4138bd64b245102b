/*
 * Loads the signed-in user's tickets once, on a short delay after the views are set up, and
 * filters them as the user types. fetchTickets picks the endpoint by role and hands a success
 * reply to handleResponse. handleResponse appends the parsed tickets to tickets and copies them
 * all into filteredTickets, the list the adapter holds. filterTickets rebuilds filteredTickets in
 * place from a case-insensitive match across eleven ticket fields, and tapping a ticket opens its
 * detail screen.
 */
package com.dalvefen.desktech.screen;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.adapter.TicketListAdapter;
import com.dalvefen.desktech.object.TicketObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.HttpUtils;
import com.dalvefen.desktech.view.ListDividerDecoration;
import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchTicketActivity extends AppCompatActivity implements TicketListAdapter.TicketClickListener {

    private TicketListAdapter adapter;
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private UserObject user;

    private String tag = "SearchTicketActivity";
    private List<TicketObject> tickets = new ArrayList<>();
    private List<TicketObject> filteredTickets = new ArrayList<>();

    /**
     * Any status other than success is passed to handleReloginError with that status. Parsed
     * tickets are appended without clearing tickets first; fetchTickets only sends a request while
     * that list is empty.
     */
    private void handleResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);

            String status = object.optString("status");
            if (status.equals("success")) {

                JSONArray array = object.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    TicketObject ticket = CommonUtils.ticketFromJson(user, jsonObject);
                    if (ticket != null) {
                        tickets.add(ticket);
                    }
                }

                filteredTickets.clear();
                filteredTickets.addAll(tickets);
                adapter.notifyDataSetChanged();
            } else {
                status = object.getString("status");
                CommonUtils.handleReloginError(this, status);
            }
        }
        catch (Exception e) {
            DebugLog.error(tag, e.toString());
        }
    }

    /**
     * Keeps a ticket when any of its eleven fields contains the lowercased text. For example,
     * "VPN" becomes "vpn" and keeps a ticket whose cause reads "VPN timeout". Pending item and
     * workaround count as empty when null, while the other fields are lowercased directly.
     */
    private void filterTickets(List<TicketObject> tickets, String text) {

        text = text.toLowerCase();
        filteredTickets.clear();

        for (TicketObject ticket: tickets) {
            String id = ticket.getTicketid().toLowerCase();
            String description = ticket.getDescription().toLowerCase();
            String vendorName = ticket.getVendor_name().toLowerCase();
            String problemName = ticket.getProblem_name().toLowerCase();
            String techName = ticket.getTech_name().toLowerCase();
            String serviceName = ticket.getService_name().toLowerCase();
            String notes = ticket.getNotes().toLowerCase();
            String cause = ticket.getCause().toLowerCase();
            String solution = ticket.getSolution().toLowerCase();
            String pending_item = ticket.getPending_item() == null ? "" : ticket.getPending_item().toLowerCase();
            String workaround = ticket.getWorkaround() == null ? "" : ticket.getWorkaround().toLowerCase();

            if ( id.contains(text) || description.contains(text) ||
                    vendorName.contains(text) || problemName.contains(text)
                    || cause.contains(text) || solution.contains(text)|| notes.contains(text)
                    || techName.contains(text) || serviceName.contains(text)
                    || pending_item.contains(text) || workaround.contains(text)) {
                filteredTickets.add(ticket);
            }
        }
        adapter.notifyDataSetChanged();
    }


    private void fetchTickets() {

        // A non-empty list means tickets were already loaded in this activity, so no request is
        // sent.
        if (tickets.size() > 0) return;

        String url = "http://203.0.113.10/rest/caritiketteknisi";
        // Tech managers and supervisors each get their own endpoint, and every other role uses the
        // base one.
        if (user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)) {
            url = "http://203.0.113.10/rest/caritiketteknisi_mgr";
        } else if (user.getRole().equals(AppConstants.ROLE_SUPERVISOR))  {
            url = "http://203.0.113.10/rest/caritiketteknisi_spr";
        }

        ArrayMap params = new ArrayMap<String, String>();
        params.put("token_id", "" + CommonUtils.getSavedUser(this).getToken());
        params.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(tag, "post: " + url);

        HttpUtils.getInstance().postParams(url, params, tag,
                new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(tag, "" + response);
                handleResponse(response);
            }

            @Override
            public void onFailure(String error) {
                DebugLog.error(tag, error);
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);
    }

    private void setupViews() {
        searchView.setOnQueryTextListener(createQueryListener());
        searchView.setIconifiedByDefault(false);
        adapter = new TicketListAdapter(filteredTickets, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(this));
        // The first fetch runs 200 ms later on the thread that created the Handler, which is the
        // main thread when called from onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchTickets();
            }
        }, 200);
    }

    /**
     * Filtering starts at two characters, and an empty box restores all tickets. A single
     * character matches neither branch, so typing "a" keeps the previous list while "ab" filters.
     */
    private SearchView.OnQueryTextListener createQueryListener() {
        return new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                DebugLog.info(tag, "newText: " + s);
                if (s.length() > 1){
                    filterTickets(tickets, s);
                }
                if (s.equals("")){
                    filteredTickets.clear();
                    filteredTickets.addAll(tickets);
                    adapter.notifyDataSetChanged();
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        };
    }

    @Override
    public void onTicketClick(TicketObject ticket) {
        Intent intent = new Intent(SearchTicketActivity.this, DetailTicketActivity.class);
        intent.putExtra("ticket", ticket);
        startActivity(intent);
    }

    /**
     * ButterKnife.bind has to come before setupToolbar and setupViews. The user is loaded first
     * because the delayed fetchTickets reads its role.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_ticket);
        ButterKnife.bind(this);

        user = CommonUtils.getSavedUser(this);

        setupToolbar();
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
