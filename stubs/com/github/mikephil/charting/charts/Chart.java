/*
 * Stand-in for the line chart of MPAndroidChart (not served by Maven Central): a small chart of its
 * own with only the members this app calls, under the library's names.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Draws each data set of its data as a line across the view: x from the smallest to the largest x
 * of all points, y over the left axis's range (or the data's when the axis has none), with the
 * axes' lines, grid lines and end labels as they are switched on.
 */
public abstract class Chart<T extends ChartData> extends View {

    /**
     * Grid lines are fixed at five evenly spaced rows from top to bottom, unlike MPAndroidChart,
     * where they follow each axis's computed label positions.
     */
    private static final int GRID_LINES = 4;

    private T data;
    /**
     * Legend and description only hold settings and onDraw never draws them, unlike
     * MPAndroidChart, which draws both when enabled.
     */
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        if (data != null) {
            data.notifyDataChanged();
        }
        invalidate();
    }

    /** To call after the data changed. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.notifyDataChanged();
        }
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null data leaves the view blank, unlike MPAndroidChart, which shows its no-data text
        // instead.
        if (data == null || data.getDataSetCount() == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + 2 * density;
        float right = getWidth() - getPaddingRight() - 2 * density;
        float top = getPaddingTop() + 2 * density;
        float bottom = getHeight() - getPaddingBottom() - 2 * density;
        if (right <= left || bottom <= top) {
            return;
        }

        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry entry : set.getValues()) {
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
            }
        }
        if (xMin > xMax) {
            return;
        }
        // Both axes share one y range, the left axis's fixed bounds or else the exact data range
        // with no extra space. MPAndroidChart pads the data range and scales the right axis on its
        // own.
        float yMin = Float.isNaN(axisLeft.getAxisMinimum()) ? data.getYMin() : axisLeft.getAxisMinimum();
        float yMax = Float.isNaN(axisLeft.getAxisMaximum()) ? data.getYMax() : axisLeft.getAxisMaximum();
        float xSpan = xMax > xMin ? xMax - xMin : 1f;
        float ySpan = yMax > yMin ? yMax - yMin : 1f;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        paint.setColor(Color.LTGRAY);
        for (AxisBase axis : new AxisBase[]{axisLeft, axisRight}) {
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled()) {
                for (int i = 0; i <= GRID_LINES; i++) {
                    float y = top + (bottom - top) * i / GRID_LINES;
                    canvas.drawLine(left, y, right, y, paint);
                }
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, top, left, bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(right, top, right, bottom, paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom : top;
            canvas.drawLine(left, y, right, y, paint);
        }

        for (LineDataSet set : data.getDataSets()) {
            List<Entry> values = set.getValues();
            if (values.isEmpty()) {
                continue;
            }
            path.reset();
            for (int i = 0; i < values.size(); i++) {
                float x = left + (values.get(i).getX() - xMin) / xSpan * (right - left);
                float y = bottom - (values.get(i).getY() - yMin) / ySpan * (bottom - top);
                y = Math.max(top, Math.min(bottom, y));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(left + (values.get(values.size() - 1).getX() - xMin) / xSpan * (right - left), bottom);
                fill.lineTo(left + (values.get(0).getX() - xMin) / xSpan * (right - left), bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, paint);
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < values.size(); i++) {
                    float x = left + (values.get(i).getX() - xMin) / xSpan * (right - left);
                    float y = bottom - (values.get(i).getY() - yMin) / ySpan * (bottom - top);
                    paint.setColor(set.getCircleColor(i));
                    y = Math.max(top, Math.min(bottom, y));
                    canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
                    if (set.isDrawCircleHoleEnabled()) {
                        paint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, set.getCircleRadius() * density / 2, paint);
                    }
                }
            }
            if (set.isDrawValuesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setTextSize(9 * getResources().getDisplayMetrics().scaledDensity);
                for (Entry entry : values) {
                    float x = left + (entry.getX() - xMin) / xSpan * (right - left);
                    float y = bottom - (entry.getY() - yMin) / ySpan * (bottom - top);
                    canvas.drawText(format(entry.getY()), x, Math.max(top + paint.getTextSize(), y - 4 * density), paint);
                }
            }
        }

        // Only the left axis gets labels, just its max and min, whereas MPAndroidChart also labels
        // the right axis and the x axis.
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(axisLeft.getTextColor());
            paint.setTextSize(axisLeft.getTextSize() * getResources().getDisplayMetrics().scaledDensity);
            canvas.drawText(format(yMax), left + 2 * density, top + paint.getTextSize(), paint);
            canvas.drawText(format(yMin), left + 2 * density, bottom - 2 * density, paint);
        }
    }

    private static String format(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
    }
}
