/*
 * Binds ZqscBean records to RecyclerView rows that show area, insert time and description. The
 * list passed in is kept by reference, so a caller changes it and then notifies this adapter. A
 * null list shows no rows.
 */
package com.bridanix.nbqx.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bridanix.nbqx.Bean.ZqscBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;

import java.util.List;

/**
 * 灾情详情列表适配器.
 */
public class DisasterDetailAdapter extends RecyclerView.Adapter<DisasterDetailAdapter.ViewHolder> {

    private Context context;
    private List<ZqscBean> datas;

    public DisasterDetailAdapter(Context context, List<ZqscBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_disaster_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ZqscBean bean = datas.get(position);
        holder.tv_area.setText(bean.getArea());
        // insertTime is turned into text with String.valueOf first, because DateUtil.getDateString
        // is given a string here.
        holder.tv_time.setText(DateUtil.getDateString(String.valueOf(bean.getInsertTime())));
        holder.tv_description.setText(bean.getDescription());
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_area;
        TextView tv_time;
        TextView tv_description;

        /**
         * Child views are looked up once per holder here, not on every bind.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tv_area = (TextView) itemView.findViewById(R.id.tv_area);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
        }
    }
}
