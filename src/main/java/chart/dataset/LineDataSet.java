package chart.dataset;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;

/**
 * Contract for a drawable data set of plain Entry items. It adds circle settings with an optional
 * hole, a mode with cubic intensity, and fill color, fill flag and fill dash path.
 */
public interface LineDataSet extends DrawableDataSet<Entry> {

    float getCircleRadius();

    int getCircleColorAt(int index);

    int getCircleHoleColor();


    l0.d_2 getAxisAlignment();

    boolean isDrawCircleHole();

    public com.github.mikephil.charting.data.b_2.a_2 getMode();

    public float getCubicIntensity();

    public boolean isDrawCubic();

    public boolean isDrawFilled();

    int getFillColor();

    float getCircleHoleRadius();


    public DashPathEffect getFillDashPath();

}
