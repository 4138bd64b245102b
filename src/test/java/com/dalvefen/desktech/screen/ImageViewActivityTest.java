/*
 * Checks that ImageViewActivity loads the image named by the "data" extra from the test server,
 * and that its floating button saves a copy under external storage.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ImageViewActivityTest extends TicketAppTest {

    @Test
    public void servedImageLoadsAndSavesToTheGallery() throws Exception {
        // Storage permissions, a mounted external state and an existing DCIM directory are set up
        // first, because the save writes into DCIM/Bonum.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
        Intent intent = new Intent(app(), ImageViewActivity.class).putExtra("data", "http://203.0.113.10/files/tickets/TIK2612003_card_reader.png");
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();

        ImageView image = viewer.findViewById(R.id.mBigImage); // the placeholder is 48 px wide
        // A bitmap wider than 48 px tells the downloaded image apart from the placeholder.
        waitUntil(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 48);

        viewer.findViewById(R.id.fab).performClick();
        // After the success toast, exactly one file must be in DCIM/Bonum.
        waitUntil(() -> "Image sukses di simpan".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, new File(Environment.getExternalStorageDirectory(), "DCIM/Bonum").list().length);
    }
}
