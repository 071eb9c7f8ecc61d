/*
 * Stand-in for the line chart of MPAndroidChart (not served by Maven Central): a small chart of its
 * own with only the members this app calls, under the library's names.
 */
package com.github.mikephil.charting.data;

/** The data of a combined chart; this app combines line data only. */
public class CombinedData extends ChartData {

    public void setData(LineData data) {
        dataSets.clear();
        dataSets.addAll(data.getDataSets());
        notifyDataChanged();
    }
}
