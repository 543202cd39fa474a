/*
 * Shows the name and content of the EmergencyPlanBean passed as a Serializable under the "bean"
 * extra, and closes at once if the extra is absent.
 */
package com.bridanix.nbqx.Activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Bean.EmergencyPlanBean;
import com.bridanix.nbqx.R;

/**
 * 跳转详情界面
 */
public class Act_EmergencyPlanDetail extends BaseActivity{

	private EmergencyPlanBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_yjya_detail);
		// initView reads bean, so it only runs after the null check below.
		bean = (EmergencyPlanBean) getIntent().getSerializableExtra("bean");
		if (bean == null) {
			finish();
		} else {
			initView();
		}
	}

	private void initView() {
		Toolbar toolbar = (Toolbar) find(R.id.toolbar);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		toolbar.setTitle("预案详情");
		toolbar.setLogo(R.drawable.actionbar_space_between_icon_and_title);
		setSupportActionBar(toolbar);
		// Tapping anywhere on the toolbar closes the screen.
		toolbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		TextView  title = (TextView) find(R.id.title);
		title.setText(bean.getName());
		TextView content = (TextView) find(R.id.content);
		// The three leading spaces act as an indent for the first line of the content.
		content.setText("   "+bean.getContent());

	}

}
