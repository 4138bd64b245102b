/*
 * Binds ticket comments to a RecyclerView as a chat thread. getItemViewType tags the saved user's
 * own comments 1001 and all others 1002. onCreateViewHolder maps the tag to a sent or received
 * row, and ViewHolder.bind fills in sender, text, time and bubble color. Text rows get clickable
 * #tags that open a ticket, and comments of type "file" show a thumbnail or a file icon in place
 * of the text.
 */
package com.dalvefen.desktech.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.CommentObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.screen.DetailTicketActivity;
import com.dalvefen.desktech.screen.ImageViewActivity;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.GlideUtils;
import com.dalvefen.desktech.view.HashtagHighlighter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;
import java.util.regex.Pattern;

public class ChatClientAdapter extends RecyclerView.Adapter<ChatClientAdapter.ViewHolder> {


    /**
     * Kept by reference rather than copied, so the size and rows always reflect the caller's
     * current list.
     */
    private final List<CommentObject> comments;
    private UserObject currentUser;

    public ChatClientAdapter(Context context, List<CommentObject> comments) {
        this.comments = comments;
        // The saved user is read only here. Both the view-type check and bind call getUserid on it
        // for each row, so it must not be null.
        currentUser = CommonUtils.getSavedUser(context);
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
        CommentObject comment = comments.get(position);
        // Only a non-null member id equal to the saved user's id yields 1001. Example: with the
        // saved id "5", a comment from "5" is sent, while one from "6" or with no id is received.
        if(comment.getMember_id() != null && comment.getMember_id().equals(currentUser.getUserid())){
            return 1001;
        }else {
            return 1002;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view;

        // Any code other than 1001 falls to the received layout, so only the user's own comments
        // use item_chat_sent.
        if(viewType == 1001){ // sent
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat_sent, viewGroup, false);
        }else { // received
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chat_rcv, viewGroup, false);
        }

        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.message_text_view)
        TextView tvMsg;
        @BindView(R.id.timestamp_text_view)
        TextView tvTime;
        @BindView(R.id.sender_text_view)
        TextView tvSender;

        @BindView(R.id.bubble)
        CardView bubble;
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.cont_frame)
        FrameLayout cont_frame;


        /**
         * Taken from the row view and used to launch the ticket screen when a hashtag is tapped.
         */
        Context context;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            context = v.getContext();

        }

        void bind(final CommentObject comment) {
            String member_name = comment.getMember_name();

            tvSender.setText(member_name);

            tvMsg.setText(comment.getMessage());
            // #tags in the message open the ticket with that id
            Pattern mentionPattern = Pattern.compile("\\#(\\w+)");
            HashtagHighlighter hashtagHighlighter = new HashtagHighlighter();
            hashtagHighlighter.addLink(mentionPattern,
                    ContextCompat.getColor(tvMsg.getContext(), R.color.yellow),
                    new HashtagHighlighter.OnHashtagClickListener() {
                        @Override
                        public void onLinkClick(String hashtag) {
                            Intent intent = new Intent(context, DetailTicketActivity.class);
                            // The first character is stripped, so a tag "#12" is sent as ticketid
                            // "12".
                            intent.putExtra("ticketid", hashtag.substring(1));
                            context.startActivity(intent);
                        }
                    });
            hashtagHighlighter.linkifyView(tvMsg);

            tvTime.setText(CommonUtils.formatDateMinute(comment.getTimeline()));

            // This is the complement of the 1001 test, so only received rows are recolored here:
            // staff roles (technician or tech manager) get colorPrimary and every other role gets
            // colorPrimaryUser.
            if(comment.getMember_id() == null || !comment.getMember_id().equals(currentUser.getUserid())){
                if(comment.getMember_role().equals(AppConstants.ROLE_TECHNICIAN) || comment.getMember_role().equals(AppConstants.ROLE_TECH_MANAGER)){
                    bubble.setCardBackgroundColor(ContextCompat.getColor(bubble.getContext(), R.color.colorPrimary));
                }else{
                    bubble.setCardBackgroundColor(ContextCompat.getColor(bubble.getContext(), R.color.colorPrimaryUser));
                }
            }

            // For a file comment the message is treated as the file's address, used both to load
            // it and to open it.
            if (comment.getType().equals("file")){
                if (CommonUtils.isImageFile(comment.getMessage())){

                    // Loads a 300 by 300 thumbnail with 16 px rounded corners, caching both the
                    // downloaded data and the transformed image on disk.
                    GlideUtils.getGlideRequests(cont_frame.getContext())
                            .load(comment.getMessage())
                            .override(300, 300)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(16)))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(img);

                    // Tapping the thumbnail starts the image viewer with the address in the "data"
                    // extra.
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(cont_frame.getContext(), ImageViewActivity.class);
                            i.putExtra("data", comment.getMessage());
                            cont_frame.getContext().startActivity(i);
                        }
                    });

                }else{
                    img.setImageResource(R.drawable.ic_file);
                    // Other files are opened with an ACTION_VIEW intent on the parsed address,
                    // left to whatever app accepts it.
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(comment.getMessage()));
                            cont_frame.getContext().startActivity(intent);
                        }
                    });
                }

                // Both views' visibility is set on each path, since a reused holder may still show
                // the previous row's state.
                img.setVisibility(View.VISIBLE);
                tvMsg.setVisibility(View.GONE);

            }else{
                tvMsg.setVisibility(View.VISIBLE);
                img.setVisibility(View.GONE);
            }

        }

    }

}
