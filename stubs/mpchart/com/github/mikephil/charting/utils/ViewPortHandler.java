/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry here serves.
 * Only the members the app calls; see charts/PieChart.
 */
package com.github.mikephil.charting.utils;

/** The chart's drawing area; handed to value formatters. */
public class ViewPortHandler {
}
