/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves.
 * Only the members the app calls: a plain pie that keeps the data it is given, draws each slice with
 * its value, the legend and the description, and reports a tapped slice to the listener.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Legend legend = new Legend();
    private final RectF box = new RectF();
    private Description description = new Description();
    private PieData data;
    private Highlight[] highlighted;
    private OnChartValueSelectedListener listener;
    private boolean usePercentValues, highlightPerTap = true, drawEntryLabels = true;
    private float rotationAngle = 270f, entryLabelTextSize = 13f;
    private int entryLabelColor = Color.WHITE;
    private final float[] offsets = new float[4];

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public PieData getData() { return data; }

    public void setDescription(Description description) { this.description = description; }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }

    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }

    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; }

    public void setEntryLabelColor(int color) { entryLabelColor = color; }

    public void setEntryLabelTextSize(float sizeDp) { entryLabelTextSize = sizeDp; }

    /** Degrees clockwise from 3 o'clock where the first slice starts. */
    public void setRotationAngle(float angle) { rotationAngle = angle; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsets[0] = left;
        offsets[1] = top;
        offsets[2] = right;
        offsets[3] = bottom;
    }

    /**
     * The highlight is stored but never drawn here, whereas the library draws a highlighted slice
     * shifted out from the pie.
     */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    // Styles and motion this plain stand-in does not draw.
    public void setDragDecelerationFrictionCoef(float coef) {}

    public void setDrawHoleEnabled(boolean enabled) {}

    public void setHoleColor(int color) {}

    public void setTransparentCircleColor(int color) {}

    public void setTransparentCircleAlpha(int alpha) {}

    public void setRotationEnabled(boolean enabled) {}

    public void animateY(int durationMillis, Easing.EasingOption easing) { invalidate(); }

    /** The centre of the pie, in view pixels. */
    public MPPointF getCenterCircleBox() {
        layoutBox();
        return new MPPointF(box.centerX(), box.centerY());
    }

    public float getRadius() {
        layoutBox();
        return box.width() / 2f;
    }

    private float dp(float v) { return v * getResources().getDisplayMetrics().density; }

    private float total() {
        float sum = 0;
        PieDataSet set = data.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) sum += set.getEntryForIndex(i).getValue();
        return sum;
    }

    /** The pie's square: the view less padding, offsets, the legend's lines and the description's. */
    private void layoutBox() {
        float legendH = data == null ? 0 : legend(null, 0);
        float descriptionH = description == null || !description.isEnabled() ? 0 : dp(description.getTextSize() + 6f);
        boolean top = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float l = getPaddingLeft() + dp(offsets[0]), r = getWidth() - getPaddingRight() - dp(offsets[2]);
        float t = getPaddingTop() + dp(offsets[1]) + (top ? legendH : 0);
        float b = getHeight() - getPaddingBottom() - dp(offsets[3]) - descriptionH - (top ? 0 : legendH);
        float radius = Math.max(0, Math.min(r - l, b - t) / 2f);
        box.set((l + r) / 2f - radius, (t + b) / 2f - radius, (l + r) / 2f + radius, (t + b) / 2f + radius);
    }

    /** Writes the legend from y (or only measures it when canvas is null); returns its height. */
    private float legend(Canvas canvas, float y) {
        PieDataSet set = data.getDataSet();
        paint.setTextSize(dp(11f));
        float line = dp(16f), x = getPaddingLeft(), height = line;
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        for (int i = 0; i < set.getEntryCount(); i++) {
            String label = String.valueOf(set.getEntryForIndex(i).getLabel());
            float w = line + paint.measureText(label) + dp(8f);
            if (i > 0 && (vertical || x + w > getWidth() - getPaddingRight())) {
                x = getPaddingLeft();
                height += line;
            }
            if (canvas != null) {
                paint.setColor(set.getColor(i));
                canvas.drawCircle(x + line / 2f, y + height - line / 2f, line / 4f, paint);
                paint.setColor(Color.DKGRAY);
                canvas.drawText(label, x + line, y + height - line / 4f, paint);
            }
            x += w;
        }
        return height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextAlign(Paint.Align.LEFT);
        if (data == null || data.getDataSet().getEntryCount() == 0) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(dp(12f));
            // This stub draws the text left-aligned at the left padding; the library centres its
            // no-data text in the view.
            canvas.drawText("No chart data available.", getPaddingLeft(), getHeight() / 2f, paint);
            return;
        }
        layoutBox();
        boolean top = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        legend(canvas, top ? getPaddingTop() : box.bottom);

        PieDataSet set = data.getDataSet();
        float sum = total(), angle = rotationAngle, radius = box.width() / 2f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = sum == 0 ? 0 : 360f * e.getValue() / sum;
            paint.setColor(set.getColor(i));
            canvas.drawArc(box, angle, sweep, true, paint);
            double mid = Math.toRadians(angle + sweep / 2f);
            float tx = box.centerX() + (float) Math.cos(mid) * radius * 0.6f;
            float ty = box.centerY() + (float) Math.sin(mid) * radius * 0.6f;
            paint.setTextAlign(Paint.Align.CENTER);
            float value = usePercentValues ? 100f * e.getValue() / sum : e.getValue();
            String text = data.getValueFormatter() == null ? String.valueOf(value)
                    : data.getValueFormatter().getFormattedValue(value, e, 0, viewPortHandler);
            paint.setColor(data.getValueTextColor());
            paint.setTextSize(dp(data.getValueTextSize()));
            canvas.drawText(text, tx, ty, paint);
            if (drawEntryLabels && e.getLabel() != null) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(dp(entryLabelTextSize));
                canvas.drawText(e.getLabel(), tx, ty + dp(entryLabelTextSize) + dp(2f), paint);
            }
            angle += sweep;
        }
        if (description != null && description.isEnabled() && description.getText() != null) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(dp(description.getTextSize()));
            paint.setTextAlign(description.getTextAlign());
            float x = description.getTextAlign() == Paint.Align.LEFT ? getPaddingLeft() : getWidth() - getPaddingRight();
            canvas.drawText(description.getText(), x, getHeight() - getPaddingBottom() - dp(4f), paint);
        }
    }

    /** A tap on a slice highlights it and reports it; a tap beside the pie clears the highlight. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null || !highlightPerTap) return super.onTouchEvent(event);
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        layoutBox();
        float dx = event.getX() - box.centerX(), dy = event.getY() - box.centerY();
        PieDataSet set = data.getDataSet();
        int index = -1;
        if (Math.hypot(dx, dy) <= box.width() / 2f) {
            float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) - rotationAngle;
            angle = ((angle % 360f) + 360f) % 360f;
            float sum = total(), end = 0;
            for (int i = 0; i < set.getEntryCount() && index < 0; i++) {
                end += sum == 0 ? 0 : 360f * set.getEntryForIndex(i).getValue() / sum;
                if (angle < end) index = i;
            }
        }
        // A second tap on the same slice highlights it again here. In the library, such a tap
        // clears the highlight and calls onNothingSelected.
        if (index < 0) {
            highlightValues(null);
            if (listener != null) listener.onNothingSelected();
        } else {
            PieEntry e = set.getEntryForIndex(index);
            Highlight h = new Highlight(index, e.getValue(), 0);
            highlightValues(new Highlight[]{h});
            if (listener != null) listener.onValueSelected(e, h);
        }
        return true;
    }
}
