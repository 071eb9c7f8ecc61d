/*
 * Stand-in for the swipe-menu list of com.yanzhenjie:recyclerview-swipe (built on the old support
 * library), written on AndroidX RecyclerView with only the members this app calls.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose rows can be swiped sideways to show menu buttons (from a SwipeMenuCreator),
 * and that reports taps on rows and on menu buttons. setAdapter wraps the given adapter so each
 * row sits in a SwipeMenuLayout.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    private SwipeMenuCreator menuCreator;
    private SwipeMenuItemClickListener menuItemClickListener;
    private SwipeItemClickListener itemClickListener;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    public void setSwipeItemClickListener(SwipeItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new Wrapper(adapter));
    }

    private static class Holder extends ViewHolder {
        final ViewHolder inner;

        Holder(SwipeMenuLayout layout, ViewHolder inner) {
            super(layout);
            this.inner = inner;
        }
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private class Wrapper extends Adapter<Holder> {
        private final Adapter inner;

        Wrapper(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder innerHolder = inner.onCreateViewHolder(parent, viewType);
            return new Holder(new SwipeMenuLayout(parent.getContext(), innerHolder.itemView), innerHolder);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            inner.onBindViewHolder(holder.inner, position);
            SwipeMenuLayout layout = (SwipeMenuLayout) holder.itemView;
            SwipeMenu left = new SwipeMenu();
            SwipeMenu right = new SwipeMenu();
            if (menuCreator != null) {
                menuCreator.onCreateMenu(left, right, position);
            }
            layout.setMenus(left, right, menuItemClickListener, position);
            layout.content.setOnClickListener(v -> {
                if (layout.isOpen()) {
                    layout.close();
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
        }
    }
}
