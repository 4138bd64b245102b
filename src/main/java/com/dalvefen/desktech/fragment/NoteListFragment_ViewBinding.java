/*
 * Binds NoteListFragment's progress bar from the inflated view in the constructor and clears it in
 * unbind. Calling unbind a second time throws, because target is already null by then.
 */
package com.dalvefen.desktech.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvefen.desktech.R;

public class NoteListFragment_ViewBinding implements Unbinder {
    private NoteListFragment target;

    public NoteListFragment_ViewBinding(NoteListFragment target, View source) {
        this.target = target;

        // This throws if the layout has no progress view or that view is not a ProgressBar.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        NoteListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.progressBar = null;
    }
}
