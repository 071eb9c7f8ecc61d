/*
 * Root of the chart data-set interfaces: a generic set of Entry items that callers read by index,
 * by x value or by pixel position. Callers also restyle it and query its bounds. calcMinMaxY takes
 * the chart's x range as two floats, and notifyDataSetChanged is the call an implementation
 * receives after its entries change.
 */
package chart.dataset;

import android.graphics.DashPathEffect;
import android.graphics.Typeface;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface BaseDataSet<T extends Entry> {

    T getEntryForIndex(int index);

    float getYMin();

    void setValueFormatter(l0.e_2 f);

    int getColorAt(int index);

    Typeface getValueTypeface();

    boolean isDrawValuesEnabled();

    T getEntryForXValue(float xValue, float closestToY, com.github.mikephil.charting.data.a_2.a_3 rounding);

    int getDataSetIndex(int index);

    List<Integer> getColors();

    void calcMinMaxY(float chartXMin, float chartXMax);

    /**
     * Returns a list because more than one entry may share the same x value.
     */
    List<T> getEntriesForXValue(float xValue);

    void notifyDataSetChanged();

    List<q0.a_2> getHighlights();

    float getXMin();

    boolean isHighlightEnabled();

    j0.i_2.a_2 getFormatterMode();

    int getValueTextColor();

    s0.d_2 getValueMarker();

    float getValueTextSize();

    int getHighlightColor();

    float getFillAlpha();

    boolean isDrawIconsEnabled();

    int indexOf(T entry);

    q0.a_2 getHighlightAt(int i);

    boolean isVisible();

    DashPathEffect getHighlightDashPath();

    T getEntryForPixel(float xPos, float yPos);

    boolean isDashedLine();

    j0.e_2.c_2 getFillFormatter();

    String getLabel();

    float getLineWidth();

    q0.a_2 getLastHighlight();

    float getXMax();

    l0.e_2 getValueFormatter();

    float getYMax();
}
