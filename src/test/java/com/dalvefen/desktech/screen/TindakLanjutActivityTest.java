/*
 * Checks that the follow-up screen shows the remote tab first, and that tapping the visit label
 * shows the visit panel and hides the remote one.
 */
package com.dalvefen.desktech.screen;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.dalvefen.desktech.R;
import com.dalvefen.desktech.TicketAppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TindakLanjutActivityTest extends TicketAppTest {

    @Test
    public void tabsShowRemoteOrVisit() throws Exception {
        loginAndOpenHome("T001", "tech123");
        TindakLanjutActivity followUp = Robolectric.buildActivity(TindakLanjutActivity.class).setup().get();
        assertEquals(View.VISIBLE, followUp.findViewById(R.id.lin_remote).getVisibility());
        tap(followUp.findViewById(R.id.tv_visit));
        assertEquals(View.VISIBLE, followUp.findViewById(R.id.lin_visit).getVisibility());
        assertEquals(View.GONE, followUp.findViewById(R.id.lin_remote).getVisibility());
    }
}
