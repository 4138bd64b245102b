/*
 * Lists services in a RecyclerView, one item_services_list row per ServiceItem, showing the
 * service and client names. Each bind attaches a fresh click listener to the row container that
 * captures that item. A tap therefore reports the service the row currently shows to the
 * ServiceClickListener given at construction.
 */
package com.dalvefen.desktech.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.fragment.ServicesListFragment;

import java.util.ArrayList;
import java.util.List;

public class ServicesListAdapter extends RecyclerView.Adapter<ServicesListAdapter.ViewHolder> {

    /**
     * The caller's list is held directly; its size is the item count.
     */
    private final List<ServicesListFragment.ServiceItem> services;
    private final ServiceClickListener listener;

    public ServicesListAdapter(ArrayList<ServicesListFragment.ServiceItem> services, ServiceClickListener listener) {
        this.services = services;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Each bind replaces the row's listener, so a recycled row reports the service it now
        // shows.
        holder.bind(services.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_services_list, parent, false);
        return new ViewHolder(view);
    }

    public interface ServiceClickListener {
        void onServiceClick(ServicesListFragment.ServiceItem service);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container) RelativeLayout mView;
        @BindView(R.id.service_name) TextView service_name;
        @BindView(R.id.client) TextView client;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * The item is final so the click listener below can capture it.
         */
        public void bind(final ServicesListFragment.ServiceItem item) {
            service_name.setText(item.getServiceName());
            client.setText(item.getClientName());
            // Set on the whole container, so a tap anywhere in the row counts.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes taps do nothing.
                    if (null != listener) {
                        listener.onServiceClick(item);
                    }
                }
            });
        }
    }
}
