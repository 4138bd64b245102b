/*
 * Passes the outcome of a NoteDetailActivity request back to it: either way the activity's
 * progressDialog is cancelled, so it must be set before the request; a success reply goes to
 * handleDeleteResponse and a failure is only logged.
 */
package com.dalvefen.desktech.screen;

import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.HttpUtils;

class NoteDetailCallback implements HttpUtils.ResponseCallback {
    final NoteDetailActivity activity;

    NoteDetailCallback(NoteDetailActivity noteDetailActivity) {
        this.activity = noteDetailActivity;
    }

    @Override
    public void onSuccess(String response) {
        this.activity.progressDialog.cancel();
        this.activity.handleDeleteResponse(response);
    }

    @Override
    public void onFailure(String response) {
        this.activity.progressDialog.cancel();
        DebugLog.error("NoteDetailCallback", response);
    }
}
