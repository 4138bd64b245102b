/*
 * Connects one note row's views to a NoteListAdapter.ViewHolder and routes that row's clicks to
 * the holder's handlers. The constructor looks up each view by id, stores it in the holder's
 * field, and attaches listeners to four views: the row container, edit, delete and share. The row
 * container goes to clickContianer and the three icons to their click methods. unbind reverses
 * this and can run only once per binding.
 */
package com.dalvefen.desktech.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class NoteListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; set to null by unbind, which is how a second unbind call is detected.
   */
  private NoteListAdapter.ViewHolder target;

  /**
   * The four clickable views are kept here only so unbind can remove their listeners later.
   */
  private View containerItemView;

  private View editView;

  private View deleteView;

  private View shareView;

  public NoteListAdapter$ViewHolder_ViewBinding(final NoteListAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the row layout or the view is not a
    // TextView, quoting the description string in the error.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_created = Utils.findRequiredViewAsType(source, R.id.tv_created, "field 'tv_created'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    // A single lookup serves both the field and the click handler, so the same view instance gets
    // the listener that is stored in the holder.
    view = Utils.findRequiredView(source, R.id.cont_item, "field 'containerItem' and method 'clickContianer'");
    target.containerItem = Utils.castView(view, R.id.cont_item, "field 'containerItem'", LinearLayout.class);
    containerItemView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before it re-enables
    // itself on the main thread, so a quick double tap does not open a note twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickContianer();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "field 'iv_edit' and method 'editClick'");
    target.iv_edit = Utils.castView(view, R.id.iv_edit, "field 'iv_edit'", ImageView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to ImageView before handing it to editClick, and throws
        // with the method names if the cast fails.
        target.editClick(Utils.<ImageView>castParam(p0, "doClick", 0, "editClick", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'iv_delete' and method 'deleteClick'");
    target.iv_delete = Utils.castView(view, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteClick(Utils.<ImageView>castParam(p0, "doClick", 0, "deleteClick", 0, ImageView.class));
      }
    });
    // The star icon is only stored in the holder; it gets no click listener.
    target.note_star = Utils.findRequiredViewAsType(source, R.id.note_mark, "field 'note_star'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'iv_share' and method 'shareClick'");
    target.iv_share = Utils.castView(view, R.id.iv_share, "field 'iv_share'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick(Utils.<ImageView>castParam(p0, "doClick", 0, "shareClick", 0, ImageView.class));
      }
    });
    target.iv_attachment = Utils.findRequiredViewAsType(source, R.id.note_attachment, "field 'iv_attachment'", ImageView.class);
  }

  /**
   * Clears every field this binding set on the holder and detaches all four listeners; calling it
   * a second time throws IllegalStateException.
   */
  @Override
  public void unbind() {
    NoteListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_created = null;
    target.tv_desc = null;
    target.containerItem = null;
    target.iv_edit = null;
    target.iv_delete = null;
    target.note_star = null;
    target.iv_share = null;
    target.iv_attachment = null;

    // Removing the listeners drops the anonymous classes that capture the holder, so the views no
    // longer route clicks to it.
    containerItemView.setOnClickListener(null);
    containerItemView = null;
    editView.setOnClickListener(null);
    editView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
