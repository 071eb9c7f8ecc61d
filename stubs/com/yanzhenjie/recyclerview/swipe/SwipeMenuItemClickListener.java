/*
 * Stand-in for the swipe-menu list of com.yanzhenjie:recyclerview-swipe (built on the old support
 * library), written on AndroidX RecyclerView with only the members this app calls.
 */
package com.yanzhenjie.recyclerview.swipe;

/** A menu button was tapped. */
public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
