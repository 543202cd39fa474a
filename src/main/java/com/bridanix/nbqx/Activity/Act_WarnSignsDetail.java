/*
 * Shows one warning sign passed in the launching intent under "WarnSignsBean": its title, getQf
 * value, formatted publish time and content, plus an image that BitmapUtil picks by the sign's
 * type and warning level. onCreate reads the extra, binds the views, then fills them, and that
 * order is required because initData writes into the views and reads the bean.
 */
package com.bridanix.nbqx.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Bean.WarnSignsBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.BitmapUtil;
import com.bridanix.nbqx.Utils.DateUtil;

public class Act_WarnSignsDetail extends BaseActivity {

    private ImageView iv_warnSign;
    private TextView tv_signer;
    private TextView tv_warnSignContant;
    private TextView tv_signTime;
    private TextView tv_detailName;
    private WarnSignsBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_warn_signs_detail);
        // Without this extra bean stays null, and initData dereferences it, so callers must always
        // supply it.
        if (getIntent().hasExtra("WarnSignsBean")) {
            bean = (WarnSignsBean) getIntent().getSerializableExtra("WarnSignsBean");

        }
        initView();
        initData();
    }

    /*初始化视图*/
    public void initView() {

        initTitle("预警信息");
        tv_detailName = (TextView) findViewById(R.id.tv_detailName);
        tv_signer = (TextView) findViewById(R.id.tv_signer);
        tv_signTime = (TextView) findViewById(R.id.tv_signTime);
        tv_warnSignContant = (TextView) findViewById(R.id.tv_warnSignContant);
        iv_warnSign = (ImageView) findViewById(R.id.iv_warnSign);
    }

    /**
     * Must run after initView, which looks up every view written here.
     */
    public void initData() {
        Bitmap bitmap=BitmapUtil.getWarnSignBitmap(bean.getType(), bean.getWarnLevel());
        tv_detailName.setText(bean.getTitle());
        tv_signer.setText(bean.getQf());
        tv_signTime.setText(DateUtil.getDateString(bean.getPublishTime()));
        tv_warnSignContant.setText(bean.getContent());
        iv_warnSign.setImageBitmap(bitmap);
    }
}
