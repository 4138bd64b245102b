/*
 * TabLayout that shows or hides a badge inside a tab's custom view, which must contain
 * textview_tab_badge and textview_tab_title. Showing a badge caps the title's width at tabMaxWidth
 * minus 10 px, and hiding it removes the cap.
 */
package com.dalvefen.desktech.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.transition.TransitionManager;

import com.dalvefen.desktech.R;
import com.google.android.material.tabs.TabLayout;

public class MyCustomTabLayout extends TabLayout {
    /**
     * Width in px, used until the layout has a width.
     */
    private int tabMaxWidth = 300;
    public MyCustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabBadge(int pos, String text) {
        TabLayout.Tab tab = this.getTabAt(pos);
        if (tab != null && tab.getCustomView() != null) {
            // Equal share of the layout width once it is laid out, replacing any value from
            // setTabMaxWidth. Example: 1080 px across 4 tabs gives 270, so the title is capped at 260.
            if (tab.parent.getWidth() > 0) tabMaxWidth = tab.parent.getWidth() / tab.parent.getTabCount();
            TextView badgeTextView = tab.getCustomView()
                    .findViewById(R.id.textview_tab_badge);
            TextView textView = tab.getCustomView()
                    .findViewById(R.id.textview_tab_title);

            // Null text hides the badge and lifts the title's width cap.
            if (text == null) {
                badgeTextView.setVisibility(View.GONE);
                textView.setMaxWidth(Integer.MAX_VALUE);
            } else {
                // With the default 300, the title is capped at 290 px.
                int maxWidth = tabMaxWidth - 10;
                badgeTextView.setText(text);
                textView.setMaxWidth(maxWidth);
                badgeTextView.setVisibility(View.VISIBLE);
            }
            TransitionManager
                    .beginDelayedTransition((ViewGroup) tab.getCustomView());
        } else Log.e("BadgedTabLayout", "Tab is null. Not setting custom view");
    }

    /**
     * Takes effect only while the layout has no width yet.
     */
    public void setTabMaxWidth(int tabMaxWidth) {
        this.tabMaxWidth = tabMaxWidth;
    }
}
