/*
 * Stand-in for the line chart of MPAndroidChart (not served by Maven Central): a small chart of its
 * own with only the members this app calls, under the library's names.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

/** A chart that combines kinds of data; this app gives it lines only. */
public class CombinedChart extends Chart<CombinedData> {

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
