/*
 * Shows a blue-titled menu of nine text entries, each of which opens its own activity. All nine
 * views share this activity as their click listener. onClick maps the clicked view's id to a
 * target activity class and starts it.
 */
package com.bridanix.nbqx.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.R;

//其他产品
public class Act_OtherProduct extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_title;
    private TextView tv_cgyb;
    private TextView tv_xzjxh;
    private TextView tv_shzs;
    private TextView tv_hyyb;
    private TextView tv_jtxq;
    private TextView tv_dzzh;
    private TextView tv_lyxq;
    private TextView tv_tqzb;
    private TextView tv_ysfw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_other_product);
        initView();
    }

    private void initView() {
        initTitle("其他产品");
        rl_title = (RelativeLayout) find(R.id.rl_title);
        // Unlike the module screen, the blue title colour is set here with no check on the build
        // version.
        rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));

        tv_cgyb = (TextView) find(R.id.tv_cgyb);
        tv_xzjxh = (TextView) find(R.id.tv_xzjxh);
        tv_shzs = (TextView) find(R.id.tv_shzs);
        tv_hyyb = (TextView) find(R.id.tv_hyyb);
        tv_jtxq = (TextView) find(R.id.tv_jtxq);
        tv_dzzh = (TextView) find(R.id.tv_dzzh);
        tv_lyxq = (TextView) find(R.id.tv_lyxq);
        tv_tqzb = (TextView) find(R.id.tv_tqzb);
        tv_ysfw = (TextView) find(R.id.tv_ysfw);

        // One listener serves every entry; onClick tells them apart by view id.
        tv_cgyb.setOnClickListener(this);
        tv_xzjxh.setOnClickListener(this);
        tv_shzs.setOnClickListener(this);
        tv_hyyb.setOnClickListener(this);
        tv_jtxq.setOnClickListener(this);
        tv_dzzh.setOnClickListener(this);
        tv_lyxq.setOnClickListener(this);
        tv_tqzb.setOnClickListener(this);
        tv_ysfw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The intent stays null when the id matches none of the cases, so a click from any other
        // view starts nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_cgyb:
                intent = new Intent(this ,Act_Cgyb.class);
                break;
            case R.id.tv_xzjxh:
                intent = new Intent(this ,Act_Xzjxh.class);
                break;
            case R.id.tv_shzs:
                intent = new Intent(this ,Act_LifeIndex.class);
                break;
            case R.id.tv_hyyb:
                intent = new Intent(this ,Act_Hyyb.class);
                break;
            case R.id.tv_jtxq:
                intent = new Intent(this ,Act_Jtqx.class);
                break;
            case R.id.tv_dzzh:
                intent = new Intent(this ,Act_Dzzh.class);
                break;
            case R.id.tv_lyxq:
                intent = new Intent(this ,Act_Lyqx.class);
                break;
            case R.id.tv_tqzb:
                intent = new Intent(this ,Act_Tqzb.class);
                break;
            case R.id.tv_ysfw:
                intent = new Intent(this ,Act_Ysfw.class);
                break;
        }
        // Guards against that null case, because startActivity with a null intent would fail.
        if (intent != null){
            startActivity(intent);
        }
    }
}
