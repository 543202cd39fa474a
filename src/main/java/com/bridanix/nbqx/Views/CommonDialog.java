/*
 * Shows a loading-style dialog using the public_load_dialog layout and style_dialog theme, resized
 * in onCreate to the screen width and height that ProjectUtil reports for the activity. The text
 * in progress_name comes from the constructor string, or from the default in mStr, and touching
 * outside cancels the dialog.
 */
package com.bridanix.nbqx.Views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.ProjectUtil;

public class CommonDialog extends Dialog implements View.OnClickListener {
    private Activity mActivity;
    private TextView tv;
    /**
     * Default message, used when the one-argument constructor is chosen.
     */
    private String mStr="数据加载中";
    public CommonDialog(Activity activity){
        super(activity, R.style.style_dialog);
        this.mActivity=activity;
    }
    public CommonDialog(Activity activity,String str){
        super(activity, R.style.style_dialog);
        this.mActivity=activity;
        this.mStr=str;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.public_load_dialog);
        setCanceledOnTouchOutside(true);

        //全屏样式
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ProjectUtil.getScreenWidth(mActivity);
        layoutParams.height = ProjectUtil.getScreenHeight(mActivity);
        window.setAttributes(layoutParams);

        // mStr is read only here, when the dialog is created, so the message is fixed by whichever
        // constructor was used.
        tv= (TextView) findViewById(R.id.progress_name);
        tv.setText(mStr);

    }
    @Override
    public void onClick(View v) {

    }
}
