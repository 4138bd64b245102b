/*
 * Screen that creates a new note or edits an existing one, with a title, a description, a star
 * mark and up to three attachments: a picture, a sound recording and a document. Launch extras
 * supply the note to edit and the name of the calling screen. onCreate binds the views and fills
 * them, and each picker or recorder result comes back through onActivityResult or a recorder
 * callback that marks an attachment view with tags. Those view tags are the shared state:
 * submitNote reads them to decide, per attachment, whether to upload a file, send a removal flag
 * or send nothing. It then posts a multipart request, and handleSaveResponse turns the JSON reply
 * into closing the screen, a relogin or an error dialog.
 */
package com.dalvefen.desktech.screen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.imagepicker.ImagePicker;
import com.dalvefen.desktech.object.NoteObject;
import com.dalvefen.desktech.utils.AppConstants;
import com.dalvefen.desktech.utils.CommonUtils;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.GlideUtils;
import com.dalvefen.desktech.utils.HttpUtils;
import com.dalvefen.desktech.utils.PermissionUtils;
import com.dalvefen.desktech.view.DialogRecorder;
import com.google.android.material.textfield.TextInputEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class NoteNewActivity extends AppCompatActivity {
    /**
     * Delete buttons del1, del2 and del3 belong to the picture, audio and document slots; each is
     * shown only while its slot holds something that can be removed.
     */
    @BindView(R.id.del1)
    ImageView del1;
    @BindView(R.id.del2)
    ImageView del2;
    @BindView(R.id.del3)
    ImageView del3;
    /**
     * Picture slot; its state lives in the tag keyed by R.id.ivMyHoodDish, "yes" after a picture
     * is picked and "XXX" after it is deleted, while null means untouched.
     */
    @BindView(R.id.iv_img)
    ImageView iv_img;
    /**
     * Audio slot; the plain tag is "yes" when a recording or file is attached and "XXX" once
     * removed, and the tag keyed by R.string.tagg holds the attached Uri.
     */
    @BindView(R.id.iv_sound)
    ImageView sound1;
    /**
     * Document slot, tagged the same way as sound1: the plain tag holds the state and the
     * R.string.tagg tag holds the Uri that submitNote later reads.
     */
    @BindView(R.id.iv_doc)
    ImageView doc1;
    @BindView(R.id.et_title)
    TextInputEditText et_title;
    @BindView(R.id.et_note)
    TextInputEditText et_note;
    /**
     * Star toggle whose tag, "on" or "off", is sent as note_mark "1" or "0".
     */
    @BindView(R.id.note_star)
    AppCompatImageView note_star;
    private String TAG = "NoteNewActivity";
    /**
     * Note being edited, or null when creating; it selects the edit endpoint and the Edit Note
     * title.
     */
    private NoteObject note;
    /**
     * Launch extra naming the caller; only the value "detail" makes the screen reopen
     * NoteDetailActivity when leaving or after saving.
     */
    private String from;
    /**
     * Last picture returned by ImagePicker, cleared each time a new pick starts.
     */
    private Bitmap pickedBitmap;
    /**
     * Shown while the save request runs and cancelled in both response callbacks.
     */
    private ProgressDialog progressDialog;

    public NoteNewActivity() {
        new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
    }

    @OnClick(R.id.iv_doc)
    public void addDoc1(ImageView view) {
        // Request code 1104 routes the chosen file to attachFile as the document attachment.
        startFilePicker(1104);
    }

    @OnClick(R.id.iv_img)
    public void addImg(ImageView view) {
        // The picker opens only while the view's plain tag is not "yes".
        if (view.getTag() == null || !view.getTag().equals("yes")) {
            // Set on ImagePicker before opening; onActivityResult treats request code 1101 as the
            // picture result.
            ImagePicker.REQUEST_CODE = 1101;
            pickImage();
        }
    }

    @OnClick(R.id.iv_sound)
    public void addSound1(ImageView view) {
        // On Android 6.0 and later each check returns early after asking, so the user taps again
        // once permission is granted; code 2032 is answered in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{
                        android.Manifest.permission.RECORD_AUDIO}, 2032);
                return;
            }

            if (!PermissionUtils.hasStoragePermission(NoteNewActivity.this)) {
                requestPermissions(PermissionUtils.cameraStoragePermissions, 199);
                return;
            }
        }
        DialogRecorder recorder = DialogRecorder.newInstance();
        recorder.setTitle("Sound Recording maximum 15 minutes");

        recorder.setSaveAction("Save", new DialogRecorder.SaveListener() {
            @Override
            public void onResult(String file) {
                DebugLog.info(TAG, "File: " + file);
                File checkfile = new File(file);
                DebugLog.info(TAG, "File size: " + checkfile.length());

                if (checkfile.exists()) {
                    attachAudioPath(file);
                } else {
                    Toast.makeText(NoteNewActivity.this, "Please record audio first", Toast.LENGTH_LONG).show();
                }
            }
        });

        recorder.show(getSupportFragmentManager(), TAG);
    }

    @OnClick(R.id.note_star)
    void clickNoteStar(ImageView view) {
        // Toggles between "on" and "off"; the same tag decides the note_mark that submitNote
        // sends.
        if (view.getTag().equals("on")) {
            view.setTag("off");
            view.setImageResource(R.drawable.ic_note_star_off);
        } else {
            view.setTag("on");
            view.setImageResource(R.drawable.ic_note_star);
        }
    }

    /**
     * Handles document (1104) and audio (1204) picker results by measuring the picked content and
     * marking the matching slot with its Uri. Files over 4,000,000 bytes show an error and are not
     * attached; if the size cannot be read, it stays 0 and the file is attached anyway.
     */
    private void attachFile(int code, Intent data) {
        if (data != null) {
            if (data.getData() != null) {

                long filesize = 0;
                try {
                    AssetFileDescriptor fileDescriptor =
                            getContentResolver().openAssetFileDescriptor(data.getData(), "r");
                    if (fileDescriptor != null) {
                        filesize = fileDescriptor.getLength();
                        fileDescriptor.close();
                    }

                    DebugLog.info(TAG, "file size: " + filesize);

                    // Example: a 4,200,000-byte file is larger than 4000000 and is refused, while
                    // a 3,900,000-byte one goes on to be attached.
                    if (filesize > 4000000L) {
                        DialogUtils.showErrorMessage(this, getString(R.string.filesize_exceeded), "Close", null);
                        return;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The plain tag "yes" tells submitNote to upload, and the R.string.tagg tag
                // carries the Uri it will copy.
                switch (code) {
                    case 1104:
                        doc1.setTag("yes");
                        del3.setVisibility(View.VISIBLE);
                        doc1.setTag(R.string.tagg, data.getData());

                        break;
                    case 1204:
                        sound1.setTag("yes");
                        del2.setVisibility(View.VISIBLE);
                        sound1.setTag(R.string.tagg, data.getData());

                        break;
                }

            }
        }
    }

    /**
     * Sets or clears the picture preview. A bitmap is shown, the slot is marked "yes", clicks are
     * disabled so it is not picked again, and for iv_img del1 appears; null restores the add-photo
     * icon, marks "XXX" so submitNote sends a removal, and hides del1.
     */
    private void setImagePreview(Bitmap bitmap, ImageView imageView) {
        if (bitmap != null) {
            imageView.setTag(R.id.ivMyHoodDish, "yes");
            imageView.setImageBitmap(bitmap);
            imageView.setClickable(false);
            if (imageView == this.iv_img) {
                this.del1.setVisibility(View.VISIBLE);
            }
        } else {
            imageView.setTag(R.id.ivMyHoodDish, "XXX");
            imageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_add_photo));
            imageView.setClickable(true);
            if (imageView == this.iv_img) {
                this.del1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Attaches a recorded file by path after applying the same 4,000,000-byte limit used for
     * picked files. A null or empty path does nothing; if opening the file throws, the error is
     * logged and the file is still attached.
     */
    private void attachAudioPath(String audio_path) {
        if (!(audio_path == null || audio_path.equals(""))) {
            try {
                AssetFileDescriptor fileDescriptor = getContentResolver()
                        .openAssetFileDescriptor(Uri.fromFile(new File(audio_path)), "r");
                long filesize = 0L;
                if (fileDescriptor != null) {
                    filesize = fileDescriptor.getLength();
                    fileDescriptor.close();
                }

                DebugLog.info(TAG, "file size t: " + filesize);

                if (filesize > 4000000L) {
                    DialogUtils.showErrorMessage(this, getString(R.string.filesize_exceeded), "Close", null);
                    return;
                }

            } catch (Exception e) {
                DebugLog.error(TAG, "0000=>" + e.toString());
            }
            this.del2.setVisibility(View.VISIBLE);
            this.sound1.setTag("yes");
            // Stored as a file Uri, so submitNote takes its non-content branch and uploads the
            // recorded file from its own path without copying it.
            this.sound1.setTag(R.string.tagg, Uri.fromFile(new File(audio_path)));
        }
    }

    /**
     * Opens a system chooser for documents limited to AppConstants.MIME_TYPES, returning under the
     * given request code.
     */
    private void startFilePicker(int request_code) {
        Intent chooseFile;
        Intent intent;
        chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE);

        // API 19 and later take the list as an extra. Older versions get one type string joined
        // with "|": {"a/b","c/d"} builds "a/b|c/d|", and the trailing bar is cut to give
        // "a/b|c/d".
        if (Build.VERSION.SDK_INT >= 19) {
            chooseFile.setType("*/*");
            chooseFile.putExtra(Intent.EXTRA_MIME_TYPES, AppConstants.MIME_TYPES);
        } else {
            String mime_types_string = "";
            for (String mimetype : AppConstants.MIME_TYPES) {
                mime_types_string += mimetype + "|";
            }

            mime_types_string = mime_types_string.substring(0, mime_types_string.length() - 1);
            chooseFile.setType(mime_types_string);
        }

        intent = Intent.createChooser(chooseFile, "ChooseFile");
        startActivityForResult(intent, request_code);
    }

    /**
     * Expects JSON with status and msg; both are read before branching, so a reply missing either
     * field, or one that is not JSON, is caught and only logged.
     */
    private void handleSaveResponse(String responseData) {
        try {
            JSONObject jObj = new JSONObject(responseData);
            String status = jObj.getString("status");
            String msg = jObj.getString("msg");
            if (status.equals("success")) {
                // finish runs first, then openDetailById passes the note id so the detail screen
                // can load the saved version; when the caller was not the detail screen, the
                // activity just closes.
                finish();
                openDetailById();
            } else {
                if (status.equals("error_001")) {
                    // error_001 is handed to CommonUtils for the relogin flow instead of showing
                    // msg.
                    CommonUtils.handleReloginError(NoteNewActivity.this, status);
                } else {
                    DialogUtils.showErrorMessage(NoteNewActivity.this, "" +
                            msg, "Close", null);
                }
            }
        } catch (Exception e) {
            DebugLog.info(TAG, e.toString());
        }
    }

    /**
     * Validates the title and then the description, showing one error at a time, and only then
     * asks for confirmation; submitNote runs from the Yes button.
     */
    private void confirmSave() {
        // check title & note
        if (this.et_title.getText().length() == 0) {
            DialogUtils.showErrorMessage(this, "Please fill note title", "Close", null);
        } else {
            if (this.et_note.getText().length() == 0) {
                DialogUtils.showErrorMessage(this, "Please fill note description", "Close", null);
            } else {
                DialogUtils.showConfirmationDialogAlt(this, "Save this note?",
                        "Yes", "Cancel", createSaveListener(), null);
            }
        }
    }

    @OnClick(R.id.del1)
    public void del1Click() {
        // Clearing through setImagePreview marks the picture "XXX", so the next save asks the
        // server to remove it.
        setImagePreview(null, this.iv_img);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers leave every slot untouched. Document and audio results need a non-null
        // data Uri, and the picture result is used only when ImagePicker returns a bitmap.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1101) {
                this.pickedBitmap = ImagePicker.getImage(this, requestCode, resultCode, data);

                DebugLog.info(TAG, (data == null) ? "data is null" : "data is not null");
                DebugLog.info(TAG, "Code: " + requestCode);
                if (this.pickedBitmap != null) {
                    DebugLog.info(TAG, "onActivityResult: w: " + pickedBitmap.getWidth() + "|h:" + pickedBitmap.getHeight());
                    setImagePreview(this.pickedBitmap, this.iv_img);
                }
            } else if (requestCode == 1104 && data != null && data.getData() != null) {
                attachFile(requestCode, data);
            } else if (requestCode == 1204 && data != null && data.getData() != null) {
                attachFile(requestCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reopens the detail screen with the in-memory note before the default back handling
        // finishes this one.
        returnToDetail();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_new);

        // Extras are read before binding; with no extras, note and from stay null and the screen
        // creates a new note.
        if (getIntent().getExtras() != null) {
            this.note = (NoteObject) getIntent().getExtras().getSerializable("object");
            this.from = getIntent().getExtras().getString("from");
        }

        // Order matters: the views must be bound and the action bar set up before populateFields
        // writes into them and retitles the bar.
        ButterKnife.bind(this);
        setupToolbar();
        populateFields();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_update_profile, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Save only validates and asks for confirmation; the request starts from the dialog.
            case R.id.action_save:
                confirmSave();
                break;
            case android.R.id.home:
                // Up behaves like back: it reopens detail when that was the caller, then finishes.
                returnToDetail();

                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only denials for 299 (camera and storage, from pickImage) and 2032 (record audio)
        // produce a toast; the action that asked is not retried here.
        switch (requestCode) {
            case 299:
                DebugLog.info(TAG, "All request permission result");
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Write external storage permission is denied", Toast.LENGTH_SHORT).show();
                }
                break;
            case 2032:
                DebugLog.info(TAG, "All PERMISSIONS_RECORD_AUDIO");
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,
                            "Record audio permission is denied",
                            Toast.LENGTH_SHORT)
                            .show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick(R.id.del2)
    public void sounddel1Click() {
        // Marking "XXX" makes submitNote send hapus_audio, and the Uri tag is ignored from then
        // on.
        sound1.setTag("XXX");
        del2.setVisibility(View.GONE);
    }

    @OnClick(R.id.del3)
    public void docdel1Click() {
        // Same for the document: the next save sends hapus_doc.
        doc1.setTag("XXX");
        del3.setVisibility(View.GONE);
    }

    /**
     * Passes the note object as it was loaded, so edits that were not saved do not reach the
     * detail screen.
     */
    private void returnToDetail() {
        if (this.from != null) {
            if (this.note != null) {
                if (this.from.equals("detail")) {
                    Intent intent = new Intent(NoteNewActivity.this, NoteDetailActivity.class);
                    intent.putExtra("object", this.note);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Unlike returnToDetail, only the id is passed.
     */
    private void openDetailById() {
        if (this.from != null) {
            if (this.note != null) {
                if (this.from.equals("detail")) {
                    Intent intent = new Intent(NoteNewActivity.this, NoteDetailActivity.class);
                    intent.putExtra("note_id", this.note.getNote_id());
                    startActivity(intent);
                }
            }
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Right after setSupportActionBar, getSupportActionBar returns the bar for that toolbar,
        // which populateFields retitles again when editing.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("New Note");
    }

    /**
     * Fills the form only when editing. Attachments stored on the server are recognised by an http
     * prefix: each one shows its delete button, and only the picture is loaded into its preview
     * with Glide. The slot tags are left unset, so an untouched attachment sends nothing on save.
     */
    private void populateFields() {
        if (this.note != null) {
            getSupportActionBar().setTitle("Edit Note");
            // note_mark 1 means starred; any other value shows the star off.
            if (this.note.getNote_mark() == 1) {
                this.note_star.setImageResource(R.drawable.ic_note_star);
                this.note_star.setTag("on");
            } else {
                this.note_star.setImageResource(R.drawable.ic_note_star_off);
                this.note_star.setTag("off");
            }
            this.et_title.setText(this.note.getNote_title());
            this.et_note.setText(this.note.getNote_description());

            if (this.note.getNote_image() != null) {
                if (this.note.getNote_image().startsWith("http")) {
                    this.del1.setVisibility(View.VISIBLE);

                    GlideUtils.getGlideRequests(this)
                            .load(this.note.getNote_image())
                            .into(this.iv_img);
                } else {
                    this.del1.setVisibility(View.GONE);
                }
            } else {
                this.del1.setVisibility(View.GONE);
            }
            if (this.note.getNote_audio() != null) {
                if (this.note.getNote_audio().startsWith("http")) {
                    this.del2.setVisibility(View.VISIBLE);
                } else {
                    this.del2.setVisibility(View.GONE);
                }
            } else {
                this.del2.setVisibility(View.GONE);
            }
            if (this.note.getNote_document() != null) {
                if (this.note.getNote_document().startsWith("http")) {
                    this.del3.setVisibility(View.VISIBLE);
                } else {
                    this.del3.setVisibility(View.GONE);
                }
            } else {
                this.del3.setVisibility(View.GONE);
            }
        }
    }

    private DialogInterface.OnClickListener createSaveListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                submitNote();
            }
        };
    }

    private void pickImage() {
        this.pickedBitmap = null;
        // Both storage and camera permissions are needed before the chooser opens; on Android 6.0
        // and later a missing one triggers request 299, and the user must tap again.
        if ((!PermissionUtils.hasStoragePermission(this) || !PermissionUtils.hasCameraPermission(this)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(PermissionUtils.cameraStoragePermissions, 299);
        } else {
            ImagePicker.openChooser(NoteNewActivity.this, "Select image:");
        }
    }

    /**
     * Builds and posts the save request. Text fields, the star and the saved user's token always
     * go into params; each attachment slot then adds a hapus_* removal flag, or a file in
     * multiparams with a generated upload name in multifilenameparams, or nothing when its tag is
     * null.
     */
    private void submitNote() {
        String url = "";

        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("token_id", "" + CommonUtils.getSavedUser(NoteNewActivity.this).getToken());
        params.put("user_agent", System.getProperty("http.agent"));

        params.put("title", this.et_title.getText().toString());
        params.put("description", this.et_note.getText().toString());
        params.put("note_mark", this.note_star.getTag().equals("on") ? "1" : "0");

        // A non-null note switches to the edit endpoint and adds note_id; otherwise the create
        // endpoint is used.
        if (this.note != null) {
            params.put("note_id", this.note.getNote_id());
            url = "http://203.0.113.10/rest/tech_edit_notes";
        } else {
            url = "http://203.0.113.10/rest/tech_create_notes";
        }

        ArrayMap<String, File> multiparams = new ArrayMap<>();
        ArrayMap<String, String> multifilenameparams = new ArrayMap<>();

        DebugLog.info(TAG, "tags: |" + this.iv_img.getTag() + "|" + this.sound1.getTag() + "|" + this.doc1.getTag());
        // The picture is re-encoded from the drawable the preview shows: scaled to 400 pixels
        // wide, compressed as JPEG at quality 90, and written to the cache directory under a
        // millisecond timestamp name.
        if (this.iv_img.getTag(R.id.ivMyHoodDish) != null) {
            if (this.iv_img.getTag(R.id.ivMyHoodDish).equals("XXX")) {
                // remove image here
                params.put("hapus_img", "XXX");
            } else {
                Bitmap newbitmap = CommonUtils.scaleBitmapToWidth(((BitmapDrawable) this.iv_img.getDrawable()).getBitmap(), 400);

                DebugLog.info(TAG, "newbitmap1: " + newbitmap.getWidth());

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                newbitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

                byte[] byteArray = bytes.toByteArray();
                File mediaFile1 = null;
                try {
                    mediaFile1 = new File(getCacheDir(),
                            System.currentTimeMillis() + ".jpg");

                    FileOutputStream fos = new FileOutputStream(mediaFile1);
                    fos.write(byteArray);
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                DebugLog.info(TAG, "file 1 length: " + mediaFile1.length());

                multiparams.put("file_img", mediaFile1);
                multifilenameparams.put("file_img", "1_" + System.currentTimeMillis() + ".jpg");
            }
        }

        if (this.doc1.getTag() != null) {
            if (this.doc1.getTag().equals("XXX")) {
                // remove doc here
                params.put("hapus_doc", "XXX");
            } else {
                // A content Uri is copied in 1024-byte chunks to a cache file named by timestamp
                // and extension so it can be uploaded as a File; any other scheme, such as a
                // recorded file Uri, is used from its own path.
                Uri oldpath = (Uri) this.doc1.getTag(R.string.tagg);
                String filename = getFileName(oldpath);
                String extension = getFileExtension(filename);
                DebugLog.info(TAG, "scheme: " + oldpath.getScheme());
                DebugLog.info(TAG, "filename: " + filename + "|ext: " + extension);

                File finalfile = null;

                try {
                    if (oldpath.getScheme().equals("content")) {
                        // An URI with content scheme.
                        // You can then open a stream with it:
                        finalfile = new File(getCacheDir(),
                                System.currentTimeMillis() + "." + extension);

                        InputStream is = getContentResolver().openInputStream(oldpath);
                        OutputStream os = new FileOutputStream(finalfile);
                        byte[] buffer = new byte[1024];

                        int len;

                        while ((len = is.read(buffer)) > 0) {
                            os.write(buffer, 0, len);
                        }
                        os.close();
                        is.close();
                    } else {
                        finalfile = new File(oldpath.getPath());
                    }
                } catch (IOException e) {
                    DebugLog.error(TAG, e.toString());
                }

                // The size is checked again on the real file; returning here stops the whole save,
                // so no request is sent.
                long filesize = finalfile.length();

                if (filesize > 4000000L) {
                    DialogUtils.showErrorMessage(this, getString(R.string.filesize_exceeded), "Close", null);
                    return;
                }

                DebugLog.info(TAG, "getAbsolutePath: " + finalfile.getAbsolutePath());
                DebugLog.info(TAG, "length: " + finalfile.length());

                multiparams.put("file_doc", finalfile);
                // The upload name is "1_", the timestamp and the extension, falling back to txt
                // when the name has none.
                multifilenameparams.put("file_doc", "1_" + System.currentTimeMillis() + "." + (extension == null ? "txt" : extension));
            }
        }

        if (this.sound1.getTag() != null) {
            if (this.sound1.getTag().equals("XXX")) {
                // remove audio here
                params.put("hapus_audio", "XXX");
            } else {
                // Same copy and size check as the document, with mp3 as the fallback extension.
                Uri oldpath = (Uri) this.sound1.getTag(R.string.tagg);
                String filename = getFileName(oldpath);
                String extension = getFileExtension(filename);
                DebugLog.info(TAG, "scheme: " + oldpath.getScheme());
                DebugLog.info(TAG, "filename: " + filename + "|ext: " + extension);

                File finalfile = null;

                try {
                    if (oldpath.getScheme().equals("content")) {
                        // An URI with content scheme.
                        // You can then open a stream with it:
                        finalfile = new File(getCacheDir(),
                                System.currentTimeMillis() + "." + extension);

                        InputStream is = getContentResolver().openInputStream(oldpath);
                        OutputStream os = new FileOutputStream(finalfile);
                        byte[] buffer = new byte[1024];

                        int len;

                        while ((len = is.read(buffer)) > 0) {
                            os.write(buffer, 0, len);
                        }
                        os.close();
                        is.close();
                    } else {
                        finalfile = new File(oldpath.getPath());
                    }
                } catch (IOException e) {
                    DebugLog.error(TAG, e.toString());
                }

                long filesize = finalfile.length();

                if (filesize > 4000000L) {
                    DialogUtils.showErrorMessage(this, getString(R.string.filesize_exceeded), "Close", null);
                    return;
                }

                DebugLog.info(TAG, "getAbsolutePath: " + finalfile.getAbsolutePath());
                DebugLog.info(TAG, "length: " + finalfile.length());

                multiparams.put("file_audio", finalfile);
                multifilenameparams.put("file_audio", "1_" + System.currentTimeMillis() + "." + (extension == null ? "mp3" : extension));
            }
        }

        // The dialog is cancelled in both callbacks before the response is handled.
        this.progressDialog = CommonUtils.showProgressDialog(this, "Saving...", this.TAG);
        DebugLog.info(TAG, "post: " + url);

        HttpUtils.getInstance().postMultipart(url, TAG, null, params, multiparams, multifilenameparams, new HttpUtils.ResponseCallback() {
            @Override
            public void onSuccess(String content) {
                DebugLog.info(TAG, "" + content);

                NoteNewActivity.this.progressDialog.cancel();
                handleSaveResponse(content);
            }

            @Override
            public void onFailure(String message) {
                DebugLog.error(TAG, message);

                NoteNewActivity.this.progressDialog.cancel();
                Toast.makeText(NoteNewActivity.this, getString(R.string.alert_unknown_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns the display name from the content provider for content Uris. Otherwise, or when the
     * provider gives none, it returns the last path segment: a path ending in /rec/voice.m4a
     * yields voice.m4a.
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } finally {
                cursor.close();
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf('/');
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Returns the lower-cased text after the last dot, or null when there is no dot or the only
     * dot comes first: "Report.PDF" gives "pdf", while ".hidden" and "notes" give null.
     */
    public String getFileExtension(String filename) {
        String extension = null;

        int i = filename.lastIndexOf(".");

        if (i > 0) {
            extension = filename.substring(i + 1).toLowerCase();
        }

        return extension;
    }
}
