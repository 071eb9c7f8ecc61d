/*
 * Contract for a data set of BarEntry items, adding stack, shadow and border queries to EntrySet.
 */
package chart.dataset;

import com.github.mikephil.charting.data.BarEntry;

public interface BarEntrySet extends EntrySet<BarEntry> {

    int getBarShadowColor();

    int getStackSize();

    int getMaxSize();

    boolean isStacked();

    String[] getStackLabels();

    int getBarBorderColor();

    float getBarBorderWidth();
}
