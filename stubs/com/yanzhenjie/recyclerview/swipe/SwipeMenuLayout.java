/*
 * Stand-in for the swipe-menu list of com.yanzhenjie:recyclerview-swipe (built on the old support
 * library), written on AndroidX RecyclerView with only the members this app calls.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * One row: the adapter's item view, with the left menu laid out beyond its left edge and the right
 * menu beyond its right edge. A horizontal drag scrolls a menu into view; on release the menu opens
 * fully if more than half of it shows, else it closes.
 */
class SwipeMenuLayout extends FrameLayout {

    final View content;
    private final LinearLayout leftMenu;
    private final LinearLayout rightMenu;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    SwipeMenuLayout(Context context, View content) {
        super(context);
        this.content = content;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        leftMenu = new LinearLayout(context);
        rightMenu = new LinearLayout(context);
        ViewGroup.LayoutParams contentParams = content.getLayoutParams();
        int contentHeight = contentParams == null ? LayoutParams.WRAP_CONTENT : contentParams.height;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
        addView(leftMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(rightMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Rebuilds both menus' buttons; a tap on one reaches listener with its side and row. */
    void setMenus(SwipeMenu left, SwipeMenu right, SwipeMenuItemClickListener listener, int adapterPosition) {
        scrollTo(0, 0);
        fill(leftMenu, left, 1, listener, adapterPosition);
        fill(rightMenu, right, -1, listener, adapterPosition);
    }

    private void fill(LinearLayout menu, SwipeMenu swipeMenu, int direction, SwipeMenuItemClickListener listener, int adapterPosition) {
        menu.removeAllViews();
        for (SwipeMenuItem item : swipeMenu.items) {
            ImageView button = new ImageView(getContext());
            button.setScaleType(ImageView.ScaleType.CENTER);
            if (item.background != null) {
                button.setBackground(item.background);
            }
            if (item.image != 0) {
                button.setImageResource(item.image);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(item.width, item.height);
            params.gravity = Gravity.CENTER_VERTICAL;
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(new SwipeMenuBridge(this, direction, adapterPosition));
                }
            });
            menu.addView(button, params);
        }
    }

    boolean isOpen() {
        return getScrollX() != 0;
    }

    /**
     * Closes at once with no animation, unlike the library's SwipeMenuLayout, which scrolls the
     * menu shut smoothly.
     */
    void close() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        int menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int menuWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        leftMenu.measure(menuWidth, menuHeight);
        rightMenu.measure(menuWidth, menuHeight);
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        content.layout(0, 0, width, height);
        leftMenu.layout(-leftMenu.getMeasuredWidth(), 0, 0, height);
        rightMenu.layout(width, 0, width + rightMenu.getMeasuredWidth(), height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                if (dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int x = getScrollX() + (int) (lastX - event.getX());
                lastX = event.getX();
                scrollTo(Math.max(-leftMenu.getWidth(), Math.min(rightMenu.getWidth(), x)), 0);
                return true;
            // On release the row jumps straight to fully open or closed, judged only by how much
            // of the menu shows. The library's SwipeMenuLayout animates this with a scroller and
            // also opens or closes on a fast fling. This stub does neither.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int scroll = getScrollX();
                if (scroll > rightMenu.getWidth() / 2 && scroll > 0) {
                    scrollTo(rightMenu.getWidth(), 0);
                } else if (-scroll > leftMenu.getWidth() / 2 && scroll < 0) {
                    scrollTo(-leftMenu.getWidth(), 0);
                } else {
                    close();
                }
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
