/*
 * Shows a list of NoteObject rows in a RecyclerView, one item_note layout per note. bind fills a
 * row's title, description and creation date. It toggles the star and attachment icons, and a mode
 * value chosen at construction swaps the edit and delete icons. Row taps go to a
 * NoteClickListener, and edit, delete and share taps go to an optional NoteActionListener set
 * later. Each ViewHolder remembers the note it last bound, so its click handlers always report the
 * note currently shown in that row.
 */
package com.dalvefen.desktech.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.NoteObject;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class NoteListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Log tag passed to DebugLog by the click handlers.
     */
    private String tag = "NoteListAdapter";
    /**
     * Compared with 2 in ViewHolder.bind to choose the icon set; any other value uses the default
     * icons and sizes.
     */
    private int mode;
    /**
     * The caller's list is kept as given, so its size is the item count and changes to it need a
     * RecyclerView notify call to appear.
     */
    private List<NoteObject> notes = null;
    /**
     * May stay null; the edit, delete and share taps are then only logged.
     */
    private NoteActionListener actionListener;
    private NoteClickListener clickListener;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
    private SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    public NoteListAdapter(List<NoteObject> notes, int mode, NoteClickListener listener) {
        this.notes = notes;
        this.mode = mode;
        this.clickListener = listener;
    }

    /**
     * Reads the note at the adapter position and passes it to the holder, which stores it for
     * later clicks.
     */
    private void bindNote(ViewHolder holder, int position) {
        holder.bind(notes.get(position));
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    public void setActionListener(NoteActionListener listener) {
        actionListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_note, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        bindNote(viewHolder, position);
    }

    public interface NoteActionListener {
        void onDelete(View view, NoteObject note);

        void onEdit(View view, NoteObject note);

        void onShare(View view, NoteObject note);

    }

    public interface NoteClickListener {
        void onNoteClick(NoteObject note);
    }

    /**
     * Inner rather than static, so it can read the adapter's mode, listeners and tag.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_created)
        TextView tv_created;
        @BindView(R.id.tv_desc)
        TextView tv_desc;
        @BindView(R.id.cont_item)
        LinearLayout containerItem;
        @BindView(R.id.iv_edit)
        ImageView iv_edit;
        @BindView(R.id.iv_delete)
        ImageView iv_delete;
        @BindView(R.id.note_mark)
        ImageView note_star;
        @BindView(R.id.iv_share)
        ImageView iv_share;
        @BindView(R.id.note_attachment)
        ImageView iv_attachment;


        /**
         * Last note passed to bind; every click handler reports this note.
         */
        NoteObject note;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Called on each (re)bind, so every view it touches must be set on every call, or a
         * recycled row keeps the previous note's state.
         */
        public void bind(NoteObject note) {
            this.note = note;

            tv_title.setText(this.note.getNote_title());
            tv_desc.setText(this.note.getNote_description());
            tv_created.setText(CommonUtils.formatDateMinute(this.note.getCreated_date()));
            // Mode 2 offers restore and remove actions instead of edit and share
            if (mode == 2) {
                iv_share.setVisibility(View.GONE);
                iv_edit.setImageResource(R.drawable.ic_action_list_restore);
                iv_delete.setImageResource(R.drawable.ic_action_list_remove);
                // Layout params are in pixels and are changed in place; requestLayout below makes
                // the new size take effect.
                iv_delete.getLayoutParams().height = 100;
                iv_delete.getLayoutParams().width = 100;
                iv_edit.getLayoutParams().height = 100;
                iv_edit.getLayoutParams().width = 100;
            } else {
                // Outside mode 2 only the delete icon is resized, to 90 by 90 pixels.
                iv_delete.getLayoutParams().height = 90;
                iv_delete.getLayoutParams().width = 90;
            }
            iv_delete.requestLayout();

            // A note_mark of exactly 1 shows the star; any other value hides it.
            if (this.note.getNote_mark() == 1) {
                note_star.setImageResource(R.drawable.ic_note_star);
                note_star.setVisibility(View.VISIBLE);
            } else {
                note_star.setVisibility(View.GONE);
            }

            // Shows the paperclip when any of image, audio or document is non-null and non-empty.
            // For example, a null image, an empty audio and a non-empty document still shows it.
            if ((this.note.getNote_image() != null && !this.note.getNote_image().equals(""))
                    || (this.note.getNote_audio() != null && !this.note.getNote_audio().equals(""))
                    || (this.note.getNote_document() != null && !this.note.getNote_document().equals("")) ) {
                iv_attachment.setVisibility(View.VISIBLE);
            } else {
                iv_attachment.setVisibility(View.GONE);
            }
        }

        @OnClick(R.id.cont_item)
        void clickContianer() {
            // A null click listener, or a note whose status is 2, makes row taps do nothing.
            if (clickListener != null) {
                if (note.getNote_status() != 2) {
                    clickListener.onNoteClick(note);
                }
            }
        }

        @OnClick(R.id.iv_delete)
        void deleteClick(ImageView view) {
            // Logs the title first, so the tap is recorded even when no action listener is set.
            DebugLog.info(tag,"delete click: " + note.getNote_title());
            if (actionListener != null) {
                actionListener.onDelete(view, note);
            }
        }

        @OnClick(R.id.iv_edit)
        void editClick(ImageView view) {
            DebugLog.info(tag,"edit click: " + note.getNote_title());
            if (actionListener != null) {
                actionListener.onEdit(view, note);
            }
        }

        @OnClick(R.id.iv_share)
        void shareClick(ImageView view) {
            DebugLog.info(tag,"share click: " + note.getNote_title());
            if (actionListener != null) {
                actionListener.onShare(view, note);
            }
        }

        @Override
        public String toString() {
            // Adds the bound note's title to the default description; it needs bind to have run,
            // because note is read directly.
            return super.toString() + " '" + note.getNote_title() + "'";
        }
    }
}
