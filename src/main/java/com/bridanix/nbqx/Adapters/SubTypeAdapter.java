/*
 * Lists Frag_SubType.SubBean rows, each with a type name, a check icon and two editable values. A
 * selected of 0 hides the value area and unchecks the icon, 1 shows and checks it, and any other
 * value leaves those two views as inflated. Both edit fields are filled from the bean and get a
 * Frag_SubType.EditTextListener built from the list, the position and the field. An optional item
 * click listener receives the row's position at tap time.
 */
package com.bridanix.nbqx.Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridanix.nbqx.Fragment.Frag_SubType;
import com.bridanix.nbqx.R;

import java.util.ArrayList;
import java.util.List;

public class SubTypeAdapter extends RecyclerView.Adapter<SubTypeAdapter.SubTypeHolder> {
    private List<Frag_SubType.SubBean> list = new ArrayList<>();

    /**
     * Keeps the caller's list by reference, replacing the empty default, so edits made through the
     * row listeners land in that list.
     */
    public SubTypeAdapter(List list) {
        this.list = list;
    }

    @Override
    public SubTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LinearLayout.inflate(parent.getContext(), R.layout.item_subscribe, null);
        SubTypeHolder holder = new SubTypeHolder(view);
        // With recycling off, a holder is not reused for another position. The watchers added in
        // onBindViewHolder therefore stay with the row they were made for.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SubTypeHolder holder, final int position) {
        holder.tv_name.setText(list.get(position).type);
        if (list.get(position).selected == 0) {
            holder.ll_value.setVisibility(View.GONE);
            holder.iv_check.setSelected(false);
            holder.et_value1.setText(list.get(position).value1);
            // The text is set before the watcher is added, so filling the field does not trigger
            // it.
            holder.et_value1.addTextChangedListener(new Frag_SubType.EditTextListener(list, position, holder.et_value1));
            holder.et_value2.setText(list.get(position).value2);
            holder.et_value2.addTextChangedListener(new Frag_SubType.EditTextListener(list, position, holder.et_value2));
        } else if (list.get(position).selected == 1) {
            holder.ll_value.setVisibility(View.VISIBLE);
            holder.iv_check.setSelected(true);
            holder.et_value1.setText(list.get(position).value1);
            holder.et_value1.addTextChangedListener(new Frag_SubType.EditTextListener(list, position, holder.et_value1));
            holder.et_value2.setText(list.get(position).value2);
            holder.et_value2.addTextChangedListener(new Frag_SubType.EditTextListener(list, position, holder.et_value2));
        }
        //如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition gives the row's position when tapped, not the captured
                    // bind-time position.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(v, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class SubTypeHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView iv_check;
        EditText et_value1, et_value2;
        LinearLayout ll_value;

        public SubTypeHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_check = (ImageView) view.findViewById(R.id.iv_check);
            ll_value = (LinearLayout) view.findViewById(R.id.ll_value);
            et_value1 = (EditText) view.findViewById(R.id.et_value1);
            et_value2 = (EditText) view.findViewById(R.id.et_value2);
        }
    }

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //setter方法
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
