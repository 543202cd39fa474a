/*
 * Shows one control notice received in the intent extra "bean": its title, its type, its publish
 * date as year, month and day, and its content rendered as HTML; if the extra is missing, only a
 * toast is shown.
 */
package com.bridanix.nbqx.Activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Bean.ControlInfoBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;

public class Act_ControlInfoDetail extends BaseActivity {

    private TextView tv_title;
    private TextView tv_type;
    private TextView tv_time;
    private TextView tv_content;
    private ControlInfoBean bean ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_controlinfo_detail);
        // bean is null when no extra named "bean" was sent, and initView checks for this before
        // reading any field.
        bean = getIntent().getParcelableExtra("bean");
        initView();
    }

    private void initView() {
        initTitle("管制信息详情");
        tv_title = (TextView) find(R.id.tv_title);
        tv_type = (TextView) find(R.id.tv_type);
        tv_time = (TextView) find(R.id.tv_time);
        tv_content = (TextView) find(R.id.tv_content);

        if (bean == null){
            ProjectUtil.showToast("管制信息缺失");
        } else
        {
            tv_title.setText(bean.getTitle());
            tv_type.setText("类型:" + bean.getType());
            tv_time.setText("时间:" + DateUtil.getDate2YMD(bean.getPublishTime()));
            // The content is rendered as HTML, so tags in it format the text instead of appearing
            // literally.
            tv_content.setText(Html.fromHtml(bean.getContent()));
        }
    }
}
