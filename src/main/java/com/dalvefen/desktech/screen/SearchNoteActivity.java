/*
 * Lists the signed-in user's notes from the server and narrows them as the user types in the
 * search box. onResume calls fetchNotes, whose reply goes through handleNotesResponse into notes.
 * filterNotes then copies the matching entries into filteredNotes, the same list object the
 * adapter was built on, and notifies the adapter. Adapter actions open confirmation dialogs whose
 * listeners post a delete, purge or restore request, and a success reply to that request reaches
 * handleResponse, which fetches the list again. onCreate sets the adapter up before onResume
 * starts any request, which matters because both filtering paths call
 * adapter.notifyDataSetChanged.
 */
package com.dalvefen.desktech.screen;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.adapter.NoteListAdapter;
import com.dalvefen.desktech.object.NoteObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;
import com.dalvefen.desktech.view.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchNoteActivity extends AppCompatActivity implements NoteListAdapter.NoteClickListener {

    private NoteListAdapter adapter;
    @BindView(R.id.recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.searchView)
    SearchView searchView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private UserObject user;
    ProgressDialog progressDialog;
    private String tag = "SearchNoteActivity";
    /**
     * notes holds every note from the last fetch. filteredNotes is the subset on screen, and the
     * adapter holds this same list, so it is changed in place and never reassigned.
     */
    private List<NoteObject> notes = new ArrayList<>();
    private List<NoteObject> filteredNotes = new ArrayList<>();

    /**
     * Builds the positive-button listener for a confirmation dialog. The action code picks the
     * endpoint: 0 keeps the delete path, 1 picks restore and 2 picks purge. For example, action 2
     * sets user_purge_Notes, fails the action == 1 test, and ends as .../rest/user_purge_Notes.
     * The request carries the token from the user field loaded in onCreate, the device's HTTP
     * agent and the note id, and it is handed a new SearchNoteCallback.
     */
    private DialogInterface.OnClickListener createActionListener(NoteObject note, int action) {
        return (dialog, which) -> {

            progressDialog = CommonUtils.showProgressDialog(SearchNoteActivity.this, "Please wait...", tag);

            String url = "user_delete_Notes";
            if (action == 2) url = "user_purge_Notes";
            if (action == 1) url = "user_restore_Notes";
            url = "http://203.0.113.10/rest/" + url;

            ArrayMap params = new ArrayMap<String, String>();
            params.put("token_id", "" + user.getToken());
            params.put("user_agent", System.getProperty("http.agent"));
            params.put("note_id", note.getNote_id());

            HttpUtils.getInstance().postParams(url, params, tag, new SearchNoteCallback(SearchNoteActivity.this));
        };
    }

    /**
     * Expects JSON with both status and msg. getString throws if either key is missing, and then
     * the reply is only logged. success reloads the list so the change shows, error_001 goes to
     * the relogin handling, and any other status shows msg in an error dialog.
     */
    void handleResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            String status = object.getString("status");
            String msg = object.getString("msg");

            if (status.equals("success")) {
                fetchNotes();
            } else if (status.equals("error_001")) {
                CommonUtils.handleReloginError(SearchNoteActivity.this, status);
            } else {
                DialogUtils.showErrorMessage(SearchNoteActivity.this, "" + msg, "Close", null);
            }
        } catch (Exception error) {
            DebugLog.info(tag, error.toString());
        }
    }

    /**
     * For a non-empty query, rebuilds filteredNotes with a case-insensitive substring match on
     * title or description. For example, "Wi" becomes "wi" and keeps a note titled "WiFi setup".
     * For a null or empty query it appends every note without clearing the list first, so the
     * caller empties filteredNotes beforehand, as handleNotesResponse does.
     */
    private void filterNotes(List<NoteObject> notes, String query) {

        if (query != null && !query.equals("") && query.length() != 0){

            query = query.toLowerCase();
            filteredNotes.clear();

            for (NoteObject note: notes) {
                String title = note.getNote_title().toLowerCase();
                String description = note.getNote_description().toLowerCase();

                if ( title.contains(query) || description.contains(query) ) {
                    filteredNotes.add(note);
                }
            }

        } else {
            filteredNotes.addAll(notes);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Action code 0 leaves the URL on the delete endpoint.
     */
    private void confirmDelete(NoteObject note) {
        DialogUtils.showConfirmationDialogAlt(this, "Delete this Note ?",
                "Delete", "Cancel", createActionListener(note, 0), null);
    }

    /**
     * Replaces notes with the fetched data. notes is emptied before parsing, so a reply that
     * cannot be parsed leaves it empty. The status is read with optString, so a reply without a
     * status still goes on to read the data array, and a missing array throws into the catch.
     */
    private void handleNotesResponse(String response) {
        notes.clear();
        try {
            JSONObject object = new JSONObject(response);

            String status = object.optString("status");
            // error_001 shows the relogin dialog and returns before any data is read.
            if (status.equals("error_001")) {
                CommonUtils.showReloginDialog(this);
                return;
            }

            JSONArray array = object.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                NoteObject note = CommonUtils.noteFromJson(jsonObject);
                // Entries for which noteFromJson returns null are skipped.
                if (note != null) {
                    notes.add(note);
                }
            }

            // Re-applies the text now in the search box, so a refresh after an edit or delete
            // keeps the user's filter. An empty box gives the full list.
            filteredNotes.clear();
            String query = searchView.getQuery().toString();
            filterNotes(notes, query);
        }
        catch (Exception e) {
            DebugLog.error(tag, e.toString());
        }
    }

    /**
     * Shares the note as plain text: title, creation date, a rule line, then the description. An
     * Image, Audio or Document section is added only for an attachment value that starts with
     * http, so null or non-URL values are left out. The title also goes in as the subject, and the
     * chooser lets the user pick the target app.
     */
    private void shareNote(NoteObject note) {
        String noteTitle = note.getNote_title();
        String date = note.getCreated_date();

        String sharebody = "";
        sharebody += note.getNote_title() + "\n";
        sharebody += date + "\n" ;
        sharebody += "____________________________" + "\n" ;
        sharebody += note.getNote_description() + "\n\n" ;



        if (note.getNote_image() != null && note.getNote_image().startsWith("http")) {
            sharebody += "Image" +"\n";
            sharebody +=  note.getNote_image() + "\n" ;
        }

        if (note.getNote_audio() != null && note.getNote_audio().startsWith("http")) {
            sharebody += "Audio" +"\n";
            sharebody +=  note.getNote_audio() + "\n" ;
        }

        if (note.getNote_document() != null && note.getNote_document().startsWith("http")) {
            sharebody += "Document" +"\n";
            // Document is the last section, so no newline follows its link.
            sharebody +=  note.getNote_document();
        }


        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, noteTitle);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, sharebody);
        startActivity(Intent.createChooser(sharingIntent, "Share Via"));
    }

    /**
     * Posts a token and the HTTP agent to the search endpoint. The token is read again from the
     * saved user rather than from the user field. A success reply goes to handleNotesResponse. A
     * failure is only logged and leaves the current list as it is.
     */
    private void fetchNotes(){

        // the role is compared but the result is not used
        user.getRole().equals(AppConstants.ROLE_TECH_MANAGER);
        String url = "http://203.0.113.10/rest/tech_search_notes";

        ArrayMap params = new ArrayMap<String, String>();
        params.put("token_id", "" + CommonUtils.getSavedUser(this).getToken());
        params.put("user_agent", System.getProperty("http.agent"));

        DebugLog.info(tag, "post: " + url);

        HttpUtils.getInstance().postParams(url, params, tag,
                new HttpUtils.ResponseCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DebugLog.info(tag, "" + response);
                        handleNotesResponse(response);
                    }

                    @Override
                    public void onFailure(String error) {
                        DebugLog.error(tag, error);
                    }
                });

    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(null);
        toolbar.setTitle(null);
    }

    /**
     * The adapter is given filteredNotes itself, which is why filtering clears and refills that
     * list instead of assigning a new one.
     */
    private void setupViews() {
        searchView.setOnQueryTextListener(createQueryListener());
        searchView.setIconifiedByDefault(false);
        adapter = new NoteListAdapter(filteredNotes, 1, this);
        adapter.setActionListener(createAdapterListener());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ListDividerDecoration(this));
    }

    /**
     * Picks the action by note status. Status 1 leads to delete or the edit screen, status 2
     * offers purge or restore, and any other status does nothing.
     */
    private NoteListAdapter.NoteActionListener createAdapterListener() {
        return new NoteListAdapter.NoteActionListener() {
            @Override
            public void onDelete(View v, NoteObject note) {

                if (note.getNote_status() == 1) {
                    //Delete
                    confirmDelete(note);
                } else if (note.getNote_status() == 2) {
                    DialogUtils.showConfirmationDialogAlt(SearchNoteActivity.this, "Remove this note forever?",
                            "Yes", "No", createActionListener(note, 2), null);
                }

            }

            @Override
            public void onEdit(View v, NoteObject note) {

                if (note.getNote_status() == 1) {
                    //Edit
                    Intent intent = new Intent(SearchNoteActivity.this, NoteNewActivity.class);
                    intent.putExtra("object", note);
                    startActivity(intent);
                } else if (note.getNote_status() == 2) {
                    DialogUtils.showConfirmationDialogAlt(SearchNoteActivity.this, "Restore this note?",
                            "Restore", "Close", createActionListener(note, 1), null);
                }
            }

            @Override
            public void onShare(View v, NoteObject note) {
                shareNote(note);
            }
        };
    }

    /**
     * Filters on every change from one character up, and clearing the box refills filteredNotes
     * with all notes. Returning false leaves SearchView's default handling in place.
     */
    private SearchView.OnQueryTextListener createQueryListener() {
        return new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                DebugLog.info(tag, "newText: " + s);

                if (s.length() >= 1){
                    filterNotes(notes, s);
                }

                if (s.equals("")){
                    filteredNotes.clear();
                    filteredNotes.addAll(notes);
                    adapter.notifyDataSetChanged();
                }

                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }
        };
    }

    @Override
    public void onNoteClick(NoteObject note) {
        Intent intent = new Intent(SearchNoteActivity.this, NoteDetailActivity.class);
        intent.putExtra("object", note);
        startActivity(intent);
    }

    /**
     * ButterKnife.bind has to come before setupToolbar and setupViews, which use the bound views.
     * The user is loaded here because createActionListener reads its token.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_note);
        ButterKnife.bind(this);

        user = CommonUtils.getSavedUser(this);

        setupToolbar();
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads on every resume, so changes made in the edit or detail screens show on return.
     */
    @Override
    protected void onResume() {
        super.onResume();

        fetchNotes();
    }
}
