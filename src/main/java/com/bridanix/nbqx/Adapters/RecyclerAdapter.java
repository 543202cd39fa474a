/*
 * Generic base adapter that inflates the same layout for every row and leaves filling each row to
 * subclasses through onBindData. The click and touch listeners are handed to each RecyclerHolder
 * when it is created, so they should be set before the list first lays out its rows. Until a data
 * list is supplied, the adapter reports zero items.
 */
package com.bridanix.nbqx.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerHolder> {
    private Context context;
    private List<T> mDatas;
    private int mLayoutId;
    private View view;
    //添加监听接口
    private MyItemClickListener mOnItemClickListener = null;
    private MyOnTouchListener myOnTouchListener =null;

    public RecyclerAdapter(Context context, int mLayoutId) {
        this.context = context;
        this.mLayoutId = mLayoutId;
    }

    public RecyclerAdapter(Context context, int mLayoutId, List<T> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
        this.mLayoutId = mLayoutId;
    }

    /**
     * Keeps the caller's list by reference and redraws every row. initData does exactly the same.
     */
    public void updateData(List<T> data) {
        mDatas = data;
        //强制更新
        notifyDataSetChanged();
    }

    /**
     * 填充数据
     */
    public void initData(List<T> data) {
        mDatas = data;
        //强制更新
        notifyDataSetChanged();
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The field holds only the most recently inflated row view. Each holder gets its own view.
        view = LayoutInflater.from(context).inflate(mLayoutId, parent, false);
        // Listener values are captured here. A holder created earlier keeps the listeners that
        // were set when it was built.
        return new RecyclerHolder(view, context, parent, mLayoutId, mOnItemClickListener, myOnTouchListener);
    }

    @Override
    public void onBindViewHolder(RecyclerHolder holder, int position) {
        // The position indexes straight into the data list, so the list must match what
        // getItemCount reported.
        onBindData(holder, mDatas.get(position), position);
    }

    //设置监听方法
    public void setOnItemClickListener(MyItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    //设置触摸监听
    public void setOnTouchListener(MyOnTouchListener myOnTouchListener){
        this.myOnTouchListener=myOnTouchListener;
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is requested before data arrives.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 绑定数据
     */
    public abstract void onBindData(RecyclerHolder holder, T data, int position);

    //定义监听接口
    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }
    public interface MyOnTouchListener {
        void onTouch(View view, MotionEvent event, int position);
    }
}
