/*
 * Shows QXZBBean names in a RecyclerView with the item_emergencyplan row layout. Taps are reported
 * with the bean and its current position. The list starts null, so no rows show until initData
 * supplies one.
 */
package com.bridanix.nbqx.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridanix.nbqx.Bean.QXZBBean;
import com.bridanix.nbqx.R;

import java.util.List;

/**
 * 气象专报列表适配器.
 */
public class QXZBAdapter extends RecyclerView.Adapter<QXZBAdapter.ViewHolder> {

    private Context context;
    private List<QXZBBean> datas;
    private onItemClickListener listener;

    public QXZBAdapter(Context context) {
        this.context = context;
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the caller's list by reference rather than copying it, then redraws every row.
     */
    public void initData(List<QXZBBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_emergencyplan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final QXZBBean bean = datas.get(position);
        holder.title.setText(bean.getName());
        // Each bind sets a new click listener that captures that bind's bean. The listener field
        // is checked at click time, so setListener may be called after rows appear.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at click time and can differ from the bind-time
                    // position if items have moved since.
                    listener.onItemClick(bean, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public interface onItemClickListener {
        void onItemClick(QXZBBean bean, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
