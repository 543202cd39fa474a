/*
 * Holds the views of one list item (image, module label, container, delete icon) and turns taps
 * into callbacks to the adapter's listeners. Only the three-argument constructor wires events:
 * taps on the delete icon and on the whole item both reach onClick, and long presses reach
 * onLongClick, each passing the view and the holder's current position. The one-argument
 * constructor only looks up three views, so there iv_delete and both listeners stay null.
 */
package com.bridanix.nbqx.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridanix.nbqx.R;

public class MyViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder,View.OnClickListener,View.OnLongClickListener {
    public ImageView imageView;
    public TextView tv_module;
    public RelativeLayout rl_item;
    public ImageView iv_delete;
    private MyRecycleViewAdapter.MyItemClickListener mListener;
    private MyRecycleViewAdapter.MyItemLongClickListener mLongListener;

    public MyViewHolder(View itemView) {
        super(itemView);
        imageView =  (ImageView) itemView.findViewById(R.id.imageView);
        tv_module = (TextView) itemView.findViewById(R.id.tv_module);
        rl_item =  (RelativeLayout) itemView.findViewById(R.id.rl_item);
    }

    public MyViewHolder(View rootView,MyRecycleViewAdapter.MyItemClickListener listener,MyRecycleViewAdapter.MyItemLongClickListener longListener) {
        super(rootView);
        imageView =  (ImageView) rootView.findViewById(R.id.imageView);
        tv_module = (TextView) rootView.findViewById(R.id.tv_module);
        rl_item =  (RelativeLayout) itemView.findViewById(R.id.rl_item);
        iv_delete =  (ImageView) rootView.findViewById(R.id.iv_delete);
        // Because the icon and the root share one onClick, the listener tells them apart by the
        // view it receives.
        iv_delete.setOnClickListener(this);
        this.mListener = listener;
        mLongListener = longListener;
        rootView.setOnClickListener(this);
        rootView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemClick(v,getPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(mLongListener != null){
            mLongListener.onItemLongClick(v, getPosition());
        }
        // Returning true consumes the long press, so the same gesture is not also delivered as a
        // click.
        return true;
    }

    @Override
    public void onItemSelected() {

    }

    @Override
    public void onItemClear() {

    }
}
