/*
 * Shows the disaster entries passed in the intent as a vertical list. onCreate reads a
 * List<ZqscBean> from the "bean" extra and logs each description. It then builds the toolbar and
 * hands the same list to DisasterDetailAdapter. With no extra, the activity closes before any view
 * setup.
 */
package com.bridanix.nbqx.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.bridanix.nbqx.Adapters.DisasterDetailAdapter;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Bean.ZqscBean;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.Logger;

import java.util.List;

public class Act_DisasterDetail extends BaseActivity {
    private List<ZqscBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_disasterdetail);
        // The cast is unchecked, so whatever Serializable the caller stored under "bean" is
        // treated as a list of ZqscBean; Act_DisasterInfo sends a one-element ArrayList here.
        data = (List<ZqscBean>) getIntent().getSerializableExtra("bean");
        if (data == null) {
            // Finishing here skips initView, so the adapter is never built with a null list.
            finish();
        } else {
            for (ZqscBean bean : data) {
                Logger.i(bean.getDescription());
            }
            initView();
        }
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) find(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("灾情详情");
        toolbar.setLogo(R.drawable.actionbar_space_between_icon_and_title);
        // The switch is on BuildConfig.version (2), so the base_blue background is always applied.
        switch (BuildConfig.version) {
            case 2:
            case 3:
                toolbar.setBackgroundColor(getResources().getColor(R.color.base_blue));
                break;
        }
        setSupportActionBar(toolbar);
        // Tapping anywhere on the toolbar, not only on a navigation icon, closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) find(R.id.recyclerView);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        // The adapter receives the same list reference that was logged above.
        DisasterDetailAdapter adapter = new DisasterDetailAdapter(this, data);
        recyclerView.setAdapter(adapter);
    }
}
