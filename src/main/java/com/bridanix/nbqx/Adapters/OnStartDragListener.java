/*
 * Callback that receives the view holder whose drag should start.
 */
package com.bridanix.nbqx.Adapters;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {

    public void onStartDrag(RecyclerView.ViewHolder viewHolder);
    
}
