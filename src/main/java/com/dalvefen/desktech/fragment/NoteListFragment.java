/*
 * Shows the user's notes in a list that is filled from the server, and offers edit, restore,
 * delete, purge and share actions on them. onCreateView binds the views and builds an adapter over
 * the shared notes list. Resuming while visible, the refresh menu item or refresh() calls
 * fetchNotes, which posts the saved token and passes the reply to parseNoteList; that refills the
 * list, notifies the adapter and reports counts through CountListener. Item actions go through
 * confirmation dialogs to buildActionListener, which posts the action and, on success, asks
 * HomeActivity to reload the notes. The column-count argument also selects the list: a value of 2
 * shows deleted notes.
 */
package com.dalvefen.desktech.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalvefen.desktech.HomeActivity;
import com.dalvefen.desktech.R;
import com.dalvefen.desktech.adapter.NoteListAdapter;
import com.dalvefen.desktech.object.NoteObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.screen.NoteDetailActivity;
import com.dalvefen.desktech.screen.NoteNewActivity;
import com.dalvefen.desktech.screen.SearchNoteActivity;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;
import com.dalvefen.desktech.view.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoteListFragment extends Fragment implements NoteListAdapter.NoteClickListener {
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; progressBar is
     * valid only in between.
     */
    private Unbinder unbinder;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    /**
     * Set by the host through setCountListener and cleared in onDetach; updateCounts does nothing
     * while it is null.
     */
    private CountListener countListener;

    /**
     * Defaults to 1. A value of 2 makes fetchNotes load deleted notes. The value is also passed to
     * the adapter and reported as the status in onCountsChanged.
     */
    private int columnCount = 1;

    /**
     * Loaded in onActivityCreated; updateCounts reads its role, so it has to be set before counts
     * are reported.
     */
    private UserObject user;
    private String logTag = "NoteListFragment";

    /**
     * Each confirmed action overwrites this field, and the callbacks dismiss whichever dialog it
     * holds when the reply arrives.
     */
    ProgressDialog progressDialog;

    /**
     * The adapter is given this same list instance, so parseNoteList clears and refills it in
     * place and then notifies the adapter; assigning a new list would leave the adapter showing
     * the old one.
     */
    private List<NoteObject> notes = new ArrayList<>();
    private NoteListAdapter adapter;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public NoteListFragment() {
    }

    /**
     * Storing the count in the arguments lets it survive recreation of the fragment, because
     * onCreate reads it back from there.
     */
    @SuppressWarnings("unused")
    public static NoteListFragment newInstance(int columnCount) {
        NoteListFragment fragment = new NoteListFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        user = CommonUtils.getSavedUser(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, the default of 1 stays in place.
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
        }
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    public void refresh(){
        fetchNotes();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls progressBar, which is why the network callbacks check it before hiding
        // it.
        unbinder.unbind();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        countListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the fragment whose visible hint is set fetches on resume, so pages that are off
        // screen make no request until they are refreshed.
        if (getUserVisibleHint()) {
            DebugLog.info(logTag, "VISIBLE");
            fetchNotes();
        }
        else {
            DebugLog.info(logTag, "NOT VISIBLE");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Several fragments can add items to the same activity menu, so the menu is inflated only
        // when its refresh item is not already there, which avoids duplicate items.
        if (menu.findItem(R.id.action_refresh) == null) {
            inflater.inflate(R.menu.menu_notes, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_refresh:
                DebugLog.info(logTag, "action_refresh clicked");
                fetchNotes();
                break;

            case R.id.action_search:
                startActivity(new Intent(getActivity(), SearchNoteActivity.class));
                break;

            case R.id.action_new_note:
                startActivity(new Intent(getActivity(), NoteNewActivity.class));
                break;

        }
        // Returning the superclass result means the selection is not reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        RecyclerView recyclerView = view.findViewById(R.id.list);
        // The fragment itself is the click listener for the adapter, so tapping a row ends in
        // onNoteClick.
        adapter = new NoteListAdapter(notes, columnCount, this);
        adapter.setActionListener(createItemListener());

        Context context = view.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity()));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    ///////////////////////////////////////////////////////////////////////////
    //////////////// Action Handler ///////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    private DialogInterface.OnClickListener buildActionListener(final NoteObject note, final int type){
        // The returned listener does nothing until the user confirms the dialog. The type picks
        // the endpoint: 2 purges, 1 restores, and any other value (0 from confirmDelete) deletes.
        return (dialog, which) -> {
            progressDialog = CommonUtils.showProgressDialog(getActivity(), "Please wait...", logTag);
            String url =    type == 2 ?   "http://203.0.113.10/rest/tech_purge_Notes" :
                                type == 1 ?   "http://203.0.113.10/rest/tech_restore_Notes" :
                                    "http://203.0.113.10/rest/tech_delete_Notes";
            ArrayMap<String, Object> params = new ArrayMap<>();
            // The token is read from the saved user each time, and the concatenation makes it a
            // String parameter.
            params.put("token_id", "" + CommonUtils.getSavedUser(getActivity()).getToken());
            params.put("user_agent", System.getProperty("http.agent"));
            params.put("note_id", note.getNote_id());

            HttpUtils.getInstance().postParams(url, params, logTag, new HttpUtils.ResponseCallback() {
                @Override
                public void onSuccess(String response) {
                    DebugLog.info(logTag, "" + response);
                    // The reply is handled before the dialog is dismissed, so a relogin or error
                    // dialog shown by handleActionResponse appears while the progress dialog is
                    // still closing.
                    handleActionResponse(response);
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(String error) {
                    DebugLog.error(logTag,error);
                    Toast.makeText(getActivity(), "Error," + error, Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            });
        };
    }

    private void  confirmDelete(NoteObject note){
        DialogUtils.showConfirmationDialogAlt(getActivity(),"Delete this Note ?",
                "Delete","Cancel",buildActionListener(note,0),null);
    }

    /**
     * The reply must be JSON with both status and msg. If either is missing, getString throws, the
     * exception is only logged and nothing refreshes, even on success. The success branch casts
     * the host to HomeActivity, and a failed cast is caught by the same handler.
     */
    private void handleActionResponse(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String res        = obj.getString("status");
            String msg        = obj.getString("msg");
            if (res.equals("success")) {
                ((HomeActivity) getActivity()).refreshNotes();
            } else if (res.equals("error_001")) {
                CommonUtils.handleReloginError(getContext(),res);
            } else {
                DialogUtils.showErrorMessage(getContext(), msg+"", "Close", null);
            }
        }catch (Exception e){
            DebugLog.info(logTag,e.toString());
        }
    }
    ///////////////////////////////////////////////////////////////////////////
    //////////////// Action Handler ///////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    private void shareNote(NoteObject note){
        // here adding text but you can add image or some stuff like that
        String subject = note.getNote_title();
        // The shared text is the title, the formatted creation date, a separator line and the
        // description. Each attachment is added only when its value starts with "http", so local
        // paths are left out. For example, an http image adds "Image", a newline, the URL and a
        // newline. The document comes last and gets no trailing newline.
        String date = note.getCreated_date();
        String description = note.getNote_title() + "\n" +
                CommonUtils.formatDateSeconds(date) +
                "\n____________________________\n" +
                note.getNote_description() + "\n\n";
        // Add image
        if (note.getNote_image() != null) {
            if (note.getNote_image().startsWith("http")){
                description = description + "Image" + "\n" + note.getNote_image() + "\n";
            }
        }
        // Add audio
        if (note.getNote_audio() != null) {
            if (note.getNote_audio().startsWith("http")){
                description = description + "Audio" + "\n" + note.getNote_audio() + "\n";
            }
        }
        if (note.getNote_document() != null) {
            if (note.getNote_document().startsWith("http")){
                description = description + "Document" + "\n" + note.getNote_document();
            }
        }

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, description);
        // The chooser lets the user pick the target app every time, even if a default app exists
        // for plain text.
        startActivity(Intent.createChooser(sharingIntent, "Share Via"));
    }

    void parseNoteList(String response) {
        // Clearing first means a failed parse shows an empty list, or only the notes read before
        // the failure, since entries are added one at a time.
        notes.clear();
        try {
            JSONObject response_object = new JSONObject(response);
            // optString returns an empty string when status is absent, so such a reply goes on to
            // the data branch instead of throwing here.
            String res = response_object.optString("status");

            if (res.equals("error_001")) {
                // The relogin path shows the now-empty list and returns before updateCounts, so
                // the listener gets no count for it.
                adapter.notifyDataSetChanged();
                CommonUtils.showReloginDialog(getActivity());
                return;
            } else {
                JSONArray response_data = response_object.getJSONArray("data");
                for (int i = 0; i < response_data.length(); i++) {
                    JSONObject data_object = response_data.getJSONObject(i);
                    NoteObject object = CommonUtils.noteFromJson(data_object);
                    // Entries that noteFromJson cannot convert come back null and are skipped, so
                    // the count can be lower than the length of the array.
                    if (object != null) {
                        notes.add(object);
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.error(logTag, e.toString());
        }

        adapter.notifyDataSetChanged();
        updateCounts();
    }

    private void fetchNotes() {
        // Shown here and hidden in both callbacks, but only if the view is still bound when the
        // reply arrives.
        progressBar.setVisibility(View.VISIBLE);

        String url = "http://203.0.113.10/rest/tech_list_active_notes";
        if (columnCount == 2){
            url = "http://203.0.113.10/rest/tech_list_deleted_notes";
        }
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("token_id", "" + CommonUtils.getSavedUser(getActivity()).getToken());
        params.put("user_agent", System.getProperty("http.agent"));
        DebugLog.info(logTag, "post: "+url);
        HttpUtils.getInstance().postParams(url, params, logTag, new HttpUtils.ResponseCallback() {

            @Override
            public void onSuccess(String response) {
                DebugLog.info(logTag, ""+response);
                parseNoteList(response);
                if (progressBar != null) progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String error) {
                DebugLog.error(logTag,error);
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                // On failure the list is neither cleared nor changed, so the counts reported are
                // those of the notes already shown.
                updateCounts();
            }
        });
    }

    private NoteListAdapter.NoteActionListener createItemListener() {
        // Actions depend on note status. For status 1, edit opens the editor with the note and a
        // "list" origin, and delete asks to delete (type 0). For status 2, edit asks to restore
        // (type 1) and delete asks to purge (type 2). Any other status does nothing.
        return new NoteListAdapter.NoteActionListener() {
            @Override
            public void onEdit(View view, NoteObject item) {
                if (item.getNote_status()==1){
                    Intent intent = new Intent(getActivity(), NoteNewActivity.class);
                    intent.putExtra("object", item);
                    intent.putExtra("from", "list");
                    startActivity(intent);
                }else if (item.getNote_status()==2){
                    DialogUtils.showConfirmationDialogAlt(getContext(),"Restore this note?",
                            "Restore","Close",buildActionListener(item,1),null);
                }
            }
            @Override
            public void onDelete(View view, NoteObject item) {
                if (item.getNote_status()==1){
                    confirmDelete(item);
                }else if (item.getNote_status()==2){
                    DialogUtils.showConfirmationDialogAlt(getContext(),"Remove this note forever?",
                            "Yes","No",buildActionListener(item,2),null);
                }
            }

            @Override
            public void onShare(View view, NoteObject item) {
                shareNote(item);
            }

        };
    }

    /**
     * Reports columnCount as the status, 0 unread and the list size as the total. For example,
     * five notes on the deleted tab give (2, 0, 5). The role check reads user, so user must be
     * loaded whenever a listener is set.
     */
    private void updateCounts() {
        if (countListener != null) {
            if (notes.size() == 0) {
                countListener.onCountsChanged(columnCount, 0, notes.size());
            }

            if (user.getRole().equals(AppConstants.ROLE_TECHNICIAN)) {
                for (NoteObject note : notes) {

                }
            } else {
                for (NoteObject note : notes) {

                }
            }
            countListener.onCountsChanged(columnCount, 0, notes.size());
        }
    }

    @Override
    public void onNoteClick(NoteObject item) {
        // The note goes to the detail screen as the "object" extra, the same key the editor
        // receives from onEdit.
        Intent intent = new Intent(getActivity(), NoteDetailActivity.class);
        intent.putExtra("object", item);
        startActivity(intent);
    }

    /**
     * The status passed to onCountsChanged is the fragment's column count, so the host can tell
     * which list the counts belong to.
     */
    public interface CountListener {
        void onCountsChanged(int status, int unreadCount, int totalCount);
    }


}
