/*
 * A RecyclerView adapter for the draggable menu grid. Each bind records the row's position as the
 * Menu's location and saves it through Frag_LeftMenu.menuDao, so the saved order follows what is
 * shown. It sets the icon by drawable name, the module name, and a delete badge for items being
 * deleted. onItemMove swaps neighbouring items but never into the last slot, then rebinds the rows
 * it touched so their new locations are saved.
 */
package com.bridanix.nbqx.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.greendao.Menu;
import com.bridanix.nbqx.Base.MyApp;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.Fragment.Frag_LeftMenu;
import com.bridanix.nbqx.R;

import java.util.Collections;
import java.util.List;

/**
 * 拖拽适配器
 */
public class MyRecycleViewAdapter extends RecyclerView.Adapter<MyViewHolder> implements ItemTouchHelperAdapter {

    private List<Menu> mData;
    private MyItemClickListener mItemClickListener;
    private MyItemLongClickListener myItemLongClickListener;
    private final OnStartDragListener mDragStartListener;
    private Context context;

    public MyRecycleViewAdapter(Context context, List<Menu> datas, OnStartDragListener dragListener) {
        this.context = context;
        mDragStartListener = dragListener;
        mData = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu, parent, false);
        // The click and long-click listeners are handed to each holder when it is created, so the
        // setters must be called before the holders are built.
        return new MyViewHolder(view,mItemClickListener,myItemLongClickListener);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Menu itemBean = mData.get(position);
        // The location is set to the current position before insertOrReplace, so every bind saves
        // the row's shown position.
        itemBean.setLocation(position);
        Frag_LeftMenu.menuDao.insertOrReplace(itemBean);
        // The icon is found by drawable name through getResId. A name with no match gives 0.
        holder.imageView.setBackgroundResource(getResId(itemBean.getPicName()));
        switch (BuildConfig.version) {
            case 2:
            case 3:
                holder.tv_module.setTextColor(MyApp.context.getResources().getColor(R.color.base_black));
                break;
        }
        holder.tv_module.setText(itemBean.getModuleName());
        // Items marked as being deleted show the delete icon. Other items hide it but keep its
        // space in the layout.
        if(itemBean.getIsdeleting()){//正在删除
            holder.iv_delete.setVisibility(View.VISIBLE);
        }else{
            holder.iv_delete.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A move whose target is the last position is refused, so the last item stays put. In a
        // list of 8, a drag to position 7 swaps nothing, but the range below is still rebound and
        // the method still returns true.
        if(toPosition != getItemCount() - 1){
            Collections.swap(mData, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
        // The rows from one position to the other are rebound so their stored location is
        // rewritten. A move from 5 to 2 refreshes rows 5, 4, 3 and 2.
        if(fromPosition > toPosition){
            for (int i = fromPosition; i >= toPosition; i--){
                notifyItemChanged(i);
            }
        }else{
            for (int i = fromPosition; i <= toPosition; i++){
                notifyItemChanged(i);
            }
        }
        return true;
    }

    @Override
    public void onItemDismiss(int position) {

    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface MyItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * Must be called before holders are created for the listener to reach them.
     */
    public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
        this.mItemClickListener = myItemClickListener;
    }

    public void setOnItemLongClickListener(MyItemLongClickListener myItemLongClickListener){
        this.myItemLongClickListener = myItemLongClickListener;
    }

    //图片转id
    private int getResId(String name) {
        // Looks up a drawable id by name in this app's package. getIdentifier returns 0 when no
        // drawable has that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
