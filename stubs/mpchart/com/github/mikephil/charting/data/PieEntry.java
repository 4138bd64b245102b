/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves.
 * Only the members the app calls; see charts/PieChart.
 */
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** One slice: its value and label (the icon is kept, not drawn). */
public class PieEntry extends Entry {
    private final String label;
    private final Drawable icon;

    public PieEntry(float value, String label, Drawable icon) {
        super(0f, value);
        this.label = label;
        this.icon = icon;
    }

    public String getLabel() { return label; }

    public float getValue() { return getY(); }
}
