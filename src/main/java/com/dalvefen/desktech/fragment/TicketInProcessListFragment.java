/*
 * Shows the signed-in user's in-process tickets in a RecyclerView, fetched by POST from a list
 * endpoint picked by columnCount and by whether the role is tech manager. Row button taps reach
 * the item action listener, which tells them apart by view tag and passes each through a
 * confirmation dialog to a POST helper. On a success response the helper stamps the ticket locally
 * and redraws it, or, for a work-type change, reloads the whole list. The tickets list is shared
 * with the adapter and changed in place, followed by notifyDataSetChanged. After each parse,
 * unread and total counts go to the TicketCountListener. user is set in onActivityCreated and must
 * be present before loadTickets runs, since its role is read without a null check.
 */
package com.dalvefen.desktech.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.adapter.InProgressTicketAdapter;
import com.dalvefen.desktech.object.TicketObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.screen.JobFinishActivity;
import com.dalvefen.desktech.screen.ProsesRemoteActivity;
import com.dalvefen.desktech.screen.ProsesVisitActivity;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;
import com.dalvefen.desktech.view.ListDividerDecoration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also acts as the adapter's row click listener, so tapping a row body opens the detail screen
 * through onTicketClicked.
 */
public class TicketInProcessListFragment extends Fragment implements InProgressTicketAdapter.OnTicketClickListener{

    private Unbinder unbinder;
    /**
     * Bound in onCreateView and set to null by unbind in onDestroyView, which is why the
     * loadTickets callbacks check it for null.
     */
    @BindView(R.id.progress) ProgressBar progressBar;

    /**
     * Read from the "column-count" argument and defaults to 1 without one. It does not size a
     * grid: 2 selects the visit list, anything else the remote list, and it is reported to the
     * listener as tabIndex.
     */
    private int columnCount = 1;
    private InProgressTicketAdapter adapter;
    private String logTag = "TicketInProcessListFragment";
    /**
     * The same instance is handed to the adapter in onCreateView, so it is only cleared and
     * refilled, never reassigned.
     */
    private List<TicketObject> tickets = new ArrayList<>();
    /**
     * Set by the host through setListener and cleared in onDetach; updateCounts does nothing while
     * it is null.
     */
    private TicketCountListener listener;
    private UserObject user;
    /**
     * Shared by every submit helper; each call overwrites it, and a callback cancels whichever
     * dialog the field holds when the response arrives.
     */
    private ProgressDialog progressDialog;

