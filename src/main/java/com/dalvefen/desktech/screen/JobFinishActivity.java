/*
 * Collects a job report for the ticket passed in extra object and posts it as a multipart request
 * to the remote or the visit finish endpoint, chosen by the ticket's work type. Photos and
 * documents are picked through the system chooser; request codes 1101 to 1103 fill photo slots 0
 * to 2 and 1104 to 1106 fill document slots 0 to 2, while setImage and setDocument keep the arrays
 * and slot views in step. The save item runs validateAndConfirm, then a confirmation dialog, then
 * submit, which copies each filled slot into a cache file before uploading. On success the same
 * ticket is marked finished on this screen's copy and on the process screens' static tickets, and
 * the detail screen is told to close when it resumes.
 */
package com.dalvefen.desktech.screen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;

import butterknife.ButterKnife;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.object.TicketObject;
import com.dalvefen.desktech.object.UserObject;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.HttpUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The job report that finishes a ticket's work: cause, solution, note, the result (workaround,
 * solved with a pending item, solved), up to three photos and three documents. Started with the
 * ticket as extra "object".
 */
public class JobFinishActivity extends AppCompatActivity {

    private String TAG = "JobFinishActivity";

    Toolbar toolbar;
    EditText etCause;
    EditText etSolusi;
    EditText etNote;
    TextInputLayout linCause;
    TextInputLayout linSolusi;
    TextInputLayout linNote;
    TextView tv_ticketid;
    TextView tv_created;
    View priority_circle;
    ImageView img1;
    ImageView img2;
    ImageView img3;
    ImageView del1;
    ImageView del2;
    ImageView del3;
    ImageView doc1;
    ImageView doc2;
    ImageView doc3;
    ImageView doc_del1;
    ImageView doc_del2;
    ImageView doc_del3;
    RadioGroup radioGroup;
    RadioButton rWorkaround;
    RadioButton rSolvedPending;
    RadioButton rSolved;
    LinearLayout cont_pending_item;
    TextInputEditText et_pending_item;
    TextInputLayout lin_pending_item;

    private ProgressDialog progressDialog;
    private TicketObject ticket;
    private UserObject user;

    // the picked photos and documents, by slot
    private Bitmap[] images = new Bitmap[3];
    /**
     * Holds the picked document's content Uri; its bytes are read only when submit copies them, so
     * a Uri that can no longer be opened then drops that document through the catch in submit.
     */
    private Uri[] docs = new Uri[3];

