/*
 * Shows the About screen. onCreate sets the layout and then calls initView, which sets the title,
 * looks up the version label, text and logo views, and fills the label and text according to the
 * build-time value BuildConfig.version.
 */
package com.bridanix.nbqx.Activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.R;

public class Act_About extends BaseActivity {
    private TextView tv_version, tv_content;
    private ImageView iv_logo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_about);
            initView();


    }

    /**
     * This must run after setContentView, because the view lookups depend on that layout being
     * set. A value outside 1 to 3 falls to default, which leaves both text views as the layout
     * defines them.
     */
    private void initView() {
        initTitle("关于我们");
        tv_version = (TextView) find(R.id.tv_version);
        tv_content = (TextView) find(R.id.tv_content);
        iv_logo = (ImageView) find(R.id.iv_logo);
        // App variant tag
        switch (BuildConfig.version) {
            case 1:
                tv_version.setText("决策版");
                tv_content.setText(getResources().getString(R.string.about4jc));
                break;
            // The switch value is BuildConfig.version (2), so only this branch runs and the About
            // screen always shows this title and the about4zy text.
            case 2:
                tv_version.setText("宁波海事气象");
                tv_content.setText(getResources().getString(R.string.about4zy));
                break;
            case 3:
                tv_version.setText("综合版");
                tv_content.setText(getResources().getString(R.string.about4zh));
                break;
            default:
                break;
        }
    }
}
