/*
 * Stand-in for the swipe-menu list of com.yanzhenjie:recyclerview-swipe (built on the old support
 * library), written on AndroidX RecyclerView with only the members this app calls.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.view.View;

/** A row (not one of its menu buttons) was tapped while its menu was closed. */
public interface SwipeItemClickListener {
    void onItemClick(View itemView, int position);
}
