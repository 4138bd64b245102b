/*
 * Binds tickets into list rows showing id, date, service, client and a priority dot, plus icons
 * for bug, status, assignment, overdue and attachments, and passes row taps to a
 * TicketClickListener. The saved user and the Context are captured in onCreateViewHolder and then
 * used by onBindViewHolder and by the holder's read and unread styles, so binding depends on a
 * holder having been created first. The user's role decides which per-role read flag sets the row
 * background and whether the assigned marker can show.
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

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.TicketObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;

import java.util.List;

import org.json.JSONArray;

public class TicketListAdapter extends RecyclerView.Adapter<TicketListAdapter.TicketViewHolder> {

    /**
     * Set in onCreateViewHolder and used by the holder's setReadStyle and setUnreadStyle to load
     * background drawables.
     */
    private Context context;
    private final List<TicketObject> tickets;
    /**
     * Null until the first onCreateViewHolder, and reloaded from saved storage each time a holder
     * is created.
     */
    private UserObject user;
    private TicketClickListener listener;

    public TicketListAdapter(List<TicketObject> tickets, TicketClickListener listener) {
        this.tickets = tickets;
        this.listener = listener;
    }

    /**
     * True only when the string parses as a JSON array with at least one element. For example,
     * "[1]" gives true, while "[]" gives false. A JSON object, null, the text "null" or any other
     * parse failure is caught and counts as no entries.
     */
    private boolean hasEntries(String jsonArrayStr) {
        try {
            JSONArray jsonArray = new JSONArray(jsonArrayStr);
            return jsonArray.length() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    @Override
    public void onBindViewHolder(final TicketViewHolder holder, int position) {
        holder.ticket = tickets.get(position);

        holder.idText.setText(tickets.get(position).getTicketid());
        holder.dateText.setText(CommonUtils.formatDateMinute(tickets.get(position).getCreated_date()));
        holder.serviceText.setText(tickets.get(position).getService_name());
        holder.vendorText.setText(tickets.get(position).getClient_name());
        // Priority "1" is red and "2" is yellow; any other value falls through to green.
        if (holder.ticket.getPriority().equalsIgnoreCase("1")) {
            holder.priorityCircle.setBackgroundResource(R.drawable.circle_red); // Set the red circle background
        }else if (holder.ticket.getPriority().equalsIgnoreCase("2")) {
            holder.priorityCircle.setBackgroundResource(R.drawable.circle_yellow); // Set the yellow circle background
        }else{
            holder.priorityCircle.setBackgroundResource(R.drawable.circle_green); // Set the green circle background
        }

        // The literal string "null" hides the description.
        if (!holder.ticket.getDescription().equals("null")) {
            holder.descriptionText.setText(holder.ticket.getDescription());
            holder.descriptionText.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.descriptionText.setVisibility(View.GONE);
        }
        // Only problem_type 1 shows the bug icon.
        if (holder.ticket.getProblem_type() == 1) {
            holder.bugIcon.setVisibility(View.VISIBLE);
        }
        else {
            holder.bugIcon.setVisibility(View.GONE);
        }

        // The icon is hidden first so a recycled row starts without one. Status 5 shows the
        // waiting-approval icon, and statuses 0, 1 and 4 show nothing. Any other status shows the
        // clock, which is replaced by the reject icon at progress 7 or the report icon at progress
        // 6. Example: status 2 at progress 7 shows reject.
        holder.statusIcon.setVisibility(View.GONE);
        if (holder.ticket.getStatus() == 5) {
            holder.statusIcon.setImageResource(R.drawable.ic_wait_approve_24dp);
            holder.statusIcon.setVisibility(View.VISIBLE);
        }else if (holder.ticket.getStatus() != 0 && holder.ticket.getStatus() != 1 && holder.ticket.getStatus() != 4) {
            holder.statusIcon.setImageResource(R.drawable.ic_process_clock_24dp);
            holder.statusIcon.setVisibility(View.VISIBLE);
            if(holder.ticket.getTicket_progressid() == 7 ){
                holder.statusIcon.setImageResource(R.drawable.ic_reject_red_24dp);
                holder.statusIcon.setVisibility(View.VISIBLE);
            }
            else if (holder.ticket.getTicket_progressid() == 6){
                holder.statusIcon.setImageResource(R.drawable.ic_report_24dp);
                holder.statusIcon.setVisibility(View.VISIBLE);
            }


        }

        // For a tech manager, marks tickets at progress 3 or later that are assigned to someone
        // else. This depends on user, which is set in onCreateViewHolder.
        if(user.getRole().equals(AppConstants.ROLE_TECH_MANAGER) && holder.ticket.getTicket_progressid() >= 3 && !holder.ticket.getTech_id().equals(user.getUserid())){
            holder.assignedIcon.setVisibility(View.VISIBLE);
        }else{
            holder.assignedIcon.setVisibility(View.GONE);
        }

        // Only an overdue value of 1 shows the text, built as "Overdue in " followed by
        // overdue_info.
        if (holder.ticket.getOverdue()== 1){
            holder.overdueText.setText("Overdue in " + holder.ticket.getOverdue_info());
            holder.overdueText.setVisibility(View.VISIBLE);
        }else{
            holder.overdueText.setVisibility(View.GONE);
        }

        // The listener reads holder.ticket when the row is tapped, so it receives the ticket bound
        // at that moment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (null != listener) {
                        listener.onTicketClick(holder.ticket);
                    }

            }
        });
        // Each role reads its own read flag. The technician branch also hides the assigned icon,
        // though it has just been set above.
        if(user.getRole().equals(AppConstants.ROLE_TECHNICIAN))
        {
            if (holder.ticket.getTeknisi_read() == 0) {
                holder.setUnreadStyle();
            } else {
                holder.setReadStyle();
            }
            holder.assignedIcon.setVisibility(View.GONE);
        }
        else  if(user.getRole().equals(AppConstants.ROLE_TECH_MANAGER))
        {
            if (holder.ticket.getTekmgr_read() == 0) {
                holder.setUnreadStyle();
            } else {
                holder.setReadStyle();
            }
        } else if(user.getRole().equals(AppConstants.ROLE_SUPERVISOR))
        {

            if (holder.ticket.getSuper_read() == 0) {
                holder.setUnreadStyle();
            } else {
                holder.setReadStyle();
            }

        }

        // Show the attachment icon when any of the file lists has entries
        boolean hasAttachments = hasEntries(holder.ticket.getFiles()) ||
                hasEntries(holder.ticket.getDoc_user()) ||
                hasEntries(holder.ticket.getTech_file()) ||
                hasEntries(holder.ticket.getDoc_tech()) ||
                hasEntries(holder.ticket.getFiles_tech());
        if(hasAttachments) {
            holder.attachmentIcon.setVisibility(View.VISIBLE);
        }
        else holder.attachmentIcon.setVisibility(View.GONE);
    }



    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ticketlist_object, parent, false);
        // Stored here because onBindViewHolder and the read styles need the context and user, and
        // neither is passed to the constructor.
        context = parent.getContext();
        user = CommonUtils.getSavedUser(context);
        return new TicketViewHolder(view);
    }

    public interface TicketClickListener {
        void onTicketClick(TicketObject ticket);
    }


    public class TicketViewHolder extends RecyclerView.ViewHolder {
        private TicketObject ticket;
        private final View itemView;
        private final TextView idText;
        private final TextView dateText;
        private final TextView serviceText;
        private final TextView vendorText;
        private final TextView overdueText;
        private final TextView descriptionText;
        private final TextView statusText;
        private final ImageView assignedIcon;
        private final ImageView statusIcon;
        private final ImageView bugIcon;
        private final ImageView attachmentIcon;
        private final View priorityCircle; // Circle showing the ticket priority
        /**
         * Its background shows the read or unread state of the row.
         */
        private LinearLayout container;


        public TicketViewHolder(View view) {
            super(view);
            itemView = view;
            idText = view.findViewById(R.id.ticket_id);
            dateText = view.findViewById(R.id.ticket_date);
            serviceText = view.findViewById(R.id.ticket_service_name);
            vendorText = view.findViewById(R.id.ticket_vendor_name);
            overdueText = view.findViewById(R.id.overdue_info);
            container = view.findViewById(R.id.cont_item);
            descriptionText = view.findViewById(R.id.diskripsi);
            statusText = view.findViewById(R.id.ticket_status);
            priorityCircle = view.findViewById(R.id.circle_priority);
            assignedIcon = view.findViewById(R.id.iv_assigned);
            statusIcon = view.findViewById(R.id.ic_status);
            bugIcon = view.findViewById(R.id.bug);
            attachmentIcon = view.findViewById(R.id.attachment);
        }

        /**
         * Uses the adapter's context, which onCreateViewHolder sets before any holder exists.
         */
        public void setReadStyle() {
            container.setBackground(ContextCompat.getDrawable(context, R.drawable.bt_selector));
        }

        public void setUnreadStyle() {
            container.setBackground(ContextCompat.getDrawable(context, R.drawable.bt_selector_unread));
        }

        @Override
        public String toString() {
            return super.toString() + " '" + idText.getText() + "'";
        }
    }
}
