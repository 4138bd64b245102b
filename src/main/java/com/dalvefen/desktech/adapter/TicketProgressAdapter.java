/*
 * Lists a ticket's progress entries, one row per item, each showing the formatted timeline date
 * and the description. The views are bound through Butter Knife in the holder's constructor, and
 * onBindViewHolder fills them in from the item at that position.
 */
package com.dalvefen.desktech.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.fragment.TicketDetailProgressFragment;
import com.dalvefen.desktech.utils.CommonUtils;

import java.util.List;

public class TicketProgressAdapter extends RecyclerView.Adapter<TicketProgressAdapter.ViewHolder> {

    private final List<TicketDetailProgressFragment.ProgressItem> items;



    public TicketProgressAdapter(List<TicketDetailProgressFragment.ProgressItem> items) {
        this.items = items;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_ticket_progress, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.item = items.get(position);

        // Concatenating with "" turns a null formatted date or description into the text "null"
        // instead of passing null to setText.
        holder.date.setText("" + CommonUtils.formatDateMinute(holder.item.getTimeline()));
        holder.desc.setText("" + holder.item.getDescription());


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.desc)
        TextView desc;

        /**
         * Stored on each bind so the holder keeps the entry it is currently showing.
         */
        TicketDetailProgressFragment.ProgressItem item;

        public ViewHolder(View view) {
            super(view);
            // Fills date and desc through TicketProgressAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, view) ;
        }

        @Override
        public String toString() {
            return super.toString() + date.getText() + "|" + desc.getText();
        }
    }
}
