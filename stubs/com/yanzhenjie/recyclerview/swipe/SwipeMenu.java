/*
 * Stand-in for the swipe-menu list of com.yanzhenjie:recyclerview-swipe (built on the old support
 * library), written on AndroidX RecyclerView with only the members this app calls.
 */
package com.yanzhenjie.recyclerview.swipe;

import java.util.ArrayList;
import java.util.List;

/** The buttons of one side's menu of a row, filled by a SwipeMenuCreator. */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
