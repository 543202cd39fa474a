/*
 * A ListView adapter that turns each AnalysisBean into one table row: a 1-based row number,
 * station name and number, two wind values, rain, high and low temperature, and visibility. Any
 * null reading shows as 未发布. Rain is rounded to two places. Rows alternate between two background
 * colours. initData swaps in a new list and refreshes the view.
 */
package com.bridanix.nbqx.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridanix.nbqx.Bean.AnalysisBean;
import com.bridanix.nbqx.R;

import java.math.BigDecimal;
import java.util.List;

public class AnalysisAdapter extends BaseAdapter {
    private List<AnalysisBean> data;
    private Context context;
    private LayoutInflater mInflater;

    public AnalysisAdapter(Context context){
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public AnalysisAdapter(Context context, List<AnalysisBean> data) {
        this.data = data;
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The old list is cleared in place before the new one is taken, so a caller must not keep
     * relying on the list it handed in earlier.
     */
    public void initData(List<AnalysisBean> data){
        if (this.data != null) {
            this.data.clear();
        }
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached before initData runs.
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
        // Row views are reused: a new view stores its Holder as its tag, and a reused view gets
        // its TextViews back from that tag.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.item_analysis, viewGroup, false);
            holder = new Holder();

            holder.tv_xh = (TextView) convertView.findViewById(R.id.tv_xh);
            holder.tv_gcz = (TextView) convertView.findViewById(R.id.tv_gcz);
            holder.tv_zh = (TextView) convertView.findViewById(R.id.tv_zh);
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
        // Position 0 shows as "1".
        holder.tv_xh.setText((i+1)+"");
        holder.tv_gcz.setText(data.get(i).getStationName());
        holder.tv_zh.setText(data.get(i).getStationNo());

        holder.tv_rjdfs.setText(double2Str(data.get(i).getExmaxWv()));
        holder.tv_rzdfs.setText(double2Str(data.get(i).getMaxWv()));
        // 雨量保留两位小数，四舍五入
        if (data.get(i).getRain() == null) {
            holder.tv_rjsl.setText(double2Str(null));
        } else {
            // new BigDecimal of the double is rounded half-up to scale 2. For example, 3.456 shows
            // "3.46", and 2.5 is padded to "2.50".
            holder.tv_rjsl.setText(new BigDecimal(data.get(i).getRain().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP)+"");
        }
        holder.tv_rzgqw.setText(double2Str(data.get(i).getMaxTemp()));
        holder.tv_rzdqw.setText(double2Str(data.get(i).getMinTemp()));
        holder.tv_rzdnjd.setText(double2Str(data.get(i).getVisibility()));

        // Even positions use item_bg1 and odd positions item_bg2. Because the colour is set on
        // every bind, reused views take the right shade.
        if (i % 2 == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.item_bg1));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.item_bg2));
        }
        return convertView;
    }

    class Holder{
        TextView tv_xh;
        TextView tv_gcz;
        TextView tv_zh;
        TextView tv_rjdfs;
        TextView tv_rzdfs;
        TextView tv_rjsl;
        TextView tv_rzgqw;
        TextView tv_rzdqw;
        TextView tv_rzdnjd;
    }

    /**
     * A null value gives 未发布. Any other value uses Double's string form, so 12 shows as "12.0".
     */
    private String double2Str(Double d){
        if(d == null){
            return "未发布";
        }
        return d+"";
    }

}
