/*
 * Shows a single image, whose URL comes from the "data" extra, full screen with pinch zoom, and
 * saves it to the gallery on request. loadImage has Glide decode the URL into a bitmap for the
 * ImageView. The loaded bitmap is kept so the save button can hand it to SaveToGalleryTask. On
 * Android M and later, saving first asks for storage permission with request code 199, and the
 * permission result either saves or shows a warning.
 */
package com.dalvefen.desktech.screen;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.utils.DebugLog;
import com.dalvefen.desktech.utils.DialogUtils;
import com.dalvefen.desktech.utils.GlideUtils;
import com.dalvefen.desktech.utils.PermissionUtils;
import com.dalvefen.desktech.utils.SaveToGalleryTask;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageViewActivity extends AppCompatActivity {

    private Handler handler = new Handler();

    private String tag = "ImageViewActivity";
    private String imageUrl;
    @BindView(R.id.mBigImage) ImageView bigImageView;
    @BindView(R.id.toolbar) Toolbar toolbar;

    /**
     * Adds zoom and pan to bigImageView; it must be told when the drawable changes.
     */
    private uk.co.senab.photoview.PhotoViewAttacher photoViewAttacher;
    
    /**
     * Null until Glide delivers the image; saveBitmap passes whatever is here.
     */
    private Bitmap bitmap;

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Attaches zoom before the request starts, then loads with disk caching of all variants and a
     * loading placeholder. When the bitmap arrives, the superclass sets it on the view, the bitmap
     * is kept for saving, and update() refits the zoom to the new drawable.
     */
    private void loadImage() {
        DebugLog.info(tag, "imgurl: " + imageUrl);
        photoViewAttacher = new uk.co.senab.photoview.PhotoViewAttacher(bigImageView);
        GlideUtils.getGlideRequests(this).asBitmap()
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.loading)
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(bigImageView) {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        super.onResourceReady(resource, transition);
                        ImageViewActivity.this.bitmap = resource;
                        photoViewAttacher.update();
                    }
                });
    }

    /**
     * Writes the kept bitmap through SaveToGalleryTask, off the caller's flow.
     */
    private void saveBitmap() {
        new SaveToGalleryTask(ImageViewActivity.this).execute(bitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);

        ButterKnife.bind(this);
        setupToolbar();

        Bundle data = getIntent().getExtras();
        if (data != null) {
            imageUrl = data.getString("data");
        }
        loadImage();

        DialogUtils.setStatusBarColor(this, ContextCompat.getColor(this, android.R.color.transparent));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }


        return true;

    }


    /**
     * Code 199 matches the request in onSaveImage. The permission is checked again instead of
     * reading grantResults: granted leads to a save, denied to a warning dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 199:
                if (!PermissionUtils.hasStoragePermission(ImageViewActivity.this)) {
                    DialogUtils.showWarningMessage(ImageViewActivity.this, "Permission gagal ditambahkan", "Close", null);
                } else {
                    saveBitmap();
                }
        }
    }

    @OnClick(R.id.fab)
    public void onSaveImage() {
        // Below Android M storage permission is granted at install, so the bitmap is saved at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasStoragePermission(ImageViewActivity.this)) {
                requestPermissions(PermissionUtils.storagePermissions, 199);
            } else {
                saveBitmap();
            }
        } else {
            saveBitmap();
        }
    }
}
