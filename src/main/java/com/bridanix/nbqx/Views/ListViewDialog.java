/*
 * Shows a dialog without a title that lists items in a ListView, reports the tapped row to a
 * listener supplied by the caller, and then closes. onCreate finds the list and wires the click
 * handler. setData later fills the list with a CommonAdapter that shows each MapBean's getValue
 * text in the item_dialog_listview layout.
 */
package com.bridanix.nbqx.Views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bridanix.nbqx.Adapters.CommonAdapter;
import com.bridanix.nbqx.Bean.MapBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.Logger;

import java.util.List;

public class ListViewDialog extends Dialog {

    private ListView listView;

    private int position;

    private OnItemClickListener listener;

    private Context context;
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ListViewDialog(Context context) {
        super(context);
        this.context = context;

    }

    public ListViewDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_listview);
        // listView is assigned only here, so setData works only after the dialog has been created.
        listView= (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener the tap is only logged, and the dialog stays open.
                if (null == listener){
                    Logger.e("listener 不能为空");
                }else{
                    // The listener receives whatever the adapter returns for that row, and the
                    // dialog is dismissed right after the callback returns.
                    listener.onItemClick(parent.getAdapter().getItem(position));
                    dismiss();
                }
            }
        });
    }

    public void setData( List<MapBean> data ){
     CommonAdapter adapter= new CommonAdapter<MapBean>(context, R.layout.item_dialog_listview,data) {
         @Override
         public void convert(BaseViewHolder holder, MapBean model, int position) {

             TextView tv_key=(TextView) holder.getView(R.id.key) ;
             tv_key.setText(model.getValue());

         }
     }        ;
     listView.setAdapter(adapter);
    }

    public void getPosition( ){

    }

    /**
     * The type parameter applies only at the call site: the dialog holds the listener as a raw
     * type and passes the adapter item without a cast.
     */
    public interface OnItemClickListener<T>{
        void onItemClick(T item);
    }
}
