/*
 * Lists pending tickets for the signed-in user. Column 2 loads the older pending list and any
 * other value the current one, with tech managers sent to their own endpoints. parseTicket turns
 * each entry of the JSON reply into a PendingTicket, which adds a pending date to the common
 * ticket fields; the list feeds a PendingTicketAdapter and an optional count listener. Loading
 * starts on resume while the fragment is marked visible, from the refresh item, or via reload(),
 * and needs the adapter from onCreateView and the user from onActivityCreated. Tapping a row only
 * opens the detail screen.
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
import com.dalvefen.desktech.adapter.PendingTicketAdapter;
import com.dalvefen.desktech.object.TeknisiObject;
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

public class TicketPendingListFragment extends Fragment
        implements PendingTicketAdapter.TicketClickListener {

    /**
     * Selects the old pending list when 2 and the current one otherwise, and is echoed as the
     * status value in count reports; it is not posted to the server.
     */
    private int columnCount = 1;
    private String tag = "TicketInProcessListFragment";

    private PendingTicketAdapter adapter;
    private PendingCountListener countListener;
    private UserObject user;

    /**
     * Refilled in place on each parse and handed to the adapter once in onCreateView.
     */
    private List<PendingTicket> items = new ArrayList<>();
    private Unbinder unbinder;
    /**
     * Bound in onCreateView and nulled on unbind, so callbacks after onDestroyView may find it
     * null.
     */
    @BindView(R.id.progress) ProgressBar progressBar;

    public static TicketPendingListFragment newInstance(int columnCount) {
        TicketPendingListFragment fragment = new TicketPendingListFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The bar is shown without a guard, so this must run while the view is bound.
     */
    private void fetchItems() {
        progressBar.setVisibility(View.VISIBLE);

        String url = "http://203.0.113.10/rest/listpending_tek_current";
        if(columnCount == 2){
            url = "http://203.0.113.10/rest/listpending_tek_old";
        }

        // Tech managers get manager endpoints for both periods; supervisors and technicians use
        // the technician ones. Example: a tech manager on column 2 ends up on the manager old
        // list.
        if(user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)){
            url = "http://203.0.113.10/rest/listpending_tekmgr_current";
            if(columnCount == 2){
                url = "http://203.0.113.10/rest/listpending_tekmgr_old";
            }
        }

        // Only the token and user agent are posted; the period is chosen by the endpoint.
        ArrayMap map = new ArrayMap<>();
        map.put("token_id",""+CommonUtils.getSavedUser(getActivity()).getToken());
        map.put("user_agent",System.getProperty("http.agent"));
        DebugLog.info(tag,"post: "+url);
        HttpUtils.getInstance().postParams(url, map, tag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String msg) {
                DebugLog.info(tag,""+msg);
                parseItems(msg);
                // The reply can come after onDestroyView has unbound the bar, hence the null
                // check.
                if(progressBar != null){
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) {
                DebugLog.error(tag,msg);
                if(progressBar != null){
                    progressBar.setVisibility(View.GONE);
                }
                // Failure keeps the previous items and re-reports their counts.
                updateUnreadCounts();
            }
        });
    }

    /**
     * Clears first so a failed parse shows an empty list; a status of error_001 stops here with an
     * empty view and counts, and opens the relogin dialog.
     */
    private void parseItems(String msg) {
        items.clear();
        try {
            JSONObject response = new JSONObject(msg);
            String resMsg = response.optString("status");
            if(resMsg.equals("error_001")){
                adapter.notifyDataSetChanged();
                updateUnreadCounts();
                CommonUtils.showReloginDialog(getActivity());
                return;
            }

            // parseTicket returns null for a bad ticket, which is skipped, but a missing data
            // array or a non-object entry throws to the outer catch, keeping the items added
            // before it.
            JSONArray data = response.getJSONArray("data");
            for (int i=0;i<data.length();i++){
                JSONObject json = data.getJSONObject(i);
                PendingTicket item = parseTicket(user, json);
                // Logs each ticket id with its raw progress array, even for entries parseTicket
                // rejected.
                DebugLog.info(tag,"Tiket id: "+json.optString("ticket_id")
                        +"|"
                        +json.optJSONArray("progress"));
                if(item!=null){
                    items.add(item);
                }
            }
        } catch (Exception e) {
            DebugLog.error(tag,e.toString());
        }
        adapter.notifyDataSetChanged();

        updateUnreadCounts();
    }

    private void updateUnreadCounts() {
        if(countListener != null){
            if(items.size() == 0){
                countListener.updateCounts(columnCount,0,items.size());
            }
            // Counts entries whose read flag for the viewer's role is 0. Example: a supervisor
            // with super_read values 0, 0, 1 reports (columnCount, 2, 3); an unlisted role returns
            // before any report.
            int unreadCount = 0;
            if(user.getRole().equals(AppConstants.ROLE_TECHNICIAN)){
                for (TicketObject t: items) {
                    if(t.getTeknisi_read() == 0){
                        unreadCount++;
                    }
                }
            }else if(user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)){
                for (TicketObject t: items) {
                    if(t.getTekmgr_read() == 0){
                        unreadCount++;
                    }
                }
            }else if(user.getRole().equals(AppConstants.ROLE_SUPERVISOR)){
                for (TicketObject t: items) {
                    if(t.getSuper_read() == 0){
                        unreadCount++;
                    }
                }
            }else{
                return;
            }

            countListener.updateCounts(columnCount,unreadCount,items.size());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Prevents count reports to a detached host; the listener must be set again after
        // reattaching.
        countListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only while the user-visible hint is set; otherwise it waits for reload(), the
        // refresh item or a later visible resume.
        if(getUserVisibleHint()) {
            DebugLog.info(tag,"VISIBLE");
            //this fragment is visible now
            fetchItems();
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

        adapter = new PendingTicketAdapter(items, this);

        // Set the adapter
        Context context = view.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity()));
        return view;
    }

    /**
     * Copies the entry's fields into a PendingTicket and an attached TeknisiObject. Absent keys
     * become an empty string through optString and 0 through optInt unless a default is given. The
     * ticket is dropped, with the error logged and null returned, if status or ticket_progress_id
     * is not an integer or if progress or files is not an array. Example: an entry without files
     * makes optJSONArray return null, its toString throws, and parseItems skips the entry.
     */
    public PendingTicket parseTicket(UserObject user, JSONObject json) {

        PendingTicket ticket = new PendingTicket();
        try{
            ticket.setTicketid(json.optString("ticket_id"));
            ticket.setPriority(json.optString("priority"));
            // parseInt throws on an empty or non-numeric status, which discards the whole ticket.
            ticket.setStatus(Integer.parseInt(json.optString("status")));
            ticket.setCreated_date(json.optString("created_date"));
            ticket.setVendor_name(json.optString("vendor_name"));
            ticket.setService_name(json.optString("service_name"));
            ticket.setProblem_name(json.optString("problem_name"));
            ticket.setTech_id(json.optString("tech_id"));
            ticket.setTech_name(json.optString("tech_name"));
            ticket.setTech_email(json.optString("tech_email"));
            ticket.setTech_phone(json.optString("tech_phone"));
            ticket.setTech_status(json.optString("status_tech"));
            ticket.setDescription(json.optString("description"));
            ticket.setProgress(json.getJSONArray("progress").toString());
            ticket.setFiles(json.optJSONArray("files").toString());

            ticket.setBy_user_id(json.optString("user_id"));
            ticket.setBy_user_name(json.optString("user_name"));
            ticket.setBy_user_email(json.optString("user_email"));
            ticket.setBy_user_phone(json.optString("user_phone"));
            ticket.setBy_user_status(json.optString("user_status"));

            //flags
            ticket.setUser_read(json.optInt("user_read"));
            ticket.setUsermgr_read(json.optInt("usermgr_read"));
            ticket.setTeknisi_read(json.optInt("teknisi_read"));
            ticket.setTekmgr_read(json.optInt("tekmgr_read"));
            ticket.setSuper_read(json.optInt("super_read"));
            ticket.setTeknisi_read_process(json.optInt("teknisi_read_process"));
            ticket.setTekmgr_read_process(json.optInt("tekmgr_read_process"));
            ticket.setSuper_read_process(json.optInt("super_read_process"));

            //for the technician manager only
            if(user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)){
                try{
                    ticket.setTech_available(json.optJSONArray("service_teknisi").toString());
                }catch (Exception e){}
            }

            // Technician details come from the same flat entry, not from a nested object.
            TeknisiObject technician = new TeknisiObject();
            technician.setTech_id(json.optString("tech_id"));
            technician.setTech_name(json.optString("tech_name"));
            technician.setTech_email(json.optString("tech_email"));
            technician.setTech_phone(json.optString("tech_phone"));
            technician.setTech_status(json.optString("status_tech"));
            technician.setBirthdate(json.optString("birthdate"));
            technician.setGender(json.optString("gender"));
            technician.setTech_file(json.optString("tech_file"));
            technician.setVendor_name(json.optString("vendor_name"));
            // A missing job is stored as a dash.
            technician.setJob(json.optString("tech_job", "-"));
            technician.setVendor_parent_name(json.optString("vendor_parent_name"));
            technician.setLayananstr(null);

            ticket.setWork_type(json.optString("work_type"));
            ticket.setCause(json.optString("cause"));
            ticket.setSolution(json.optString("solution"));
            ticket.setNotes(json.optString("notes"));
            ticket.setTarget_end_date(json.optString("target_end_date"));
            ticket.setProblem_limit_hours(json.optInt("problem_limit_hours"));
            ticket.setDurasi(json.optString("durasi"));
            ticket.setTicketDuration(json.optString("durasi_ticket"));
            ticket.setTarget_info(json.optString("target_info"));
            ticket.setOverdue_info(json.optString("overdue_info"));
            ticket.setOverdue(json.optInt("overdue"));
            ticket.setVisit_schedule(json.optString("visit_schedule"));
            ticket.setVisit_go_time(json.optString("visit_go_time"));
            ticket.setVisit_arrived_time(json.optString("visit_arrived_time"));
            ticket.setStart_repair(json.optString("start_repair"));
            ticket.setStart_repair_1(json.optString("start_repair_1"));

            ticket.setEnd_repair(json.optString("end_repair"));
            // As with status, a missing or non-numeric progress id discards the ticket.
            ticket.setTicket_progressid(Integer.parseInt(json.optString("ticket_progress_id")));
            ticket.setTicket_progress(json.optString("ticket_progress"));

            ticket.setTeknisiObject(technician);

            ticket.setRemote_schedule(json.optString("remote_schedule"));

            ticket.setClient_name(json.optString("client_name"));

            // tech_files, docs and tech_docs fall back to an empty JSON array string when absent,
            // so readers get a parseable array string.
            ticket.setFiles_tech((json.optJSONArray("tech_files") != null ? json.optJSONArray("tech_files").toString() : "[]"));

            ticket.setGps(json.optString("location"));
            ticket.setClient_id(json.optString("client_id"));

            ticket.setService_id(json.optString("service_id"));

            // Absent pending item, workaround and pending date stay null rather than empty.
            ticket.setPending_item(json.optString("pending_item", null));
            ticket.setWorkaround(json.optString("workaround", null));

            ticket.setDoc_user((json.optJSONArray("docs") == null ? "[]" : json.optJSONArray("docs").toString()));
            ticket.setDoc_tech((json.optJSONArray("tech_docs") != null ?  json.optJSONArray("tech_docs").toString() : "[]"));

            ticket.setPendingDate(json.optString("pending_date", null));
            // problem_type defaults to 1 and ref_ticket_id to a dash when missing.
            ticket.setProblem_type(json.optInt("problem_type", 1));
            ticket.setRef_ticket(json.optString("ref_ticket_id", "-"));
        }catch (Exception e){
            DebugLog.error(tag,"Error: "+e.toString());
            return null;
        }

        return ticket;
    }

    /**
     * Adds the pending date to the shared ticket fields; as an inner class its instances are made
     * through this fragment, as parseTicket does.
     */
    public class PendingTicket extends TicketObject {
        String pendingDate;

        public String getPendingDate() {
            return pendingDate;
        }

        public void setPendingDate(String pendingDate) {
            this.pendingDate = pendingDate;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the refresh item only if the menu does not already hold one, avoiding duplicates
        // when fragments share a menu.
        if (menu.findItem(R.id.action_refresh) == null) {
            inflater.inflate(R.menu.menu_refresh, menu);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refetches but returns the base result, so the item isn't reported as consumed here.
        if (item.getItemId() == R.id.action_refresh) {
            fetchItems();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Opens the detail screen by ticket id without touching read flags, so counts change only
     * after a refetch.
     */
    @Override
    public void onTicketClick(PendingTicket ticket) {

        Intent intent = new Intent(getActivity(), DetailTicketActivity.class);
        intent.putExtra("ticketid", ticket.getTicketid());
        startActivity(intent);
    }

    public interface PendingCountListener{
        void updateCounts(int status, int unreadCount, int totalCount);
    }

    public void setCountListener(PendingCountListener listener){
        countListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The role that picks endpoints and read flags comes from the saved user, loaded after
        // onCreateView.
        user = CommonUtils.getSavedUser(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A bundle without the key gives 0, which selects the current list.
            columnCount = getArguments().getInt("column-count");
        }
        setHasOptionsMenu(true);
    }

    /**
     * Lets callers check that the user is loaded before calling reload().
     */
    public boolean hasUser() {
        return user != null;
    }

    public void reload() {
        fetchItems();
    }
}
