/*
 * Base ListView adapter that reuses recycled row views and passes each row's holder, item and
 * position to the subclass's convert. A BaseViewHolder kept in each row view's tag caches child
 * views by id, so later binds skip findViewById.
 */
package com.bridanix.nbqx.Adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView的通用适配器, 子类在convert中绑定数据.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private Context context;
    private int layoutId;
    private List<T> datas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder;
        // A fresh row is inflated without attaching it to parent, because the ListView adds it
        // itself, and it gets a new holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new BaseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BaseViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }

    public abstract void convert(BaseViewHolder holder, T model, int position);

    public static class BaseViewHolder {
        private View convertView;
        private SparseArray<View> views = new SparseArray<>();

        public BaseViewHolder(View convertView) {
            this.convertView = convertView;
        }

        public View getView(int viewId) {
            View view = views.get(viewId);
            // A missing id gives null, which is stored as null, so that lookup repeats on every
            // call.
            if (view == null) {
                view = convertView.findViewById(viewId);
                views.put(viewId, view);
            }
            return view;
        }
    }
}
