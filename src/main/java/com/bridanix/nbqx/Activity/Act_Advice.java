/*
 * Collects user feedback and posts it to a server. onCreate reads the stored userId and builds the
 * view, and the title-bar "提交" button calls submit. submit queues a JSONRequest whose BaseCallBack
 * is tied to the handler under FEEDBACK_ACTION, then shows a progress dialog. The handler closes
 * the dialog and toasts the message object for success, error and fail codes alike. A text watcher
 * keeps a counter showing 120 minus the current length.
 */
package com.bridanix.nbqx.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.HashMap;
import java.util.Map;

public class Act_Advice extends BaseActivity {
    private EditText et_advice;
    private TextView public_tv_right, tv_num;
    private int userId;
    /**
     * This Handler is created without a Looper argument, so it binds to the looper of the thread
     * that constructs the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The dialog is dismissed before what or arg1 is checked, so it closes even for an
            // unrecognised result code.
            dismissDialog();
            switch (msg.what) {
                case BaseAPI.FEEDBACK_ACTION:
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        ProjectUtil.showToast(msg.obj.toString());
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        ProjectUtil.showToast(msg.obj.toString());
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        ProjectUtil.showToast(msg.obj.toString());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_advice);
        // If no userId has been stored, this falls back to 0, which is then sent as "0".
        userId = getSharedPreferences("nbqx", Context.MODE_PRIVATE).getInt("userId", 0);
        initView();

    }

    private void initView() {
        initTitle("意见反馈");
        findViewById(R.id.public_rl_right).setVisibility(View.VISIBLE);
        public_tv_right = (TextView) find(R.id.public_tv_right);
        public_tv_right.setVisibility(View.VISIBLE);
        public_tv_right.setText("提交");
        public_tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        et_advice = (EditText) find(R.id.et_advice);
        tv_num = (TextView) findViewById(R.id.tv_num);
        et_advice.addTextChangedListener(new MyTextWatcher(et_advice,tv_num));
    }

    private void submit() {
        // Only an empty field is rejected. Text made only of spaces passes this check and is sent.
        if (et_advice.getText().length() <= 0) {
            ProjectUtil.showToast("请填写意见");
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", userId + "");
            params.put("content", et_advice.getText().toString());
            JSONRequest jsonRequest = new JSONRequest("http://api.weather.example:15813/NBQXService/app/common/feedback", params, new BaseCallBack(handler, BaseAPI.FEEDBACK_ACTION));
            NetWorkerUtils.getInstance(this).add(jsonRequest);
            // The dialog is shown after the request is queued, and it stays open until a message
            // reaches the handler.
            showDialog("数据上传中。。。");
        }
    }

    class MyTextWatcher implements TextWatcher {
        EditText editText;
        TextView textView;
        public MyTextWatcher(EditText editText,TextView textView) {
            this.editText = editText;
            this.textView = textView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Remaining characters out of 120
            int num = 120 - editText.getText().toString().length();

            textView.setText(""+num);
        }
    }
}
