/*
 * Supplies StationPort items to a spinner-style AdapterView and shows each station's name in
 * item_port. getDropDownView is not overridden, so BaseAdapter's default uses this same view for
 * the drop-down rows.
 */
package com.bridanix.nbqx.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridanix.nbqx.Bean.StationPort;
import com.bridanix.nbqx.R;

import java.util.List;

/**
 * 统计分析站点下拉框适配器.
 */
public class PortAdapter extends BaseAdapter {

    private Context context;
    private List<StationPort> datas;

    public PortAdapter(Context context, List<StationPort> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public StationPort getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused, but the TextView is looked up on every call because no holder
        // is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_port, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_stationName)).setText(getItem(position).getStationName());
        return convertView;
    }
}
