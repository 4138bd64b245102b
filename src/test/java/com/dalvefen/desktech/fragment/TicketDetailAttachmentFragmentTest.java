/*
 * Checks the attachment tab of a ticket's detail screen. It covers the client's image list, the
 * technician's image list and the numbered document slots, and that tapping an image or a document
 * starts the matching viewer. Each ticket is opened through showAttachments, which switches the
 * bottom navigation before the tab's views are read.
 */
package com.dalvefen.desktech.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;
import com.dalvefen.desktech.screen.DetailTicketActivity;
import com.dalvefen.desktech.screen.ImageViewActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

public class TicketDetailAttachmentFragmentTest extends TicketAppTest {

    /**
     * Selecting the bottom navigation item only queues the fragment change. Idling the main looper
     * runs it, so content_frame then holds the attachment tab.
     */
    private View showAttachments(String ticketId) throws InterruptedException {
        DetailTicketActivity detail = openTicket(ticketId);
        ((BottomNavigationView) detail.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.menu_detail_attachment);
        shadowOf(Looper.getMainLooper()).idle();
        return detail.findViewById(R.id.content_frame);
    }

    @Test
    public void attachmentsShowTheImagesAndDocumentsOfClientAndTechnician() throws Exception {
        loginAndOpenHome("T001", "tech123");
        View tab = showAttachments("TIK2612003");
        assertEquals(1, rows(tab.findViewById(R.id.recycleview)).size());
        // For this ticket the technician's image list is empty, while the client has one image and
        // one document, so the second client document slot stays GONE.
        assertEquals(0, ((RecyclerView) tab.findViewById(R.id.recycleview1)).getAdapter().getItemCount());
        assertEquals("TIK2612003_error_log.txt", text(tab, R.id.doc_user_1));
        assertEquals(View.GONE, tab.findViewById(R.id.doc_user_2).getVisibility());

        rows(tab.findViewById(R.id.recycleview)).get(0).findViewById(R.id.image).performClick();
        // The image row passes its full file URL to ImageViewActivity in the "data" extra. The
        // document slot below opens the same kind of URL with a plain ACTION_VIEW intent.
        Intent image = shadowOf(app()).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("http://203.0.113.10/files/tickets/TIK2612003_card_reader.png", image.getStringExtra("data"));
        tab.findViewById(R.id.doc_user_1).performClick();
        Intent doc = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, doc.getAction());
        assertEquals("http://203.0.113.10/files/tickets/TIK2612003_error_log.txt", doc.getDataString());

        // A second ticket covers the technician side: one image row in recycleview1 and the first
        // technician document slot filled.
        tab = showAttachments("TIK2612005");
        assertEquals(1, rows(tab.findViewById(R.id.recycleview1)).size());
        assertEquals("TIK2612005_job_report.txt", text(tab, R.id.doc_tech_1));
    }
}
