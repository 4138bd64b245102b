/*
 * Shows pending tickets in a RecyclerView, one item_pending_ticket row each. bindTicket fills the
 * id, date, service, client and pending-item text. It colours the priority circle and shows the
 * bug and attachment icons. It also picks a read or unread row background from the read flag that
 * matches the saved user's role. The user and the Context are captured in onCreateViewHolder.
 * RecyclerView creates a holder before binding one, so both are set before bindTicket and the
 * background helpers use them. Row taps report the holder's stored ticket to the
 * TicketClickListener.
 */
package com.dalvefen.desktech.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.fragment.TicketPendingListFragment;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;

public class PendingTicketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String tag = "PendingTicketAdapter";
    /**
     * The caller's list, used as given; its size is the item count.
     */
    private List<TicketPendingListFragment.PendingTicket> tickets = null;
    private TicketClickListener listener;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Saved user, loaded in onCreateViewHolder and read in bindTicket to choose which read flag
     * applies.
     */
    private UserObject user;
    /**
     * Parent's context, captured in onCreateViewHolder and used by the holder to load background
     * drawables.
     */
    private Context context;

    public PendingTicketAdapter(List<TicketPendingListFragment.PendingTicket> tickets, TicketClickListener listener) {
        this.tickets = tickets;
        this.listener = listener;
    }

    /**
     * The ticket is stored on the holder first, so a later tap reports the ticket bound at this
     * position.
     */
    private void bindTicket(ViewHolder holder, int position) {
        holder.ticket = tickets.get(position);
        TicketPendingListFragment.PendingTicket ticket = tickets.get(position);
        holder.ticket_id.setText(ticket.getTicketid());
        holder.ticket_date.setText(CommonUtils.formatDateMinute(ticket.getPendingDate()));
        holder.ticket_service_name.setText(ticket.getService_name());
        holder.ticket_vendor_name.setText(ticket.getClient_name());
        holder.pending_item.setText(ticket.getPending_item());
        // Priority "1" gives red, "2" gives yellow and any other value gives green; the match
        // ignores case.
        if (holder.ticket.getPriority().equalsIgnoreCase("1")) {
            holder.priority_circle.setBackgroundResource(R.drawable.circle_red);
        } else if (holder.ticket.getPriority().equalsIgnoreCase("2")) {
            holder.priority_circle.setBackgroundResource(R.drawable.circle_yellow);
        } else {
            holder.priority_circle.setBackgroundResource(R.drawable.circle_green);
        }
        // Each role reads its own flag, where non-zero means read. For a role other than these
        // three, the background is left as it was, so a recycled row keeps its previous one.
        DebugLog.info(tag, "userObject: " + user.getRole());
        if (user.getRole().equals(AppConstants.ROLE_TECHNICIAN)) {
            DebugLog.info(tag, "TEKNISI: " + holder.ticket.getTeknisi_read());
            if (holder.ticket.getTeknisi_read() != 0) {
                holder.setReadBackground();
            } else {
                holder.setUnreadBackground();
            }
        } else if (user.getRole().equals(AppConstants.ROLE_TECH_MANAGER)) {
            if (holder.ticket.getTekmgr_read() != 0) {
                holder.setReadBackground();
            } else {
                holder.setUnreadBackground();
            }
        } else if (user.getRole().equals(AppConstants.ROLE_SUPERVISOR)) {
            if (holder.ticket.getSuper_read() != 0) {
                holder.setReadBackground();
            } else {
                holder.setUnreadBackground();
            }
        }
        // A problem_type of exactly 1 shows the bug icon.
        if (holder.ticket.getProblem_type() == 1) {
            holder.bug.setVisibility(View.VISIBLE);
        } else {
            holder.bug.setVisibility(View.GONE);
        }
        // The attachment icon shows if any of the five file fields holds a non-empty JSON array.
        // For example, "[]" in all five hides it, while one "[\"a.jpg\"]" shows it.
        if (hasAttachmentItems(holder.ticket.getFiles()) || hasAttachmentItems(holder.ticket.getDoc_user())
                || hasAttachmentItems(holder.ticket.getTech_file()) || hasAttachmentItems(holder.ticket.getDoc_tech())
                || hasAttachmentItems(holder.ticket.getFiles_tech())) {
            holder.attachment.setVisibility(View.VISIBLE);
        } else {
            holder.attachment.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the text as a JSON array. It returns true only when the array has at least one
     * element, and false for an empty array or any exception while parsing.
     */
    private boolean hasAttachmentItems(String string) {
        try {
            JSONArray jsonArray = new JSONArray(string);
            if (jsonArray.length() > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reloaded for every new holder, so the value of user reflects the saved user at the most
        // recent holder creation.
        user = CommonUtils.getSavedUser(parent.getContext());
        context = parent.getContext();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pending_ticket, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        bindTicket(viewHolder, position);
    }

    public interface TicketClickListener {
        void onTicketClick(TicketPendingListFragment.PendingTicket ticket);
    }

    /**
     * Inner class so the background helpers can reach the adapter's context and the click handler
     * its listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ticket_id)
        TextView ticket_id;
        @BindView(R.id.ticket_date)
        TextView ticket_date;
        @BindView(R.id.ticket_service_name)
        TextView ticket_service_name;
        @BindView(R.id.ticket_vendor_name)
        TextView ticket_vendor_name;
        @BindView(R.id.cont_item)
        LinearLayout containerItem;
        @BindView(R.id.circle_priority)
        View priority_circle;
        @BindView(R.id.pending_item)
        TextView pending_item;
        @BindView(R.id.bug)
        ImageView bug;
        @BindView(R.id.attachment)
        ImageView attachment;

        TicketPendingListFragment.PendingTicket ticket;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Uses the context captured in onCreateViewHolder; both background helpers replace the
         * row's whole background drawable.
         */
        public void setReadBackground() {
            containerItem.setBackground(ContextCompat.getDrawable(context, R.drawable.bt_selector));
        }

        public void setUnreadBackground() {
            containerItem.setBackground(ContextCompat.getDrawable(context, R.drawable.bt_selector_unread));
        }

        /**
         * Does nothing when no listener was given; otherwise reports the ticket stored by the last
         * bindTicket call.
         */
        @OnClick(R.id.cont_item)
        void clickContianer() {
            if (listener != null) {
                listener.onTicketClick(ticket);
            }
        }

        @Override
        public String toString() {
            // Appends the ticket id text currently shown in the row.
            return super.toString() + " '" + ticket_id.getText() + "'";
        }
    }
}
