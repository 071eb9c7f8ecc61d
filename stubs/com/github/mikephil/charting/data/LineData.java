/*
 * Stand-in for the line chart of MPAndroidChart (not served by Maven Central): a small chart of its
 * own with only the members this app calls, under the library's names.
 */
package com.github.mikephil.charting.data;

/** The line data sets of a line chart. */
public class LineData extends ChartData {

    public void addDataSet(LineDataSet set) {
        dataSets.add(set);
        notifyDataChanged();
    }
}
