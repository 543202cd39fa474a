/*
 * A ListView adapter for a table of AnalysisPortBean readings over time. Each row shows the
 * observation time, formatted by DateUtil, then wind, rain, high and low temperature, and
 * visibility as Floats. A null shows as 未发布. Rows alternate between two background colours.
 * initData replaces the list, and getData gives callers the list currently shown.
 */
package com.bridanix.nbqx.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridanix.nbqx.Bean.AnalysisPortBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;

import java.util.List;

public class AnalysisPortAdapter extends BaseAdapter {
    private List<AnalysisPortBean> data;
    private Context context;
    private LayoutInflater mInflater;

    /**
     * Returns the list the adapter currently uses, not a copy, so changes to it affect the rows
     * shown.
     */
    public List<AnalysisPortBean> getData() {
        return data;
    }
    public AnalysisPortAdapter(Context context){
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public AnalysisPortAdapter(Context context, List<AnalysisPortBean> data) {
        this.data = data;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The previous list is cleared in place before the new one is stored, so the old list must not
     * be used afterwards.
     */
    public void initData(List<AnalysisPortBean> data) {
        if (this.data != null) {
            this.data.clear();
        }
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before initData.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        Holder holder = null;
        // New row views keep their Holder in the tag, and reused views read it back instead of
        // looking up the TextViews again.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.item_analysisport, viewGroup, false);
            holder = new Holder();

            holder.tv_sj = (TextView) convertView.findViewById(R.id.tv_sj);
            holder.tv_rjdfs = (TextView) convertView.findViewById(R.id.tv_rjdfs);
            holder.tv_rzdfs = (TextView) convertView.findViewById(R.id.tv_rzdfs);
            holder.tv_rjsl = (TextView) convertView.findViewById(R.id.tv_rjsl);
            holder.tv_rzgqw = (TextView) convertView.findViewById(R.id.tv_rzgqw);
            holder.tv_rzdqw = (TextView) convertView.findViewById(R.id.tv_rzdqw);
            holder.tv_rzdnjd = (TextView) convertView.findViewById(R.id.tv_rzdnjd);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The observation time is turned into a string by appending "" and then passed to DateUtil
        // for display.
        holder.tv_sj.setText(DateUtil.getDateString(data.get(i).getObservTime()+""));
        holder.tv_rjdfs.setText(float2Str(data.get(i).getExmaxWv()));
        holder.tv_rzdfs.setText(float2Str(data.get(i).getMaxWv()));
        // Unlike the station table, rain is shown as is, with no rounding.
        holder.tv_rjsl.setText(float2Str(data.get(i).getRain()));
        holder.tv_rzgqw.setText(float2Str(data.get(i).getMaxTemp()));
        holder.tv_rzdqw.setText(float2Str(data.get(i).getMinTemp()));
        holder.tv_rzdnjd.setText(float2Str(data.get(i).getVisibility()));

        // Even rows use item_bg1 and odd rows item_bg2.
        if (i % 2 == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.item_bg1));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.item_bg2));
        }
        return convertView;
    }

    class Holder {
        TextView tv_sj;
        TextView tv_rjdfs;
        TextView tv_rzdfs;
        TextView tv_rjsl;
        TextView tv_rzgqw;
        TextView tv_rzdqw;
        TextView tv_rzdnjd;
    }

    /**
     * A null value gives 未发布. Any other value uses Float's string form, so 3.5f shows "3.5".
     */
    private String float2Str(Float d) {
        if(d == null){
            return "未发布";
        }
        return d+"";
    }

}
