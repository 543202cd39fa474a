/*
 * Base for the app's screens: it opens the nbqx preferences, offers a casting findViewById, wires
 * the shared title bar and manages one loading dialog per screen. Subclasses must call
 * super.onCreate before reading spf. They must call initTitle only after setContentView, because
 * it looks up the title bar's views.
 */
package com.bridanix.nbqx.Base;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.bridanix.nbqx.R;

/**
 * 所有页面的基类：偏好设置、控件查找、公共标题栏和加载对话框
 */
public class BaseActivity extends AppCompatActivity {

    // Static, because static methods of the screens log with it too.
    public static String TAG = "BaseActivity";

    public SharedPreferences spf;

    private ProgressDialog progressDialog;

    // 最近显示加载框的页面，ProjectUtil.downloadFile下载结束时关闭它的加载框
    public static BaseActivity dialogScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spf = getSharedPreferences("nbqx", MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        return (T) findViewById(id);
    }

    /**
     * 公共标题栏(public_title)：设置标题，左侧返回键关闭页面
     */
    public void initTitle(String title) {
        ((TextView) find(R.id.public_tv_title)).setText(title);
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        find(R.id.public_rl_left).setOnClickListener(back);
        find(R.id.public_iv_left).setOnClickListener(back);
    }

    public void showDialog() {
        showDialog("数据加载中...");
    }

    public void showDialog(String msg) {
        // The dialog is built on first use and reused after that; tapping outside it does not
        // close it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
        dialogScreen = this;
    }

    public void dismissDialog() {
        // Does nothing if no dialog was ever created or it is already closed, so reply handlers
        // can call it every time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
