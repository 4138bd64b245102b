/*
 * Shows the technicians returned for the saved user in a RecyclerView, and lets the user open one
 * or switch its active status on the server. onCreate loads the saved user and onCreateView binds
 * the adapter to the shared technicians list. loadTechnicians runs on a visible resume and on
 * refresh: it clears that list, posts the user's id and token, and parseTechnicians refills the
 * list from the response. A status toggle from the adapter goes through saveStatus and
 * parseStatusResult, and the success dialog's button reloads the list. loadTechnicians and
 * saveStatus read user and adapter, so they depend on onCreate and onCreateView having run first.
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

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.adapter.TeknisiStatusAdapter;
import com.dalvefen.desktech.object.TeknisiObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.screen.ViewTeknisiActivity;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;
import com.dalvefen.desktech.view.ListDividerDecoration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeknisiStatusFragment extends Fragment implements TeknisiStatusAdapter.TeknisiClickListener {

    /**
     * Saved user read in onCreate; its id and token go into every request.
     */
    private UserObject user;
    /**
     * Column count for the list: 1 or less gives a vertical linear list, and anything higher gives
     * a grid with that many columns.
     */
    private int spanCount = 1;
    /**
     * One progress dialog shared by the save and load requests; loadTechnicians reuses it while it
     * is still showing.
     */
    private ProgressDialog progressDialog;
    private TeknisiStatusAdapter adapter;
    /**
     * Backing list handed to the adapter by reference, so every change here must be followed by
     * adapter.notifyDataSetChanged().
     */
    private ArrayList<TeknisiObject> technicians = new ArrayList<>();
    /**
     * Used as the log tag and as the tag passed with each dialog and HTTP request.
     */
    private String tag = TeknisiStatusFragment.class.getSimpleName();
    /**
     * Value of tech_mgr_active from the last successful list response, passed to
     * adapter.setEditable.
     */
    private int activeTechCount = 0;


    public TeknisiStatusFragment() {
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while the user-visible hint is true, so a resumed fragment that is not
        // shown to the user does not fetch.
        if(getUserVisibleHint()) {
            loadTechnicians();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teknisistatus_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            if (spanCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
            }
            // The adapter holds the same technicians list and reports row clicks and switch
            // changes back through this fragment's TeknisiClickListener methods.
            adapter = new TeknisiStatusAdapter(technicians, this);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new ListDividerDecoration(getActivity()));
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items placed by the host or other fragments, so only the refresh
        // action remains while this fragment's menu is built.
        menu.clear();
        if(menu.findItem(R.id.action_refresh)==null){
            inflater.inflate(R.menu.menu_refresh, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onTeknisiClick(TeknisiObject item) {
        Intent intent = new Intent(getActivity(), ViewTeknisiActivity.class );
        // The detail screen gets the technician id plus a caller marker identifying this list.
        intent.putExtra("tech_id", item.getTech_id() );
        intent.putExtra("caller", "listteknisi" );
        startActivity(intent);
    }

    @Override
    public void onTeknisiStatusChange(TeknisiObject item, boolean isChecked) {
        saveStatus(item, isChecked);
    }

    /**
     * Posts the technician id, the token and the new status as 1 for active or 0 for inactive. The
     * progress dialog stays open on success so that parseStatusResult and the reload that follows
     * can reuse it.
     */
    private void saveStatus(TeknisiObject item, boolean isActive){
        progressDialog = DialogUtils.showProgress(getActivity(),"Saving...", tag);
        ArrayMap<String, String> map = new ArrayMap<>();
        // Concatenating with an empty string turns the id into text, so a null value would be sent
        // as the text null.
        map.put("tech_id", item.getTech_id() + "");
        map.put("token_id", user.getToken() + "");
        map.put("status", isActive ? "1" : "0");
        map.put("user_agent", System.getProperty("http.agent"));

        DebugLog.debug(tag, "post: " + "http://203.0.113.10/rest/editstatusteknisi_mgr");
        HttpUtils.getInstance().postParams("http://203.0.113.10/rest/editstatusteknisi_mgr", map, tag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.debug(tag, "" + response);
                parseStatusResult(response);
            }

            @Override
            public void onFailure(String error) {
                DebugLog.error(tag, error);
                progressDialog.cancel();
                DialogUtils.showErrorMessage(getActivity(), error, "Close", null);
            }
        });
    }

    /**
     * Reads the list response: status error_001 asks the user to log in again, success fills the
     * list, and any other status changes nothing.
     */
    private void parseTechnicians(String response){
        try {
            JSONObject json = new JSONObject(response);
            if(json.optString("status").equals("error_001")){
                CommonUtils.showReloginDialog(getActivity());
                return;
            }
            if(json.optString("status").equals("success")){
                // optString returns an empty string when tech_mgr_active is absent, so parseInt
                // throws and the catch below shows the exception message instead of updating the
                // list.
                activeTechCount = Integer.parseInt(json.optString("tech_mgr_active"));

                JSONArray items = json.getJSONArray("data");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    TeknisiObject technician = new TeknisiObject();
                    technician.setTech_id(item.getString("tech_id"));
                    technician.setTech_name(item.getString("tech_name"));
                    technician.setTech_status(item.getString("tech_status"));
                    // Only tech_job is optional and defaults to "-"; a missing tech_id, tech_name
                    // or tech_status throws into the catch below.
                    technician.setJob(item.optString("tech_job","-"));

                    // Rows are appended, which relies on loadTechnicians having cleared the list
                    // before the request.
                    technicians.add(technician);
                }

                adapter.notifyDataSetChanged();
                adapter.setEditable(activeTechCount);

            }
        } catch (Exception e) {
            DialogUtils.showErrorMessage(getActivity(), "" + e.getMessage(), "Close", null);
        }
    }

    /**
     * On success the dialog's button reloads the list. On any status other than success or
     * error_001, the progress dialog is closed and the server's msg is shown. Parse errors are
     * only logged.
     */
    private void parseStatusResult(String response){
        try {
            JSONObject json = new JSONObject(response);
            if(json.optString("status").equals("error_001")){
                CommonUtils.showReloginDialog(getActivity());
                return;
            }
            if(json.optString("status").equals("success")){
                String message = json.getString("msg");
                DialogUtils.showSuccessDialog(getActivity(), message, null, "Close", null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadTechnicians();
                    }
                });
            }else{
                progressDialog.cancel();
                String message = json.getString("msg");
                DialogUtils.showErrorMessage(getActivity(), message, "Close", null);
            }
        } catch (Exception e) {
            DebugLog.error(tag, e.toString());
        }
    }

    /**
     * Empties the list and redraws first, so old rows disappear while the request runs.
     */
    private void loadTechnicians(){
        technicians.clear();
        adapter.notifyDataSetChanged();
        // A dialog left open by saveStatus is relabelled instead of having a second dialog stacked
        // on it.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.setMessage("Loading...");
        }else{
            progressDialog = DialogUtils.showProgress(getActivity(),"Loading...", tag);
        }
        ArrayMap<String, String> map = new ArrayMap<>();
        // The list request sends the user's own id under the tech_id key.
        map.put("tech_id", user.getUserid() + "");
        map.put("token_id", user.getToken() + "");
        map.put("user_agent", System.getProperty("http.agent"));

        DebugLog.debug(tag, "post: " + "http://203.0.113.10/rest/listteknisi");
        HttpUtils.getInstance().postParams("http://203.0.113.10/rest/listteknisi", map, tag, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.debug(tag, "" + response);
                // The dialog closes before parsing, so any parse error dialog appears on its own.
                progressDialog.cancel();
                parseTechnicians(response);
            }

            @Override
            public void onFailure(String error) {
                DebugLog.error(tag, error);
                progressDialog.cancel();
                DialogUtils.showErrorMessage(getActivity(), "" + error, "Close", null);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_refresh:
                loadTechnicians();
                break;
        }
        // Refresh is handled here but still falls through to super, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = CommonUtils.getSavedUser(getActivity());
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }
}
