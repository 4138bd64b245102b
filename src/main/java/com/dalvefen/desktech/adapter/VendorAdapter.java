/*
 * Lists client records in rows showing email and name, and reports taps to a VendorClickListener.
 * A tap on the row and a tap on the chat icon are reported separately. VendorViewHolder.bind sets
 * the texts and attaches both click handlers each time a row is bound, and the handlers read the
 * holder's current record when a tap happens.
 */
package com.dalvefen.desktech.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.fragment.ClientListFragment;

import java.util.List;

public class VendorAdapter extends RecyclerView.Adapter<VendorAdapter.VendorViewHolder> {

    private final List<ClientListFragment.ClientItem> vendors;
    private final VendorClickListener listener;

    public VendorAdapter(List<ClientListFragment.ClientItem> vendors, VendorClickListener listener) {
        this.vendors = vendors;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return vendors.size();
    }

    @Override
    public void onBindViewHolder(final VendorViewHolder holder, int position) {
        holder.bind(vendors.get(position));

    }

    @Override
    public VendorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_vendor, parent, false);
        return new VendorViewHolder(view);
    }

    public interface VendorClickListener {
        void onVendorClick(ClientListFragment.ClientItem vendor);
        /**
         * anchor is the chat icon that was tapped.
         */
        void onChatClick(ClientListFragment.ClientItem vendor, View anchor);
    }


    public class VendorViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView idText;
        public final TextView nameText;
        public ClientListFragment.ClientItem vendor;
        public ImageView chatIcon;

        public VendorViewHolder(View view) {
            super(view);
            itemView = view;
            idText = view.findViewById(R.id.id);
            nameText = view.findViewById(R.id.name);
            chatIcon = view.findViewById(R.id.ic_chat);

        }

        /**
         * Attaches new click listeners on every bind, replacing those from the holder's previous
         * item. The listeners read VendorViewHolder.this.vendor when tapped, so a recycled row
         * reports its current record.
         */
        public void bind(final ClientListFragment.ClientItem vendor) {
            this.vendor = vendor;
            // The first text view shows the client's email rather than an id.
            idText.setText(this.vendor.getEmail());
            nameText.setText(this.vendor.getName());


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onVendorClick(VendorViewHolder.this.vendor);
                    }
                }
            });
            chatIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        // Passes the icon as the anchor view along with the record.
                        listener.onChatClick(VendorViewHolder.this.vendor, chatIcon);
                    }
                }
            });
        }
    }
}
