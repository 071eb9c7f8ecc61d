/*
 * Stand-in for the line chart of MPAndroidChart (not served by Maven Central): a small chart of its
 * own with only the members this app calls, under the library's names.
 */
package com.github.mikephil.charting.components;

/** An axis: its fixed range (NaN when it follows the data), line, grid lines and labels. */
public abstract class AxisBase extends ComponentBase {
    float axisMaximum = Float.NaN;
    float axisMinimum = Float.NaN;
    boolean drawAxisLine = true;
    boolean drawGridLines = true;
    boolean drawLabels = true;

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }
}
