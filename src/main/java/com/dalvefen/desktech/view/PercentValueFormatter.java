/*
 * Chart value label: for a nonzero value, shows the entry's y truncated to an int, then the value
 * with no decimals and a percent sign in parentheses. For example, y 12.7 and value 3456.4 give
 * "12 (3,456 %)", and a value of exactly 0 gives an empty label.
 */
package com.dalvefen.desktech.view;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class PercentValueFormatter implements IValueFormatter {

    protected DecimalFormat format;

    public PercentValueFormatter() {
        // At least one digit, groups of three, no fraction digits; the separator follows the
        // default locale.
        this.format = new DecimalFormat("###,###,##0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        if(value == 0)
            return "";
        else
            return (int) entry.getY() + " (" + this.format.format(value) + " %)";
    }
}
