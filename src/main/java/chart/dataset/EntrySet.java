/*
 * Adds an entry count to BaseDataSet; BarEntrySet and LineScatterDataSet build on it.
 */
package chart.dataset;

import com.github.mikephil.charting.data.Entry;

public interface EntrySet<T extends Entry> extends BaseDataSet<T> {

    int getEntryCount();
}
