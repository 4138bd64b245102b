package com.dalvefen.desktech.view;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/** The divider drawn between the rows of the app's vertical lists (the theme's list divider). */
public class ListDividerDecoration extends DividerItemDecoration {

    public ListDividerDecoration(Context context) {
        super(context, VERTICAL);
    }
}
