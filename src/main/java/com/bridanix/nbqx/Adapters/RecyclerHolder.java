/*
 * Holds one row for RecyclerAdapter. When built it wires the optional click and touch callbacks,
 * and it caches child views by id after the first lookup.
 */
package com.bridanix.nbqx.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerAdapter的通用ViewHolder, 缓存子View并分发点击和触摸事件.
 */
public class RecyclerHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    public RecyclerHolder(View itemView, Context context, ViewGroup parent, int layoutId,
                          final RecyclerAdapter.MyItemClickListener listener,
                          final RecyclerAdapter.MyOnTouchListener touchListener) {
        super(itemView);
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the event happens, so it follows moves; it is
                    // RecyclerView.NO_POSITION if the row is no longer bound to an item.
                    listener.onItemClick(v, getAdapterPosition());
                }
            });
        }
        if (touchListener != null) {
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touchListener.onTouch(v, event, getAdapterPosition());
                    // Returning false leaves the event unconsumed, so the view's own handling,
                    // including the click listener above, still runs.
                    return false;
                }
            });
        }
    }

    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so the caller's target type must match the view's real class or a
        // ClassCastException follows at the assignment.
        return (T) view;
    }
}
