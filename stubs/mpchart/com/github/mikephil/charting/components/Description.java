/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves.
 * Only the members the app calls; see charts/PieChart.
 */
package com.github.mikephil.charting.components;

import android.graphics.Paint;

/** The text a chart writes in its lower right corner. */
public class Description {
    private String text = "Description Label";
    private boolean enabled = true;
    private float textSize = 8f;
    private Paint.Align textAlign = Paint.Align.RIGHT;

    public void setText(String text) { this.text = text; }

    public String getText() { return text; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isEnabled() { return enabled; }

    public void setTextSize(float sizeDp) { textSize = sizeDp; }

    public float getTextSize() { return textSize; }

    public void setTextAlign(Paint.Align align) { textAlign = align; }

    public Paint.Align getTextAlign() { return textAlign; }
}
