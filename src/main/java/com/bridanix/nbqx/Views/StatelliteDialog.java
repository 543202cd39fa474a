/*
 * Shows a dialog without a title that inflates dialog_statellite and forwards clicks on its three
 * text views to an optional DialogClickListener. The clicked view is passed along so the caller
 * can tell the views apart by id, and touching outside closes the dialog.
 */
package com.bridanix.nbqx.Views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bridanix.nbqx.R;

public class StatelliteDialog extends Dialog implements View.OnClickListener {

    private TextView tv_masta;
    private TextView tv_fy2e;
    private TextView tv_fy2g;
    private Context context;

    private DialogClickListener listener;

    @Override
    public void onClick(View v) {
        // Clicks are ignored when the one-argument constructor was used, since no listener can be
        // set later.
        if (listener != null) {
            listener.onClick(v);
        }
    }

    public interface DialogClickListener{
        void onClick(View v);
    }

    public StatelliteDialog(Context context){
        super(context);
        this.context=context;
    }
    public StatelliteDialog(Context context,DialogClickListener click){
        super(context);
        this.context=context;
        this.listener=click;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //无title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view= LayoutInflater.from(context).inflate(R.layout.dialog_statellite,null);
        setContentView(view);
        setCanceledOnTouchOutside(true);

        tv_fy2e= (TextView) findViewById(R.id.tv_fy2e);
        tv_fy2g= (TextView) findViewById(R.id.tv_fy2g);
        tv_masta= (TextView) findViewById(R.id.tv_masta);
        // tv_masta is hidden but still gets the click listener below, so showing it again makes it
        // clickable with no other change.
        tv_masta.setVisibility(View.GONE);

        tv_fy2e.setOnClickListener(this);
        tv_fy2g.setOnClickListener(this);
        tv_masta.setOnClickListener(this);

    }
}
