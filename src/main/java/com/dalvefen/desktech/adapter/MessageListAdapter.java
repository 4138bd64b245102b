/*
 * Shows MessageListFragment's chats as rows, each with a name and an unread badge, and reports
 * taps through OnItemClickListener. Every row uses one layout. ViewHolder.bind fills the row and
 * attaches a click handler that passes the row's current item to the listener.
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
import com.dalvefen.desktech.fragment.MessageListFragment;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> {

    private final List<MessageListFragment.MessageItem> items;
    /**
     * The listener may be null, in which case taps are ignored.
     */
    private final OnItemClickListener clickListener;


    public interface OnItemClickListener {
        void onItemClick(MessageListFragment.MessageItem item);
    }


    public MessageListAdapter(List<MessageListFragment.MessageItem> items, OnItemClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_message_list, viewGroup, false);

        return new ViewHolder(view);
    }



    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.tv_counter)
        TextView tv_counter;

        @BindView(R.id.cont_view)
        RelativeLayout cont_view;

        /**
         * Updated on every bind, so the click handler reports the item now shown rather than the
         * one from when the listener was created.
         */
        public MessageListFragment.MessageItem item;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        public void bind(final MessageListFragment.MessageItem item) {
            this.item = item;
            name.setText(this.item.getChatName());

            // A count of 3 shows "3", and zero hides the badge. Both branches set visibility
            // because a reused holder may come from a row that had a badge.
            if(item.getUnreadCount() != 0){
                tv_counter.setText(item.getUnreadCount()+"");
                tv_counter.setVisibility(View.VISIBLE);
            }else{
                tv_counter.setVisibility(View.GONE);
            }

            // A new listener replaces the previous one on each bind.
            cont_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener != null){
                        clickListener.onItemClick(ViewHolder.this.item);
                    }
                }
            });

        }

    }

}
