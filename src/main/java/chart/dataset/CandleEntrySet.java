/*
 * Line-scatter contract for CandleEntry items, adding shadow and increasing colors.
 */
package chart.dataset;

import com.github.mikephil.charting.data.CandleEntry;

/**
 * Interface for CandleEntrys
 */
public interface CandleEntrySet extends LineScatterDataSet<CandleEntry> {

    int getShadowColor();

    int getIncreasingColor();
}
