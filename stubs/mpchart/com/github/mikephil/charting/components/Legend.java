/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves.
 * Only the members the app calls; see charts/PieChart.
 */
package com.github.mikephil.charting.components;

/** The list of slice colours and labels; this stand-in writes it above or below the pie. */
public class Legend {
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }
    public enum LegendForm { SQUARE, CIRCLE, LINE }

    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;

    public void setVerticalAlignment(LegendVerticalAlignment a) { verticalAlignment = a; }

    public LegendVerticalAlignment getVerticalAlignment() { return verticalAlignment; }

    public void setOrientation(LegendOrientation o) { orientation = o; }

    public LegendOrientation getOrientation() { return orientation; }

    // Styles this plain stand-in does not draw.
    public void setHorizontalAlignment(LegendHorizontalAlignment a) {}

    public void setDrawInside(boolean inside) {}

    public void setXEntrySpace(float spaceDp) {}

    public void setYEntrySpace(float spaceDp) {}

    public void setYOffset(float offsetDp) {}

    public void setWordWrapEnabled(boolean enabled) {}

    public void setForm(LegendForm form) {}
}
