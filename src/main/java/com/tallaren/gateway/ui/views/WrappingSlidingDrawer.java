package com.tallaren.gateway.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

/**
 * A SlidingDrawer whose height wraps its handle and content instead of filling the parent, so it
 * can sit at the bottom of a screen under other views.
 */
@SuppressWarnings("deprecation")
public class WrappingSlidingDrawer extends SlidingDrawer {

    public WrappingSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        View handle = getHandle();
        View content = getContent();
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);
        int unspecified = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);
        content.measure(widthMeasureSpec, unspecified);
        int height = handle.getMeasuredHeight() + content.getMeasuredHeight();
        int width = Math.max(handle.getMeasuredWidth(), content.getMeasuredWidth());
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = widthSize;
        }
        setMeasuredDimension(width, Math.min(height, heightSize > 0 ? heightSize : height));
    }
}