    /**
     * The same pattern parses the ticket's created date and formats end_repair in markFinished, so
     * the written value has the shape the parser reads.
     */
    private SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_finish);
        ButterKnife.bind(this);
        user = CommonUtils.getSavedUser(this);
        // The ticket must arrive as a Parcelable under object; without it showTicket fails on its
        // first read.
        ticket = getIntent().getExtras().getParcelable("object");

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        showTicket();

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the solved-with-pending result shows the pending item box; hiding it keeps
                // its text, but submit sends pending_item only while that button is checked.
                cont_pending_item.setVisibility(checkedId == R.id.solved_pending ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void showTicket() {
        tv_ticketid.setText(ticket.getTicketid());
        try {
            // A created date that does not match the parser pattern is ignored and tv_created
            // keeps its layout text.
            Date created = dateParser.parse(ticket.getCreated_date());
            tv_created.setText("" + dateFormatter.format(created));
        } catch (ParseException e) {
        }

        // Priority 1 is red, 2 yellow and any other value, including an empty one, green.
        if (ticket.getPriority().equalsIgnoreCase("1")) {
            priority_circle.setBackgroundResource(R.drawable.circle_red);
        } else if (ticket.getPriority().equalsIgnoreCase("2")) {
            priority_circle.setBackgroundResource(R.drawable.circle_yellow);
        } else {
            priority_circle.setBackgroundResource(R.drawable.circle_green);
        }
    }

    /**
     * Each photo handler passes its own request code; onActivityResult subtracts 1101 to get the
     * slot, e.g. 1103 fills slot 2.
     */
    void addImg(ImageView view) {
        pickImage(1101);
    }

    void addImg2(ImageView view) {
        pickImage(1102);
    }

    void addImg3(ImageView view) {
        pickImage(1103);
    }

    /**
     * Clearing a slot puts back the placeholder and hides its delete icon, and submit then skips
     * the slot.
     */
    void del1Click() {
        setImage(0, null);
    }

    void del2Click() {
        setImage(1, null);
    }

    void del3Click() {
        setImage(2, null);
    }

    /**
     * Document request codes 1104 to 1106 map to slots 0 to 2 by subtracting 1104.
     */
    void addDoc1(ImageView view) {
        pickDocument(1104);
    }

    void addDoc2(ImageView view) {
        pickDocument(1105);
    }

    void addDoc3(ImageView view) {
        pickDocument(1106);
    }

    void docdel1Click() {
        setDocument(0, null);
    }

    void docdel2Click() {
        setDocument(1, null);
    }

    void docdel3Click() {
        setDocument(2, null);
    }

    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select image:"), requestCode);
    }

    private void pickDocument(int requestCode) {
        Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
        chooseFile.setType("*/*");
        // The type is any, but EXTRA_MIME_TYPES limits what the picker offers to
        // AppConstants.MIME_TYPES.
        chooseFile.putExtra(Intent.EXTRA_MIME_TYPES, AppConstants.MIME_TYPES);
        startActivityForResult(Intent.createChooser(chooseFile, "ChooseFile"), requestCode);
    }

    private void setImage(int slot, Bitmap bitmap) {
        // Any slot besides 0 and 1 picks the third views; callers pass only 0 to 2, which also
        // keeps images[slot] in range.
        ImageView image = slot == 0 ? img1 : slot == 1 ? img2 : img3;
        ImageView del = slot == 0 ? del1 : slot == 1 ? del2 : del3;
        images[slot] = bitmap;
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
        } else {
            image.setImageResource(R.drawable.ic_attach_photo);
        }
        // The delete icon is shown exactly when the slot holds a picture.
        del.setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
    }

    private void setDocument(int slot, Uri uri) {
        ImageView doc = slot == 0 ? doc1 : slot == 1 ? doc2 : doc3;
        ImageView del = slot == 0 ? doc_del1 : slot == 1 ? doc_del2 : doc_del3;
        docs[slot] = uri;
        // Documents have no preview; only the icon changes between attached and add.
        doc.setImageResource(uri != null ? R.drawable.ic_doc_attached : R.drawable.ic_add_doc);
        del.setVisibility(uri != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a Uri leaves the slot as it was.
        if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) return;

        if (requestCode >= 1101 && requestCode <= 1103) {
            try {
                InputStream is = getContentResolver().openInputStream(data.getData());
                // The full-size bitmap is decoded and kept; scaling to 400 px wide happens only at
                // submit. decodeStream returns null for data that is not an image, which leaves
                // the slot unchanged.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                if (bitmap != null) setImage(requestCode - 1101, bitmap);
            } catch (Exception e) {
                DebugLog.error(TAG, e.toString());
            }
        } else if (requestCode >= 1104 && requestCode <= 1106) {
            // Only the Uri is stored, e.g. code 1105 fills slot 1.
            setDocument(requestCode - 1104, data.getData());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the menu_update_profile menu for its action_save item.
        getMenuInflater().inflate(R.menu.menu_update_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_save:
                validateAndConfirm();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Old errors are cleared first, then the checks stop at the first failure in the order cause,
     * solution, result, pending item; the note is optional. Only when all pass is the user asked
     * to confirm, and submit runs only on Yes.
     */
    private void validateAndConfirm() {
        linCause.setError(null);
        linSolusi.setError(null);
        lin_pending_item.setError(null);
        if (etCause.getText().toString().trim().length() == 0) {
            linCause.setError("Please fill the cause");
        } else if (etSolusi.getText().toString().trim().length() == 0) {
            linSolusi.setError("Please fill the solution");
        } else if (radioGroup.getCheckedRadioButtonId() == View.NO_ID) {
            DialogUtils.showErrorMessage(this, "Please choose the result", "Close", null);
        } else if (rSolvedPending.isChecked() && et_pending_item.getText().toString().trim().length() == 0) {
            lin_pending_item.setError("Please fill the pending item");
        } else {
            DialogUtils.showConfirmationDialog(this, "Finish this job and send the report?", "Yes", "Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submit();
                        }
                    }, null);
        }
    }

    private void submit() {
        progressDialog = DialogUtils.showProgress(this, "Saving...", TAG);

        String url = "http://203.0.113.10/rest/selesairemoteteknisi";
        // Any work type other than the visit one goes to the remote endpoint.
        if (ticket.getWork_type().equals(AppConstants.WORK_TYPE_VISIT)) {
            url = "http://203.0.113.10/rest/selesaivisitteknisi";
        }

        // validateAndConfirm ensured a button is checked, so result is found; its visible label
        // text is what is sent as workaround.
        RadioButton result = findViewById(radioGroup.getCheckedRadioButtonId());
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("token_id", "" + user.getToken());
        params.put("ticket_id", "" + ticket.getTicketid());
        params.put("user_agent", System.getProperty("http.agent"));
        params.put("cause", etCause.getText().toString());
        params.put("solution", etSolusi.getText().toString());
        params.put("notes", etNote.getText().toString());
        params.put("workaround", result.getText().toString());
        if (rSolvedPending.isChecked()) {
            params.put("pending_item", et_pending_item.getText().toString());
        }

        ArrayMap<String, File> files = new ArrayMap<>();
        ArrayMap<String, String> fileNames = new ArrayMap<>();
        // Each of the three slots may add a photo and a document. An exception is logged and skips
        // only the rest of that slot, so the report is still sent without that attachment.
        for (int i = 0; i < 3; i++) {
            try {
                if (images[i] != null) {
                    // The cache file starts with the current millis so repeated submits don't
                    // reuse an earlier file; the upload name in fileNames is separate, e.g. slot 0
                    // sends file_img1 named 1_ plus millis plus .jpg.
                    File file = new File(getCacheDir(), System.currentTimeMillis() + "_" + i + ".jpg");
                    OutputStream os = new FileOutputStream(file);
                    // Photos are scaled to 400 px wide and compressed as JPEG at quality 90 before
                    // upload.
                    CommonUtils.scaleBitmapToWidth(images[i], 400).compress(Bitmap.CompressFormat.JPEG, 90, os);
                    os.close();
                    files.put("file_img" + (i + 1), file);
                    fileNames.put("file_img" + (i + 1), (i + 1) + "_" + System.currentTimeMillis() + ".jpg");
                }
                if (docs[i] != null) {
                    String name = getFileName(docs[i]);
                    // Documents are copied in 1 KB chunks from their content Uri into the cache
                    // and uploaded under the name from getFileName.
                    File file = new File(getCacheDir(), System.currentTimeMillis() + "_" + name);
                    InputStream is = getContentResolver().openInputStream(docs[i]);
                    OutputStream os = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = is.read(buffer)) > 0) {
                        os.write(buffer, 0, len);
                    }
                    os.close();
                    is.close();
                    files.put("file_doc" + (i + 1), file);
                    fileNames.put("file_doc" + (i + 1), name);
                }
            } catch (Exception e) {
                DebugLog.error(TAG, e.toString());
            }
        }

        DebugLog.info(TAG, "post: " + url);
        HttpUtils.getInstance().postMultipart(url, TAG, null, params, files, fileNames, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                DebugLog.info(TAG, "" + response);
                progressDialog.cancel();
                // Replies are checked in order: error 001 asks for login, error 002 shows the
                // error and goes home, a success finishes, anything else shows a generic error and
                // keeps the report open.
                if (CommonUtils.hasErrorCode001(JobFinishActivity.this, response)) {
                    CommonUtils.showReloginDialog(JobFinishActivity.this);
                    return;
                }
                if (CommonUtils.hasErrorCode002(JobFinishActivity.this, response)) {
                    CommonUtils.showErrorAndGoHome(JobFinishActivity.this, response);
                    return;
                }
                if (CommonUtils.isSuccessResponse(response)) {
                    // markFinished changes only the tickets among these three that carry this
                    // ticket's id, so a process screen showing another ticket is untouched.
                    markFinished(ticket);
                    markFinished(ProsesRemoteActivity.currentTicket);
                    markFinished(ProsesVisitActivity.ticket);
                    // The detail screen for this ticket closes itself when it resumes, after this
                    // screen finishes.
                    DetailTicketActivity.setCloseOnResume(ticket, true);
                    finish();
                } else {
                    Toast.makeText(JobFinishActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String error) {
                DebugLog.error(TAG, error);
                progressDialog.cancel();
                Toast.makeText(JobFinishActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /** The open process screen shows the same ticket: it then shows "waiting confirmation". */
    private void markFinished(TicketObject shown) {
        // The process screens' static tickets may be null when no such screen holds one.
        if (shown == null || !ticket.getTicketid().equals(shown.getTicketid())) return;
        // The change is made on the passed object itself, so a screen holding that same object
        // sees the new end time and progress id 6.
        shown.setEnd_repair(dateParser.format(new Date()));
        shown.setTicket_progressid(6);
    }

    private String getFileName(Uri uri) {
        String name = null;
        // Reads DISPLAY_NAME from the first row; a null or empty cursor or a missing column falls
        // back to the Uri's last path segment, which "" + turns into the text null when that is
        // absent too.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0) name = cursor.getString(index);
            }
            cursor.close();
        }
        return name != null ? name : "" + uri.getLastPathSegment();
    }
}
