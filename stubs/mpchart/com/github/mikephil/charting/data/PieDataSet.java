/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves.
 * Only the members the app calls; see charts/PieChart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

/** The slices of a pie and their colours, used in turn. */
public class PieDataSet {
    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<>();
        this.label = label;
        colors.add(0xFF8CEAFF);
    }

    public int getEntryCount() { return entries.size(); }

    public PieEntry getEntryForIndex(int index) { return entries.get(index); }

    public void setColors(List<Integer> colors) { this.colors = colors; }

    public int getColor(int index) { return colors.get(index % colors.size()); }

    // Styles this plain stand-in does not draw.
    public void setDrawIcons(boolean enabled) {}

    public void setSliceSpace(float spaceDp) {}

    public void setIconsOffset(MPPointF offsetDp) {}

    public void setSelectionShift(float shiftDp) {}
}
