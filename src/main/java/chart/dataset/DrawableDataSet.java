/*
 * Extends LineScatterDataSet with drawing order, a single color, circle size, a highlight-circle
 * flag and a fill drawable.
 */
package chart.dataset;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

public interface DrawableDataSet<T extends Entry> extends LineScatterDataSet<T> {

    public boolean isDrawHighlightCircle();

    public int getDrawingOrder();

    public int getColor();

    float getCircleSize();

    Drawable getFillDrawable();
}
