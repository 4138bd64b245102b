/*
 * Shows ticket attachment URLs as image thumbnails in a RecyclerView. onBindViewHolder loads any
 * URL starting with "http" through the app's Glide request helper. It also makes the thumbnail
 * open ImageViewActivity with that URL under the "data" extra. For every other entry it clears the
 * image and removes the listener.
 */
package com.dalvefen.desktech.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.screen.ImageViewActivity;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.GlideUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class TicketAttachmentAdapter extends RecyclerView.Adapter<TicketAttachmentAdapter.ViewHolder> {
    private final List<String> urls;
    private String tag = "TicketAttachmentAdapter";
    /**
     * The constructor's context is the one Glide requests are made with; the click handler uses
     * the tapped view's own context instead.
     */
    private Context context;

    public TicketAttachmentAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The URL is stored on the holder, and the click listener reads it from there at tap time.
        holder.url = urls.get(position);
        DebugLog.info(tag, "url: " + holder.url);
        // Only entries starting with "http" are loaded and made clickable. Other entries clear the
        // recycled view's previous image and listener.
        if (holder.url.startsWith("http")) {
            // DiskCacheStrategy.ALL keeps both the downloaded original and the resized image on
            // disk, so scrolling back to a thumbnail does not download it again.
            GlideUtils.getGlideRequests(context)
                    .load(holder.url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the viewer from the tapped view's context, so it opens from whatever
                    // screen hosts the list.
                    Intent intent = new Intent(v.getContext(), ImageViewActivity.class);
                    intent.putExtra("data", holder.url);
                    v.getContext().startActivity(intent);
                }
            });
        } else {
            // Cancels any load still running for this recycled view and removes its image, so an
            // earlier URL cannot appear in this slot later.
            GlideUtils.getGlideRequests(context).clear(holder.image);
            holder.image.setOnClickListener(null);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_ticket_attachment, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image) ImageView image;
        String url;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
