/*
 * Lists subscription zones from Frag_SubArea.SubBean, each with a name and a check mark, and
 * reports row taps through OnRecyclerViewItemClickListener. Nothing here changes a bean. A tap
 * shows a new check state only after the listener's code updates the bean and notifies this
 * adapter.
 */
package com.bridanix.nbqx.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridanix.nbqx.Fragment.Frag_SubArea;
import com.bridanix.nbqx.R;

import java.util.List;

/**
 * 订阅区域列表适配器.
 */
public class SubAreaAdapter extends RecyclerView.Adapter<SubAreaAdapter.ViewHolder> {

    private List<Frag_SubArea.SubBean> datas;
    private OnRecyclerViewItemClickListener mOnItemClickListener;

    public SubAreaAdapter(List<Frag_SubArea.SubBean> datas) {
        this.datas = datas;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_area, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Frag_SubArea.SubBean bean = datas.get(position);
        holder.tv_zoneName.setText(bean.zoneName);
        // Only a selected value of 1 checks the row; 0 or any other value, e.g. 2, leaves it
        // unchecked.
        holder.iv_check.setSelected(bean.selected == 1);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getLayoutPosition is read at click time, so it gives the row's position as
                    // currently laid out rather than the bind-time position.
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_zoneName;
        View iv_check;

        ViewHolder(View itemView) {
            super(itemView);
            tv_zoneName = (TextView) itemView.findViewById(R.id.tv_zoneName);
            iv_check = itemView.findViewById(R.id.iv_check);
        }
    }
}
