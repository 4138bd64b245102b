/*
 * Shows ticket comments as chat bubbles. getItemViewType chooses the sent layout for comments
 * whose tech id equals the saved user's id and the received layout for all others. ViewHolder.bind
 * then fills in the sender, message and time. The saved user is read once in the constructor, so
 * both the layout choice and the bubble colouring compare against that one user.
 */
package com.dalvefen.desktech.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.fragment.TicketDetailCommentFragment;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.CommonUtils;

import java.util.List;

public class TicketCommentAdapter extends RecyclerView.Adapter<TicketCommentAdapter.ViewHolder> {
    private final List<TicketDetailCommentFragment.CommentItem> comments;
    private UserObject user;


    public TicketCommentAdapter(Context context, List<TicketDetailCommentFragment.CommentItem> comments) {
        this.comments = comments;
        this.user = CommonUtils.getSavedUser(context);

    }
    @Override
    public int getItemCount() {
        return comments.size();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(comments.get(position));

    }
    @Override
    public int getItemViewType(int position) {
        // Example: tech id "42" with saved user id "42" gives 1001 (sent). A null tech id always
        // gives 1002 (received).
        if (comments.get(position).getTechId() != null && comments.get(position).getTechId().equals(user.getUserid())){
            return 1001;
        }
        else {
            return 1002;
        }
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // 1001 inflates the sent layout; 1002, the only other type produced, inflates the received
        // layout.
        if (viewType == 1001){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_sent, parent, false);
        }
        else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_chat_rcv, parent, false);
        }

        return new ViewHolder(view);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sender_text_view)
        TextView tvSender;
        @BindView(R.id.bubble)
        CardView bubble;
        @BindView(R.id.message_text_view)
        TextView tvMsg;
        @BindView(R.id.timestamp_text_view)
        TextView tvTime;

        public ViewHolder(final View itemView) {
            super(itemView);
            // Fills the @BindView fields through TicketCommentAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView) ;  // Binds views

        }

        void bind(TicketDetailCommentFragment.CommentItem item) {
            String sender = item.getTechName();
            // A missing tech name, either null or the literal string "null", falls back to the
            // user name.
            if (sender == null || sender.equals("null")) sender = item.getUserName();
            tvSender.setText(sender) ;
            tvMsg.setText(item.getComment());
            tvTime.setText(CommonUtils.formatDateMinute(item.getTimeline()));
            // Only bubbles from other senders are recoloured. A real user role gives the user
            // colour, and a real tech id then overrides it with the primary colour. Sent bubbles
            // keep the colour from their layout.
            if(item.getTechId() == null || !item.getTechId().equals(user.getUserid())) {
                if (item.getUserRole() != null && !item.getUserRole().equals("null")) {
                    bubble.setCardBackgroundColor(ContextCompat.getColor(bubble.getContext(), R.color.colorPrimaryUser));
                }
                if (item.getTechId() != null && !item.getTechId().equals("null")) {
                    bubble.setCardBackgroundColor(ContextCompat.getColor(bubble.getContext(), R.color.colorPrimary));
                }

            }
        }
    }
}
