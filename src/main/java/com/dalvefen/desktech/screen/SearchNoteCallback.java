/*
 * Passes the outcome of a SearchNoteActivity request back to it: either way the activity's
 * progressDialog is cancelled, so it must be set before the request; a success reply goes to
 * handleResponse and a failure is only logged.
 */
package com.dalvefen.desktech.screen;

import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.HttpUtils;

class SearchNoteCallback implements HttpUtils.ResponseCallback {
    final SearchNoteActivity activity;

    SearchNoteCallback(SearchNoteActivity searchNoteActivity) {
        this.activity = searchNoteActivity;
    }

    @Override
    public void onSuccess(String response) {
        this.activity.progressDialog.cancel();
        this.activity.handleResponse(response);
    }

    @Override
    public void onFailure(String response) {
        this.activity.progressDialog.cancel();
        DebugLog.error("SearchNoteCallback", response);
    }
}
