/*
 * Lists the technician's services and opens a service's details on tap. onCreate loads the saved
 * user, and onCreateView binds an adapter to the shared services list. On resume, a fetch is
 * scheduled only while that list is empty. Refresh and sort also call fetchServices, which clears
 * the list and posts the token to an ascending or descending endpoint. The callback closes the
 * progress dialog, and loadServices appends the parsed rows.
 */
package com.dalvefen.desktech.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.adapter.ServicesListAdapter;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.screen.ServiceActivity;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;
import com.dalvefen.desktech.view.ListDividerDecoration;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServicesListFragment extends Fragment {
    private ServicesListAdapter adapter;
    /**
     * The adapter reads this same list, so each clear or append is followed by
     * notifyDataSetChanged.
     */
    private ArrayList<ServiceItem> services = new ArrayList<>();
    private UserObject user;
    /**
     * Kept across fetches so a showing dialog is reused, and so both callbacks can close it.
     */
    private ProgressDialog progressDialog;
    /**
     * Selects the endpoint in fetchServices and the icon in onPrepareOptionsMenu.
     */
    private boolean ascending=true;
    private String logTag="ServicesListFragment";

    /**
     * On error_001 it asks for a re-login and adds nothing. On success it appends one ServiceItem
     * per entry. Any other status is ignored silently. A missing service_name, client_name or
     * contract_service_id throws, and the catch shows the error message, leaving earlier rows in
     * place.
     */
    private void loadServices(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if(json.optString("status").equals("error_001")){
                CommonUtils.showReloginDialog(getActivity());
                return;
            }
            if (json.optString("status").equals("success")) {
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject service = data.getJSONObject(i);
                    ServiceItem item = new ServiceItem();
                    // An entry without service_id gets the text "none", and that value is passed
                    // on as the serviceid extra when the row is tapped.
                    String serviceId = service.optString("service_id","none");
                    item.setServiceId(serviceId);
                    item.setServiceName(service.getString("service_name"));
                    item.setClientName(service.getString("client_name"));
                    item.setContractId(service.getString("contract_service_id"));
                    services.add(item);
                }
                // Notified once after all rows are appended.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            DialogUtils.showErrorMessage(getActivity(), e.getMessage() + "", "Close", null);
        }
    }

    private void fetchServices() {
        // Cleared first because loadServices only appends.
        services.clear();
        adapter.notifyDataSetChanged();
        // Relabels a dialog that is still showing instead of opening another.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage("Loading...");
        } else {
            progressDialog = DialogUtils.showProgress(getActivity(), "Loading...", logTag);
        }

        String url = "http://203.0.113.10/rest/teknisi_service_list";
        // Ordering comes from the server; nothing is sorted locally.
        if(!ascending){
            url= "http://203.0.113.10/rest/teknisi_service_list_desc";
        }
        ArrayMap request = new ArrayMap<>();
        // The token is sent as a String; a null token becomes "null".
        request.put("token_id", "" + user.getToken());
        DebugLog.info(logTag, "post: " + url);
        HttpUtils.getInstance().postParams(url, request, logTag,
                new HttpUtils.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DebugLog.info(logTag, "" + response);
                        progressDialog.cancel();
                        loadServices(response);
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
     * Fetches only when no rows are held. For example, if the first resume finds 0 rows, a fetch
     * runs about 10 ms later; if it loads 3 services, the next resume sees size 3 and does
     * nothing. If the server returns an empty list, each resume fetches again.
     */
    private void refreshIfEmpty(){
        if(services.size()==0){
            // The Handler is bound to the looper of the calling thread, which is the thread
            // onResume runs on.
            Handler handler=new Handler();
            handler.postDelayed(()->{
                // Visibility is checked when the delayed task runs, not when it was scheduled.
                if(getUserVisibleHint()) {
                    fetchServices();
                }
            },10);

        }
    }

    /**
     * A tap opens ServiceActivity with the row's service id and contract id.
     */
    private ServicesListAdapter.ServiceClickListener serviceClick() {
        return new ServicesListAdapter.ServiceClickListener() {
            @Override
            public void onServiceClick(ServiceItem item) {
                Intent intent =new Intent(getActivity(),ServiceActivity.class);
                intent.putExtra("serviceid",item.getServiceId());
                intent.putExtra("contractid",item.getContractId());
                startActivity(intent);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the other list screens, returning to this one does not reload rows that are
        // already shown; only refresh or sort does.
        refreshIfEmpty();
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_services_list, container, false);

        // The adapter is set only when the root is a RecyclerView, and fetchServices uses it
        // unchecked.
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView;
            recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new ServicesListAdapter(services, serviceClick());
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new ListDividerDecoration(getActivity()));
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu( Menu menu,  MenuInflater inflater) {
        // Removes any items already in the menu, then inflates this fragment's menu with refresh
        // and sort.
        menu.clear();
        if (menu.findItem(R.id.action_refresh) == null) {
            inflater.inflate(R.menu.menu_services_list, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu( Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Called again after invalidateOptionsMenu, so the icon follows the current ascending
        // value.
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
                // Refresh respects the visibility hint, while sort refetches regardless.
                if(getUserVisibleHint()) {
                    fetchServices();
                }
                break;
            case R.id.action_sort:
                // Flipped before invalidating and fetching, so the icon and the URL both reflect
                // the new direction.
                ascending=!ascending;
                Objects.requireNonNull(getActivity()).invalidateOptionsMenu();
                fetchServices();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate( Bundle state) {
        super.onCreate(state);
        // The user is read once; each fetch posts its token.
        user = CommonUtils.getSavedUser(getActivity());
        // Required for the options-menu callbacks above to be called.
        setHasOptionsMenu(true);
    }

    /**
     * Holds one service row. As an inner class, each instance keeps a reference to the fragment.
     */
    public class ServiceItem{
        String serviceId;
        String serviceName;
        String clientName;
        //contractServiceId
        String contractId;

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getContractId() {
            return contractId;
        }

        public void setContractId(String contractId) {
            this.contractId = contractId;
        }

        public String getServiceId() {
            return serviceId;
        }
        public void setServiceId(String id) {
            serviceId = id;
        }
        public String getServiceName() {
            return serviceName;
        }

        public void setServiceName(String name) {
            serviceName = name;
        }
    }
}