    /**
     * type is the index picked in the work-type dialog: 0 for remote and 1 for visit. With which =
     * 1, the visit endpoint is posted to and work_type becomes "VISIT". On success it sets
     * progress id 4 and reloads the full list instead of replacing the single row.
     */
    private void submitTicketType(TicketObject ticket, int type){
        progressDialog = DialogUtils.showProgress(getActivity(),"Submiting...",logTag);
        String url = type == 1 ? "http://203.0.113.10/rest/visitteknisi" : "http://203.0.113.10/rest/remoteteknisi";

        ArrayMap paramMap = new ArrayMap<>();
        paramMap.put("token_id",user.getToken()+"");
        paramMap.put("ticket_id",ticket.getTicketid()+"");
        paramMap.put("user_agent", System.getProperty("http.agent"));
        DebugLog.info(logTag, "post: " + url);
        HttpUtils.getInstance().postParams(url,
                paramMap,
                logTag, new HttpUtils.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DebugLog.info(logTag,""+response);
                        progressDialog.cancel();
                        if(CommonUtils.isSuccessResponse(response)){
                            ticket.setTicket_progressid(4);
                            ticket.setWork_type(type == 0 ? "REMOTE":"VISIT");
                            loadTickets();
                        }
                        else{
                            Toast.makeText(getActivity(), getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        DebugLog.error(logTag,error);
                        progressDialog.cancel();
                        Toast.makeText(getActivity(), getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * jadwal is the text typed into the row's EditText, expected as "yyyy-MM-dd HH:mm". The remote
     * endpoint is used only when work_type equals WORK_TYPE_REMOTE; any other value goes to the
     * visit endpoint.
     */
    private void saveSchedule(TicketObject ticket, String jadwal){
        progressDialog = DialogUtils.showProgress(getActivity(),"Saving...",logTag);
        String url;
        if(ticket.getWork_type().equals(AppConstants.WORK_TYPE_REMOTE))
            url = "http://203.0.113.10/rest/jadwalremoteteknisi";
        else
            url = "http://203.0.113.10/rest/jadwalvisitteknisi";

        ArrayMap paramMap = new ArrayMap<>();
        paramMap.put("token_id",user.getToken()+"");
        paramMap.put("ticket_id",ticket.getTicketid()+"");
        paramMap.put("jadwal",jadwal +"");
        paramMap.put("user_agent", System.getProperty("http.agent"));
        DebugLog.info(logTag, "post: " + url);
        HttpUtils.getInstance().postParams(url,
                paramMap,
                logTag, new HttpUtils.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DebugLog.info(logTag,""+response);
                        progressDialog.cancel();
                        if(CommonUtils.isSuccessResponse(response)){
                            // The typed "yyyy-MM-dd HH:mm" text is rewritten as
                            // "yyyy-MM-dd'T'HH:mm:ss.SSS", with seconds and milliseconds set to
                            // zero. If parsing fails, date keeps the current time, so the row
                            // shows the moment of saving instead.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                            Date date = new Date();
                            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            try{
                                date = inputFormat.parse(jadwal);
                            }
                            catch (ParseException e){
                                e.printStackTrace();
                            }

                            //Setting the Date to Ticket
                            String output =  sdf.format(date);
                            // A VISIT ticket stores the value as visit_schedule, and every other
                            // work type stores it as remote_schedule.
                            if(ticket.getWork_type().equals(AppConstants.WORK_TYPE_VISIT))
                                ticket.setVisit_schedule(output);
                            else
                                ticket.setRemote_schedule(output);

                            replaceTicket(ticket);
                        }
                        else{
                            Toast.makeText(getActivity(), getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        DebugLog.error(logTag,error);
                        progressDialog.cancel();
                        Toast.makeText(getActivity(), getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Captures the type index from the work-type list so it survives into the confirmation dialog,
     * whose own which argument identifies the button pressed, not the list item.
     */
    private DialogInterface.OnClickListener createTypeClickListener(final TicketObject ticket, final int type){
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitTicketType(ticket,type);
            }
        };
    }

    /**
     * Posts to the arrival endpoint. On success it records the device's current time, not a time
     * from the server, as visit_arrived_time and redraws the list.
     */
    private void markArrived(final TicketObject ticket){
        progressDialog = DialogUtils.showProgress(getActivity(),"Saving...",logTag);
        ArrayMap paramMap = new ArrayMap<>();
        paramMap.put("token_id",user.getToken()+"");
        paramMap.put("ticket_id",ticket.getTicketid()+"");
        paramMap.put("user_agent", System.getProperty("http.agent"));
        DebugLog.info(logTag, "post: " + "http://203.0.113.10/rest/datangvisitteknisi");
        HttpUtils.getInstance().postParams("http://203.0.113.10/rest/datangvisitteknisi",
                paramMap,
                logTag, new HttpUtils.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DebugLog.info(logTag,""+response);
                        progressDialog.cancel();
                        if(CommonUtils.isSuccessResponse(response)){
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                            String visitTime = sdf.format(new Date());
                            ticket.setVisit_arrived_time(visitTime);
                            replaceTicket(ticket);
                        }
                        else{
                            Toast.makeText(getActivity(), getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        DebugLog.error(logTag,error);
                        progressDialog.cancel();
                        Toast.makeText(getActivity(), getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Clears the list first, so a failed parse leaves it empty or holding only the items added
     * before the exception. Entries for which ticketFromJson returns null are skipped. Every path
     * ends with a redraw and updated counts.
     */
    private void parseTickets(String responseJSON){
        tickets.clear();
        try {
            JSONObject responseJsonObject = new JSONObject(responseJSON);
            String status = responseJsonObject.optString("status");

            // "error_001" is handled as an expired session: the now-empty list is shown and
            // counted, then the relogin dialog appears before returning.
            if (status.equals("error_001")) {
                adapter.notifyDataSetChanged();
                updateCounts();
                CommonUtils.showReloginDialog(getActivity());
                return;
            } else {
                // getJSONArray throws when "data" is missing; the catch below logs it and falls
                // through to the redraw.
                JSONArray dataArray = responseJsonObject.getJSONArray("data");
                for (int z = 0; z < dataArray.length(); z++) {
                    JSONObject dataObj = dataArray.getJSONObject(z);
                    TicketObject ticket = CommonUtils.ticketFromJson(user,dataObj);
                    DebugLog.info(logTag,"Tiket id: " + dataObj.optString("ticket_id") + "|" + dataObj.optJSONArray("progress"));
                    if(ticket != null)
                        tickets.add(ticket);
                }
            }
        }
        catch (Exception e){
            DebugLog.error(logTag,""+e.toString());
        }
        // Runs after both a successful parse and a caught exception, so the adapter and counts
        // always match the list.
        adapter.notifyDataSetChanged();
        updateCounts();
    }

    /**
     * The endpoint depends on work type: only VISIT uses the visit start endpoint, and everything
     * else uses the remote one.
     */
    private void startRepair(final TicketObject ticket){
        progressDialog = DialogUtils.showProgress(getActivity(),"Loading...",logTag);
        String url;
        if(ticket.getWork_type().equals(AppConstants.WORK_TYPE_VISIT))
            url = "http://203.0.113.10/rest/mulaivisitteknisi";
        else
            url = "http://203.0.113.10/rest/mulairemoteteknisi";

        ArrayMap paramMap = new ArrayMap<>();
        paramMap.put("token_id",user.getToken()+"");
        paramMap.put("ticket_id",ticket.getTicketid()+"");
        paramMap.put("user_agent", System.getProperty("http.agent"));
        DebugLog.info(logTag, "post: " + url);
        HttpUtils.getInstance().postParams(url,
                paramMap,
                logTag, new HttpUtils.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DebugLog.info(logTag,""+response);
                        progressDialog.cancel();
                        if(CommonUtils.isSuccessResponse(response)){
                            // start_repair is set only when it is null or the text "null", so
                            // pressing start again keeps the first recorded time.
                            if(ticket.getStart_repair() == null || ticket.getStart_repair().equals("null")){
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                                String visitTime = sdf.format(new Date());
                                ticket.setStart_repair(visitTime);
                            }
                            replaceTicket(ticket);
                        }
                        else{
                            Toast.makeText(getActivity(), getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        DebugLog.error(logTag,error);
                        progressDialog.cancel();
                        Toast.makeText(getActivity(), getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Stores columnCount in the arguments, where onCreate reads it back, so it is kept when the
     * fragment is recreated.
     */
    public static TicketInProcessListFragment newInstance(int columnCount) {
        TicketInProcessListFragment fragment = new TicketInProcessListFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Posts to the departure endpoint. On success it stores the current device time as
     * visit_go_time and redraws the list.
     */
    private void markDeparted(final TicketObject ticket){
        progressDialog = DialogUtils.showProgress(getActivity(),"Loading...",logTag);
        ArrayMap paramMap = new ArrayMap<>();
        paramMap.put("token_id",user.getToken()+"");
        paramMap.put("ticket_id",ticket.getTicketid()+"");
        paramMap.put("user_agent", System.getProperty("http.agent"));
        DebugLog.info(logTag, "post: " + "http://203.0.113.10/rest/berangkatvisitteknisi");
        HttpUtils.getInstance().postParams("http://203.0.113.10/rest/berangkatvisitteknisi",
                paramMap,
                logTag, new HttpUtils.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DebugLog.info(logTag,""+response);
                        progressDialog.cancel();
                        if(CommonUtils.isSuccessResponse(response)){
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                            String visitTime = sdf.format(new Date());
                            ticket.setVisit_go_time(visitTime);
                            replaceTicket(ticket);
                        }
                        else{
                            Toast.makeText(getActivity(), getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        DebugLog.error(logTag,error);
                        progressDialog.cancel();
                        Toast.makeText(getActivity(), getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Item order sets which: 0 is "1. Remote" and 1 is "2. Visit", matching the type index that
     * submitTicketType expects. The local adapter hides the field of the same name only inside
     * this method.
     */
    private void showWorkTypeDialog(final TicketObject ticket){
        List<String> types = new ArrayList<>();
        types.add("1. Remote");
        types.add("2. Visit");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, types);
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
        View titleView = getActivity().getLayoutInflater().inflate(R.layout.dialog_title, null);
        TextView title_label = titleView.findViewById(R.id.tv_title);
        title_label.setText("EDIT WORK TYPE");
        alert.setCustomTitle(titleView);
        alert.setAdapter(adapter,
        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                DialogUtils.showConfirmationDialog(
                        getActivity(),
                        "Tiket akan dikerjakan secara " + (which==0?"REMOTE":"VISIT"),
                        "Save",
                        "Cancel",
                        createTypeClickListener(ticket,which),
                        null);
            }
        })
        .create().show();
    }

    /**
     * indexOf finds the entry through TicketObject.equals. The entry is overwritten with the given
     * ticket and the whole list is redrawn, not just that row.
     */
    private void replaceTicket(TicketObject ticket){
        int index = tickets.indexOf(ticket);
        tickets.set(index, ticket);
        adapter.notifyDataSetChanged();
    }

    /**
     * For example, columnCount 2 with the tech manager role posts to the manager visit list, while
     * columnCount 1 for a technician posts to the plain remote list.
     */
    private void loadTickets(){
        progressBar.setVisibility(View.VISIBLE);
        String URL;
        if(columnCount == 2)
            URL = "http://203.0.113.10/rest/listvisit";
        else
            URL = "http://203.0.113.10/rest/listremote";

        // Managers have their own list endpoints
        if(user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)){
            if(columnCount == 2)
                URL = "http://203.0.113.10/rest/listvisit_mgr";
            else
                URL = "http://203.0.113.10/rest/listremote_mgr";
        }

        // This local copy, read again from saved storage, hides the field. The token comes from
        // it, but the role check above uses the field.
        UserObject user = CommonUtils.getSavedUser(getActivity());
        ArrayMap paramMap = new ArrayMap<>();
        paramMap.put("token_id",user.getToken()+"");
        paramMap.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(logTag, "post: " + URL);
        HttpUtils.getInstance().postParams(URL,
                paramMap,
                logTag, new HttpUtils.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DebugLog.info(logTag,""+response);
                        // Parses before hiding the spinner. The null check covers a response that
                        // arrives after onDestroyView has unbound the view.
                        parseTickets(response);
                        if(progressBar != null)
                            progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(String error) {
                        DebugLog.error(logTag,error);
                        if(progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        // The list is left as it was on failure; counts are still sent so the host
                        // is not left waiting.
                        updateCounts();
                    }
                });
    }

    /**
     * Each action is told apart by the clicked view's tag string. "typechange" opens the work-type
     * dialog and "btselesai" opens JobFinishActivity with the ticket straight away. The other tags
     * each show a confirmation dialog before calling their helper. extra is cast to EditText only
     * for "btjadwal".
     */
    private InProgressTicketAdapter.OnItemActionListener createItemActionListener(){
        return new InProgressTicketAdapter.OnItemActionListener() {
            @Override
            public void onAction(View view, final TicketObject ticket, final Object extra) {
                if(view.getTag().toString().equals("typechange")){
                    showWorkTypeDialog(ticket);
                }
                else{
                    if(view.getTag().toString().equals("btmulai")){
                        DebugLog.info(logTag,"mulai");
                        DialogUtils.showConfirmationDialog(
                                getActivity(),
                                getString(R.string.alert_remote_start),
                                "Continue",
                                "Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startRepair(ticket);
                                    }
                                },
                                null);
                    }
                    else if(view.getTag().toString().equals("btselesai")){
                        DebugLog.info(logTag,"selesai");
                        Intent intent = new Intent(getActivity(), JobFinishActivity.class);
                        intent.putExtra("object", ticket);
                        startActivity(intent);
                    }
                    else if(view.getTag().toString().equals("btberangkat")){
                        DebugLog.info(logTag,"btberangkat");
                        DialogUtils.showConfirmationDialog(
                                getActivity(),
                                "Berangkat visit sekarang",
                                "Continue",
                                "Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        markDeparted(ticket);
                                    }
                                },
                                null);
                    }
                    else if(view.getTag().toString().equals("bttiba")){
                        DebugLog.info(logTag,"bttiba");
                        DialogUtils.showConfirmationDialog(
                                getActivity(),
                                "Tiba di tujuan",
                                "Continue",
                                "Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        markArrived(ticket);
                                    }
                                },
                                null);
                    }
                    else if(view.getTag().toString().equals("btjadwal")){
                        DebugLog.info(logTag,"bttiba");
                        // Both branches are the same apart from the confirmation message. The
                        // schedule text is read again when Save is pressed, so any edit made while
                        // the dialog is open is what gets saved.
                        if(ticket.getWork_type().equals(AppConstants.WORK_TYPE_VISIT)){
                            DialogUtils.showConfirmationDialog(
                                    getActivity(),
                                    getString(R.string.confirm_visit_schedule) + ((EditText) extra).getText().toString(),
                                    "Save",
                                    "Cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            saveSchedule(ticket, ((EditText) extra).getText().toString());
                                        }
                                    },
                                    null);
                        }
                        else{
                            DialogUtils.showConfirmationDialog(
                                    getActivity(),
                                    getString(R.string.confirm_remote_schedule) + ((EditText) extra).getText().toString(),
                                    "Save",
                                    "Cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            saveSchedule(ticket, ((EditText) extra).getText().toString());
                                        }
                                    },
                                    null);
                        }
                    }
                }
            }
        };
    }

    /**
     * Unread means the read-process flag for the user's role is 0. Example: a technician with
     * flags 0, 1, 0 gets onCountsUpdated(columnCount, 2, 3). With an empty list, (columnCount, 0,
     * 0) is sent first and then again after the loop for a known role. Roles other than the three
     * listed return without a final callback.
     */
    private void updateCounts(){
        if(listener != null) {
            if(tickets.size() == 0)
                listener.onCountsUpdated(columnCount,0,tickets.size());
            // Count the tickets the current role has not read yet
            int count = 0;
            if(user.getRole().equals(AppConstants.ROLE_TECHNICIAN)) {
                for (TicketObject item : tickets) {
                    if (item.getTeknisi_read_process() == 0)
                        count++;
                }
            }
            else if(user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)) {
                for (TicketObject item : tickets) {
                    if (item.getTekmgr_read_process() == 0)
                        count++;
                }
            }
            else if(user.getRole().equals(AppConstants.ROLE_SUPERVISOR)) {
                for (TicketObject item : tickets) {
                    if (item.getSuper_read_process() == 0)
                        count++;
                }
            }
            else
                return;

            listener.onCountsUpdated(columnCount,count,tickets.size());
        }
    }

    /**
     * unbind sets progressBar to null, so network callbacks that finish later must check it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Loads only when the user-visible hint is true. Fragments not yet visible wait for refresh()
     * or for a later resume while visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(getUserVisibleHint()){
            DebugLog.info(logTag, "VISIBLE");
            loadTickets();
        }
        else{
            DebugLog.info(logTag, "NOT VISIBLE");
        }
    }

    /**
     * The adapter is created here around the shared list, so loadTickets, which is called first
     * from onResume, always finds it. The layout manager is always linear, whatever the value of
     * columnCount.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ticketobject_list, container, false);

        unbinder = ButterKnife.bind(this,v);
        // Set the adapter
        RecyclerView recyclerView = v.findViewById(R.id.list);
        adapter = new InProgressTicketAdapter(columnCount, tickets, this);
        adapter.setActionListener(createItemActionListener());
        Context context = v.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity()));

        return v;
    }

    /**
     * The lookup keeps the refresh item from being inflated twice when another fragment in the
     * same menu has already added it.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if(menu.findItem(R.id.action_refresh) == null)
            inflater.inflate(R.menu.menu_refresh, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Reloads on refresh but still defers to super and returns its result, so the event is not
     * marked as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            loadTickets();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The host must call this for counts to be reported; until then updateCounts does nothing.
     */
    public void setListener(TicketCountListener listener){
        this.listener = listener;
    }

    /**
     * Only the remote work type opens the remote screen; any other value opens the visit screen.
     * Only the ticket id is passed, not the ticket object.
     */
    @Override
    public void onTicketClicked(TicketObject item) {
        Intent intent;
        if(item.getWork_type().equals(AppConstants.WORK_TYPE_REMOTE))
            intent = new Intent(getActivity(), ProsesRemoteActivity.class);
        else
            intent = new Intent(getActivity(), ProsesVisitActivity.class);
        intent.putExtra("ticketid", item.getTicketid());
        startActivity(intent);
    }

    /**
     * user is loaded here, before onResume calls loadTickets. hasUser lets the host check whether
     * it is available yet.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        user = CommonUtils.getSavedUser(getActivity());
    }

    /**
     * setHasOptionsMenu lets onCreateOptionsMenu add the refresh item.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
        }

        setHasOptionsMenu(true);
    }

    public boolean hasUser(){
        return user != null;
    }

    /**
     * Public entry point for the host to reload this tab, for example when the fragment was not
     * visible at resume time.
     */
    public void refresh(){
        loadTickets();
    }

    /**
     * tabIndex receives columnCount, unreadCount the role-specific unread count and count the size
     * of the list.
     */
    public interface TicketCountListener {
        void onCountsUpdated(int tabIndex, int unreadCount, int count);
    }

}
