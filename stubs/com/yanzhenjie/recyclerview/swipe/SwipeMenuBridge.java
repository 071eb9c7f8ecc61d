/*
 * Stand-in for the swipe-menu list of com.yanzhenjie:recyclerview-swipe (built on the old support
 * library), written on AndroidX RecyclerView with only the members this app calls.
 */
package com.yanzhenjie.recyclerview.swipe;

/** The tapped menu button: which side (LEFT_DIRECTION 1, RIGHT_DIRECTION -1), which row. */
public class SwipeMenuBridge {
    private final SwipeMenuLayout layout;
    private final int direction;
    private final int adapterPosition;

    SwipeMenuBridge(SwipeMenuLayout layout, int direction, int adapterPosition) {
        this.layout = layout;
        this.direction = direction;
        this.adapterPosition = adapterPosition;
    }

    public void closeMenu() {
        layout.close();
    }

    public int getDirection() {
        return direction;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }
}
