package com.dalvefen.desktech.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.d.a_2;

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

public class TicketInProcessListFragment extends b.i.a.d_2 implements InProgressTicketAdapter.OnTicketClickListener{

    private Unbinder unbinder;
    @BindView(R.id.progress) ProgressBar progressBar;

    private int columnCount = 1;
    private InProgressTicketAdapter adapter;
    private String logTag = "TicketInProcessListFragment";
    private List<TicketObject> tickets = new ArrayList<>();
    private TicketCountListener listener;
    private UserObject user;
    private ProgressDialog progressDialog;

    private void submitTicketType(TicketObject ticket, int type){
        progressDialog = DialogUtils.showProgress(d(),"Submiting...",logTag);
        String url = type == 1 ? "http://203.0.113.10/rest/visitteknisi" : "http://203.0.113.10/rest/remoteteknisi";

        a_2 paramMap = new a_2<>();
        paramMap.put("token_id",user.getToken()+"");
        paramMap.put("ticket_id",ticket.getTicketid()+"");
        paramMap.put("user_agent", System.getProperty("http.agent"));
        DebugLog.info(logTag, "post: " + url);
        HttpUtils.getInstance2().postParams(url,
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
                            Toast.makeText(d(), a(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        DebugLog.error(logTag,error);
                        progressDialog.cancel();
                        Toast.makeText(d(), a(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void saveSchedule(TicketObject ticket, String jadwal){
        progressDialog = DialogUtils.showProgress(d(),"Saving...",logTag);
        String url;
        if(ticket.getWork_type().equals(AppConstants.WORK_TYPE_REMOTE))
            url = "http://203.0.113.10/rest/jadwalremoteteknisi";
        else
            url = "http://203.0.113.10/rest/jadwalvisitteknisi";

        a_2 paramMap = new a_2<>();
        paramMap.put("token_id",user.getToken()+"");
        paramMap.put("ticket_id",ticket.getTicketid()+"");
        paramMap.put("jadwal",jadwal +"");
        paramMap.put("user_agent", System.getProperty("http.agent"));
        DebugLog.info(logTag, "post: " + url);
        HttpUtils.getInstance2().postParams(url,
                paramMap,
                logTag, new HttpUtils.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DebugLog.info(logTag,""+response);
                        progressDialog.cancel();
                        if(CommonUtils.isSuccessResponse(response)){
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
                            if(ticket.getWork_type().equals(AppConstants.WORK_TYPE_VISIT))
                                ticket.setVisit_schedule(output);
                            else
                                ticket.setRemote_schedule(output);

                            replaceTicket(ticket);
                        }
                        else{
                            Toast.makeText(d(), a(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        DebugLog.error(logTag,error);
                        progressDialog.cancel();
                        Toast.makeText(d(), a(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private DialogInterface.OnClickListener createTypeClickListener(final TicketObject ticket, final int type){
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitTicketType(ticket,type);
            }
        };
    }

    private void markArrived(final TicketObject ticket){
        progressDialog = DialogUtils.showProgress(d(),"Saving...",logTag);
        a_2 paramMap = new a_2<>();
        paramMap.put("token_id",user.getToken()+"");
        paramMap.put("ticket_id",ticket.getTicketid()+"");
        paramMap.put("user_agent", System.getProperty("http.agent"));
        DebugLog.info(logTag, "post: " + "http://203.0.113.10/rest/datangvisitteknisi");
        HttpUtils.getInstance2().postParams("http://203.0.113.10/rest/datangvisitteknisi",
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
                            Toast.makeText(d(), a(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        DebugLog.error(logTag,error);
                        progressDialog.cancel();
                        Toast.makeText(d(), a(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void parseTickets(String responseJSON){
        tickets.clear();
        try {
            JSONObject responseJsonObject = new JSONObject(responseJSON);
            String status = responseJsonObject.optString("status");

            if (status.equals("error_001")) {
                CommonUtils.showReloginDialog(d());
                return;
            } else {
                JSONArray dataArray = responseJsonObject.getJSONArray("data");
                for (int z = 0; z < dataArray.length(); z++) {
                    JSONObject dataObj = dataArray.getJSONObject(z);
                    TicketObject ticket = CommonUtils.ticketFromJson(user,dataObj);
                    DebugLog.info(logTag,"Tiket id: " + dataObj.optString("ticket_id") + "|" + dataObj.getJSONArray("progress").toString());
                    if(ticket != null)
                        tickets.add(ticket);
                }
            }
        }
        catch (Exception e){
            DebugLog.error(logTag,""+e.toString());
        }
        adapter.c();
        updateCounts();
    }

    private void startRepair(final TicketObject ticket){
        progressDialog = DialogUtils.showProgress(d(),"Loading...",logTag);
        String url;
        if(ticket.getWork_type().equals(AppConstants.WORK_TYPE_VISIT))
            url = "http://203.0.113.10/rest/mulaivisitteknisi";
        else
            url = "http://203.0.113.10/rest/mulairemoteteknisi";

        a_2 paramMap = new a_2<>();
        paramMap.put("token_id",user.getToken()+"");
        paramMap.put("ticket_id",ticket.getTicketid()+"");
        paramMap.put("user_agent", System.getProperty("http.agent"));
        DebugLog.info(logTag, "post: " + url);
        HttpUtils.getInstance2().postParams(url,
                paramMap,
                logTag, new HttpUtils.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DebugLog.info(logTag,""+response);
                        progressDialog.cancel();
                        if(CommonUtils.isSuccessResponse(response)){
                            if(ticket.getStart_repair() == null || ticket.getStart_repair().equals("null")){
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                                String visitTime = sdf.format(new Date());
                                ticket.setStart_repair(visitTime);
                            }
                            replaceTicket(ticket);
                        }
                        else{
                            Toast.makeText(d(), a(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        DebugLog.error(logTag,error);
                        progressDialog.cancel();
                        Toast.makeText(d(), a(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                    }
                });
    }

    public static TicketInProcessListFragment newInstance(int columnCount) {
        TicketInProcessListFragment fragment = new TicketInProcessListFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        fragment.m(args);
        return fragment;
    }

    private void markDeparted(final TicketObject ticket){
        progressDialog = DialogUtils.showProgress(d(),"Loading...",logTag);
        a_2 paramMap = new a_2<>();
        paramMap.put("token_id",user.getToken()+"");
        paramMap.put("ticket_id",ticket.getTicketid()+"");
        paramMap.put("user_agent", System.getProperty("http.agent"));
        DebugLog.info(logTag, "post: " + "http://203.0.113.10/rest/berangkatvisitteknisi");
        HttpUtils.getInstance2().postParams("http://203.0.113.10/rest/berangkatvisitteknisi",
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
                            Toast.makeText(d(), a(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        DebugLog.error(logTag,error);
                        progressDialog.cancel();
                        Toast.makeText(d(), a(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                    }
                });
    }

    private void showWorkTypeDialog(final TicketObject ticket){
        List<String> types = new ArrayList<>();
        types.add("1. Remote");
        types.add("2. Visit");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(d(),
                android.R.layout.simple_list_item_1, types);
        androidx.appcompat.app.d_2.a_2 alert = new androidx.appcompat.app.d_2.a_2(d());
        View titleView = d().getLayoutInflater().inflate(R.layout.dialog_title, null);
        TextView title_label = (TextView) titleView.findViewById(R.id.tv_title);
        title_label.setText("EDIT WORK TYPE");
        alert.a(titleView);
        alert.a(adapter,
        new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                DialogUtils.showConfirmationDialog(
                        d(),
                        "Tiket akan dikerjakan secara " + (which==0?"REMOTE":"VISIT"),
                        "Save",
                        "Cancel",
                        createTypeClickListener(ticket,which),
                        null);
            }
        })
        .a().show();
    }

    private void replaceTicket(TicketObject ticket){
        int index = tickets.indexOf(ticket);
        tickets.set(index, ticket);
        adapter.c();
    }

    private void loadTickets(){
        progressBar.setVisibility(View.VISIBLE);
        String URL;
        if(columnCount == 2)
            URL = "http://203.0.113.10/rest/listvisit";
        else
            URL = "http://203.0.113.10/rest/listremote";

        // Managers have their own list endpoints
        if(user.getRole().equals(AppConstants.ROLE_TEKNISI)){
            if(columnCount == 2)
                URL = "http://203.0.113.10/rest/listvisit_mgr";
            else
                URL = "http://203.0.113.10/rest/listremote_mgr";
        }

        UserObject user = CommonUtils.getSavedUser(d());
        a_2 paramMap = new a_2<>();
        paramMap.put("token_id",user.getToken()+"");
        paramMap.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(logTag, "post: " + URL);
        HttpUtils.getInstance2().postParams(URL,
                paramMap,
                logTag, new HttpUtils.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DebugLog.info(logTag,""+response);
                        parseTickets(response);
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(String error) {
                        DebugLog.error(logTag,error);
                        progressBar.setVisibility(View.GONE);
                        updateCounts();
                    }
                });
    }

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
                                d(),
                                a(R.string.alert_remote_start),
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
                        Intent intent = new Intent(d(), JobFinishActivity.class);
                        intent.putExtra("object", ticket);
                        a(intent);
                    }
                    else if(view.getTag().toString().equals("btberangkat")){
                        DebugLog.info(logTag,"btberangkat");
                        DialogUtils.showConfirmationDialog(
                                d(),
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
                                d(),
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
                        if(ticket.getWork_type().equals(AppConstants.WORK_TYPE_VISIT)){
                            DialogUtils.showConfirmationDialog(
                                    d(),
                                    a(R.string.confirm_visit_schedule) + ((EditText) extra).getText().toString(),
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
                                    d(),
                                    a(R.string.confirm_remote_schedule) + ((EditText) extra).getText().toString(),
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

    private void updateCounts(){
        if(listener != null) {
            if(tickets.size() == 0)
                listener.onCountsUpdated(columnCount,0,tickets.size());
            // Count the tickets the current role has not read yet
            int count = 0;
            if(user.getRole().equals(AppConstants.ROLE_OPERATOR)) {
                for (TicketObject item : tickets) {
                    if (item.getTeknisi_read_process() == 0)
                        count++;
                }
            }
            else if(user.getRole().equals(AppConstants.ROLE_TEKNISI)) {
                for (TicketObject item : tickets) {
                    if (item.getTekmgr_read_process() == 0)
                        count++;
                }
            }
            else if(user.getRole().equals(AppConstants.ROLE_SUPER_ADMIN)) {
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

    @Override
    public void O() {
        super.O();
        unbinder.unbind();
    }

    @Override
    public void P() {
        super.P();
        listener = null;
    }

    @Override
    public void R() {
        super.R();
        if(K()){
            DebugLog.info(logTag, "VISIBLE");
            loadTickets();
        }
        else{
            DebugLog.info(logTag, "NOT VISIBLE");
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ticketobject_list, container, false);

        unbinder = ButterKnife.bind(this,v);
        // Set the adapter
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.list);
        adapter = new InProgressTicketAdapter(columnCount, tickets, this);
        adapter.setOnItemActionListener(createItemActionListener());
        Context context = v.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.a(new ListDividerDecoration(d()));

        return v;
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        if(menu.findItem(R.id.action_refresh) == null)
            inflater.inflate(R.menu.menu_refresh, menu);
        super.a(menu, inflater);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
    }

    public void setListener(TicketCountListener listener){
        this.listener = listener;
    }

    @Override
    public void onTicketClicked(TicketObject item) {
        Intent intent;
        if(item.getWork_type().equals(AppConstants.WORK_TYPE_REMOTE))
            intent = new Intent(d(), ProsesRemoteActivity.class);
        else
            intent = new Intent(d(), ProsesVisitActivity.class);
        intent.putExtra("ticketid", item.getTicketid());
        a(intent);
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
        user = CommonUtils.getSavedUser(d());
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        if (i() != null) {
            columnCount = i().getInt("column-count");
        }

        f(true);
    }

    public boolean hasUser(){
        return user != null;
    }

    public void refresh(){
        loadTickets();
    }

    public interface TicketCountListener {
        void onCountsUpdated(int tabIndex, int unreadCount, int count);
    }

}
