/*
 * Binds SearchNoteActivity's toolbar, search box and list to the views with matching ids under the
 * given root, and clears those fields again on unbind.
 */
package com.dalvefen.desktech.screen;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class SearchNoteActivity_ViewBinding implements Unbinder {
  private SearchNoteActivity target;

  public SearchNoteActivity_ViewBinding(SearchNoteActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or of the wrong type, and names the field
    // in its message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchNoteActivity target = this.target;
    // A second unbind throws. The target reference is dropped before the fields are nulled, so any
    // later call sees it as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.searchView = null;
    target.recyclerView = null;
  }
}
