/*
 * Shared base of CandleEntrySet and DrawableDataSet, adding highlight-line width and visibility, a
 * dash path effect and a selectable flag.
 */
package chart.dataset;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

public interface LineScatterDataSet<T extends Entry> extends EntrySet<T> {

    DashPathEffect getDashPathEffect();

    boolean isHighlightLineVisible();

    boolean isSelectable();

    float getHighlightLineWidth();

}
