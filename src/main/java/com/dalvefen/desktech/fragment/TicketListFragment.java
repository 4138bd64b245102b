/*
 * Shows one status column of tickets for the signed-in user. It posts the saved token and the
 * column number to an endpoint chosen by the user's role, parses the JSON reply into the tickets
 * list handed to the adapter, and reports unread and total counts to an optional listener. Loading
 * starts in onResume when the fragment is marked visible, from the refresh menu item, or from
 * reload(). The lifecycle order matters: onCreateView builds the adapter and binds the progress
 * bar, and onActivityCreated loads the user; a fetch needs both. Opening a ticket marks it read
 * for the user's role and starts the detail screen.
 */
package com.dalvefen.desktech.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.adapter.TicketListAdapter;
import com.dalvefen.desktech.object.TicketObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.screen.DetailTicketActivity;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.HttpUtils;
import com.dalvefen.desktech.view.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketListFragment extends Fragment
        implements TicketListAdapter.TicketClickListener {

    /**
     * Status number this list shows, read from the column-count argument in onCreate. It is sent
     * as the status parameter and passed back as the first value of each count report.
     */
    private int columnCount = 1;
    private String tag = "TicketListFragment";

    private TicketListAdapter adapter;
    private TicketCountListener countListener;
    private UserObject user;

    /**
     * Cleared and refilled in place, never reassigned, and the adapter is notified after each
     * refill.
     */
    private List<TicketObject> tickets = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * Bound by ButterKnife in onCreateView and set to null on unbind, so network callbacks
     * arriving after onDestroyView may find it null.
     */
    @BindView(R.id.progress) ProgressBar progressBar;

    /**
     * Stores the column number in the arguments bundle, which the framework keeps across
     * recreation; onCreate reads it back.
     */
    public static TicketListFragment newInstance(int columnCount) {
        TicketListFragment fragment = new TicketListFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires user to be loaded by onActivityCreated, since the role picks the endpoint. The
     * progress bar may be unbound when this runs through reload(), hence the swallowed exception.
     */
    private void fetchTickets() {
        try {
            progressBar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
        String url = "http://203.0.113.10/rest/progrestiketteknisi";
        // Tech managers and supervisors get their own endpoints; every other role keeps the
        // default one set above.
        if(user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)){
            url = "http://203.0.113.10/rest/progrestiketteknisi_mgr";
        }else if(user.getRole().equals(AppConstants.ROLE_SUPERVISOR)){
            url = "http://203.0.113.10/rest/progrestiketteknisi_spr";
        }

        ArrayMap map = new ArrayMap<>();
        // The token is read from the stored user on each fetch, not from the user field.
        map.put("token_id",""+CommonUtils.getSavedUser(getActivity()).getToken());
        map.put("status",""+columnCount);
        map.put("user_agent",System.getProperty("http.agent"));
        DebugLog.info(tag,"post: "+url);
        // On success the list is replaced and the bar hidden; hiding is guarded because the view
        // may be gone by the time the reply arrives.
        HttpUtils.getInstance().postParams(url, map, tag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String msg) {
                DebugLog.info(tag,""+msg);
                parseTickets(msg);
                try {
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(String msg) {
                DebugLog.error(tag,msg);
                try {
                    progressBar.setVisibility(View.GONE);
                } catch (Exception e) {
                }
                // A failed request leaves the previous tickets in place and re-reports counts from
                // them.
                updateUnreadCounts();
            }
        });
    }

    /**
     * Clears first, so any parse failure leaves an empty list rather than stale data. A status of
     * error_001 stops parsing, refreshes the now-empty view and counts, and shows the relogin
     * dialog.
     */
    private void parseTickets(String msg) {
        tickets.clear();
        try {
            JSONObject response = new JSONObject(msg);
            String resMsg = response.optString("status");
            if(resMsg.equals("error_001")){
                adapter.notifyDataSetChanged();
                updateUnreadCounts();
                CommonUtils.showReloginDialog(getActivity());
                return;
            }

            // A missing data array throws into the outer catch, again leaving the list empty.
            JSONArray data = response.getJSONArray("data");
            for (int i=0;i<data.length();i++){
                // Each entry is parsed on its own, so one malformed ticket is logged and skipped
                // without dropping the rest; null results from ticketFromJson are skipped too.
                try {
                    JSONObject ticketJson = data.getJSONObject(i);
                    TicketObject ticket = CommonUtils.ticketFromJson(user, ticketJson);
                    if(ticket!=null){
                        tickets.add(ticket);
                    }
                } catch (Exception e) {
                    DebugLog.info(tag,e.toString());
                }
            }
        } catch (Exception e) {
            DebugLog.error(tag,e.toString());
        }
        // Reached after both the normal and the failed parse; needs the adapter created in
        // onCreateView.
        adapter.notifyDataSetChanged();

        updateUnreadCounts();
    }

    /**
     * Unread means the read flag for the viewer's role is 0. Example: a technician with three
     * tickets whose teknisi_read values are 0, 1, 0 reports (columnCount, 2, 3). An empty list
     * reports zeros for any role; a non-empty list with an unlisted role sends nothing.
     */
    private void updateUnreadCounts() {
        if(countListener != null){
            if(tickets.size() == 0){
                countListener.updateCounts(columnCount,0,0);
            }else {
                int unreadCount = 0;
                if(user.getRole().equals(AppConstants.ROLE_TECHNICIAN)){
                    for (TicketObject t: tickets) {
                        if(t.getTeknisi_read() == 0){
                            unreadCount++;
                        }
                    }
                }else if(user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)){
                    for (TicketObject t: tickets) {
                        if(t.getTekmgr_read() == 0){
                            unreadCount++;
                        }
                    }
                }else if(user.getRole().equals(AppConstants.ROLE_SUPERVISOR)){
                    for (TicketObject t: tickets) {
                        if(t.getSuper_read() == 0){
                            unreadCount++;
                        }
                    }
                }else{
                    return;
                }
                countListener.updateCounts(columnCount,unreadCount,tickets.size());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the progress bar binding; the tickets list survives and is handed to the adapter
        // built with the next view.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops count reports reaching a host that no longer holds this fragment; setCountListener
        // must be called again after reattaching.
        countListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.info(tag,"onResume");
        // Fetches only while the user-visible hint is set; a fragment the host marks hidden skips
        // the fetch until reload(), the refresh item or a later visible resume.
        if(getUserVisibleHint()) {
            DebugLog.info(tag,"VISIBLE");
            //this fragment is visible now
            fetchTickets();
        }else{
            DebugLog.info(tag,"NOT VISIBLE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticketobject_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        RecyclerView recyclerView = view.findViewById(R.id.list);

        adapter = new TicketListAdapter(tickets, this);

        // Set the adapter
        Context context = view.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity()));
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the refresh item only if the menu does not already hold one, so several fragments
        // sharing a menu don't duplicate it.
        if (menu.findItem(R.id.action_refresh) == null) {
            inflater.inflate(R.menu.menu_refresh, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public interface TicketCountListener{
        void updateCounts(int status, int unreadCount, int totalCount);
    }

    public void setCountListener(TicketCountListener listener){
        countListener = listener;
    }

    @Override
    public void onTicketClick(TicketObject ticket) {

        //update read count
        int index = tickets.indexOf(ticket);
        // Sets only the flag for the viewer's role, the same flag updateUnreadCounts checks.
        if(user.getRole().equals(AppConstants.ROLE_TECHNICIAN)){
            ticket.setTeknisi_read(1);
        }else if(user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)){
            ticket.setTekmgr_read(1);
        }else if(user.getRole().equals(AppConstants.ROLE_SUPERVISOR)){
            ticket.setSuper_read(1);
        }
        tickets.set(index, ticket);

        // Resets the detail screen's close-on-resume state before opening it.
        DetailTicketActivity.setCloseOnResume((TicketObject) null, false);
        Intent intent = new Intent(getActivity(), DetailTicketActivity.class);
        intent.putExtra("ticketid", ticket.getTicketid());
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The role used by fetching, parsing and counting comes from the saved user, loaded here
        // after onCreateView has run.
        user = CommonUtils.getSavedUser(getActivity());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Refresh refetches, but the base result is returned, so the item isn't reported as
        // consumed here.
        if (item.getItemId() == R.id.action_refresh) {
            fetchTickets();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.info(tag,"onCreate");
        if (getArguments() != null) {
            // A bundle without the key gives 0 from getInt, not the default of 1.
            columnCount = getArguments().getInt("column-count");
        }
        setHasOptionsMenu(true);
    }

    /**
     * Lets callers check that onActivityCreated has loaded the user before calling reload().
     */
    public boolean hasUser() {
        return user != null;
    }

    public void reload() {
        fetchTickets();
    }
}
