/*
 * Checks that MarqueeToolbar makes its title and subtitle views scroll as a marquee. The toolbar
 * is built with the app theme and given two rounds of texts. shownText searches the toolbar's
 * direct children for the TextView that shows a given text and fails if none does. Each found view
 * must be ellipsized as MARQUEE and selected, because a TextView marquee moves only while the view
 * is selected or focused.
 */
package com.dalvefen.desktech.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.dalvefen.desktech.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarqueeToolbarTest {

    private static TextView shownText(MarqueeToolbar toolbar, String text) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // contentEquals is used because getText returns a CharSequence, which need not be a
            // String.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) return (TextView) child;
        }
        throw new AssertionError(text + " is not shown");
    }

    @Test
    public void titleAndSubtitleScrollOnceTheirViewsExist() {
        MarqueeToolbar toolbar = new MarqueeToolbar(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // the first texts create the toolbar's views; the next ones find them
        toolbar.setTitle("Ticket");
        toolbar.setSubtitle("Client");
        toolbar.setTitle("Ticket TIK2612001 of Bank Nusantara");
        toolbar.setSubtitle("ATM Maintenance, card reader error");

        for (String text : new String[]{"Ticket TIK2612001 of Bank Nusantara", "ATM Maintenance, card reader error"}) {
            TextView shown = shownText(toolbar, text);
            assertEquals(TextUtils.TruncateAt.MARQUEE, shown.getEllipsize());
            assertTrue(shown.isSelected());
        }
    }
}
