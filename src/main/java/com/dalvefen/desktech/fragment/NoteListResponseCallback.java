/*
 * Passes a note-list HTTP result back to its NoteListFragment: either outcome closes its progress
 * dialog, and only a success hands the body to parseNoteList.
 */
package com.dalvefen.desktech.fragment;

import com.dalvefen.desktech.utils.HttpUtils;

class NoteListResponseCallback implements HttpUtils.ResponseCallback {
    /**
     * Read package-privately for its progressDialog and parseNoteList.
     */
    final NoteListFragment fragment;

    NoteListResponseCallback(NoteListFragment noteListFragment) {
        this.fragment = noteListFragment;
    }

    @Override
    public void onSuccess(String response) {
        this.fragment.progressDialog.cancel();
        this.fragment.parseNoteList(response);
    }

    @Override
    public void onFailure(String response) {
        this.fragment.progressDialog.cancel();
    }
}
