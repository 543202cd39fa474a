/*
 * Shows a settings screen whose five push toggles mirror a per-user configuration fetched from the
 * server, plus a locally stored quiet-hours window, an update check and logout. onCreate picks the
 * update address, wires the views, then requests the configuration. The reply reaches handler,
 * parseData replaces bean and sets the toggles, and each push-toggle change copies its flag into
 * bean before setPush posts the whole bean back. The quiet-hours switch and its start and end
 * times live only in the "nbqx" shared preferences. Logout wipes those preferences, three
 * databases and the cache directory before opening the login screen.
 */
package com.bridanix.nbqx.Activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.bridanix.nbqx.AutoUpdate.VersionCheck;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.TuiSongBean;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Utils.URLConfig;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.io.File;
import java.util.Map;

/**
 * 设置页面：推送开关、夜间时段、检查更新及退出账号
 *
 */
public class Act_Set extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "Act_Set";

    /**
     * Holds this activity; selectTime uses it as the owner of its time picker dialog.
     */
    private Context context;
    private RelativeLayout rl_title;

    /**
     * Static, so the address chosen by the latest onCreate is shared by all instances; it is read
     * when the update row is tapped, and keeps its previous value if the build version matches no
     * case.
     */
    public static String URL_CHECKVER;// 更新接口

    private RelativeLayout rl_qxdx, rl_fhxx, rl_decision, rl_warn, rl_intant, rl_night, rl_update, rl_about, rl_advice;
    /**
     * Each of the first five stands for one push flag that is sent as 1 when checked and 0
     * otherwise; tb_night only drives the local quiet-hours preference.
     */
    private ToggleButton tb_qxdx, tb_fhxx, tb_decision, tb_warn, tb_intant, tb_night;
    private LinearLayout ll_night;
    private TextView tv_startTime, tv_endTime;
    private Button bt_exit;

    /**
     * Replaced in onCreate by the stored id (or -1); getPush sends it and setPush stamps it on
     * bean.
     */
    private int userId = 0;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        context.setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        setContentView(R.layout.act_set);

        // The selector is BuildConfig.version (2), so only the second branch runs and the version
        // check always uses the check_zy_update address. The other branches keep the same shape
        // for the values 1 and 3.
        switch (BuildConfig.version) {
            case 1:
                URL_CHECKVER = URLConfig.getString(getResources().getString(R.string.check_jc_update));
                break;
            case 2:
                URL_CHECKVER = URLConfig.getString(getResources().getString(R.string.check_zy_update));
                break;
            case 3:
                URL_CHECKVER = URLConfig.getString(getResources().getString(R.string.check_zh_update));
                break;
        }

        // bean must exist before any toggle handler can run, because onCheckedChanged writes flags
        // into it; parseData later swaps it for the server's copy.
        bean = new TuiSongBean();

        initView();

        // With no stored id this is -1, and the configuration request is still sent with "-1".
        userId = spf.getInt("userId", -1);
        getPush(userId);
    }

    @SuppressWarnings("deprecation")
    private void initView() {

        initTitle("设置");

        rl_title = (RelativeLayout) find(R.id.rl_title);

        // Rows are hidden per build before the lookups below; hidden rows are still found and
        // still get listeners.
        switch (BuildConfig.version) {
            case 1:
                findViewById(R.id.rl_qxdx).setVisibility(View.GONE);
                findViewById(R.id.rl_fhxx).setVisibility(View.GONE);
                break;
            case 2:
                findViewById(R.id.rl_decision).setVisibility(View.GONE);
                findViewById(R.id.rl_warn).setVisibility(View.GONE);
                findViewById(R.id.line_three).setVisibility(View.GONE);
                findViewById(R.id.line_four).setVisibility(View.GONE);

                rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
                break;
            case 3:
                findViewById(R.id.rl_qxdx).setVisibility(View.GONE);
                findViewById(R.id.rl_fhxx).setVisibility(View.GONE);

                rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
                break;
        }

        rl_qxdx = (RelativeLayout) findViewById(R.id.rl_qxdx);
        rl_fhxx = (RelativeLayout) findViewById(R.id.rl_fhxx);
        rl_decision = (RelativeLayout) findViewById(R.id.rl_decision);
        rl_warn = (RelativeLayout) findViewById(R.id.rl_warn);
        rl_intant = (RelativeLayout) findViewById(R.id.rl_intant);
        rl_night = (RelativeLayout) findViewById(R.id.rl_night);
        rl_update = (RelativeLayout) findViewById(R.id.rl_update);
        // If the version name lookup throws, the trace is printed and the label keeps its layout
        // text.
        try {
            ((TextView) findViewById(R.id.tv_currentVision)).setText("当前版本为" + ProjectUtil.getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        rl_about = (RelativeLayout) findViewById(R.id.rl_about);
        rl_advice = (RelativeLayout) findViewById(R.id.rl_advice);
        bt_exit = (Button) findViewById(R.id.bt_exit);

        rl_qxdx.setOnClickListener(this);
        rl_fhxx.setOnClickListener(this);
        rl_decision.setOnClickListener(this);
        rl_warn.setOnClickListener(this);
        rl_intant.setOnClickListener(this);
        rl_night.setOnClickListener(this);
        rl_update.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_advice.setOnClickListener(this);
        bt_exit.setOnClickListener(this);

        tb_qxdx = (ToggleButton) find(R.id.tb_qxdx);
        tb_fhxx = (ToggleButton) find(R.id.tb_fhxx);
        tb_decision = (ToggleButton) find(R.id.tb_decision);
        tb_warn = (ToggleButton) find(R.id.tb_warn);
        tb_intant = (ToggleButton) find(R.id.tb_intant);
        tb_night = (ToggleButton) find(R.id.tb_night);

        tb_qxdx.setOnCheckedChangeListener(this);
        tb_fhxx.setOnCheckedChangeListener(this);
        tb_decision.setOnCheckedChangeListener(this);
        tb_warn.setOnCheckedChangeListener(this);
        tb_intant.setOnCheckedChangeListener(this);
        tb_night.setOnCheckedChangeListener(this);

        ll_night = (LinearLayout) find(R.id.ll_night);
        tv_startTime = (TextView) find(R.id.tv_startTime);
        tv_endTime = (TextView) find(R.id.tv_endTime);

        tv_startTime.setOnClickListener(this);
        tv_endTime.setOnClickListener(this);

        // The "00:00" default keeps the two-digit "HH:mm" shape that setPushTime's fixed-position
        // parsing depends on.
        tv_startTime.setText(getSharedPreferences("nbqx", MODE_PRIVATE).getString("startTime", "00:00"));
        tv_endTime.setText(getSharedPreferences("nbqx", MODE_PRIVATE).getString("endTime", "00:00"));

        // setChecked runs onCheckedChanged only when the state actually changes, and that handler
        // is what shows or hides ll_night and rewrites "night"; if the layout state already
        // matches, ll_night keeps its layout visibility.
        if (getSharedPreferences("nbqx", MODE_PRIVATE).getBoolean("night", false)) {
            tb_night.setChecked(true);
        } else {
            tb_night.setChecked(false);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_qxdx:
                // setChecked notifies onCheckedChanged when it changes the state, and that handler
                // already sets this flag and calls setPush; the next two lines then set the same
                // value and send the bean again. The flag is read after the flip, so it reflects
                // the new state.
                tb_qxdx.setChecked(!tb_qxdx.isChecked());
                bean.setQxdxFlag(tb_qxdx.isChecked() ? 1 : 0);
                setPush();
                break;
            case R.id.rl_fhxx:
                tb_fhxx.setChecked(!tb_fhxx.isChecked());
                bean.setGzxxFlag(tb_fhxx.isChecked() ? 1 : 0);
                setPush();
                break;
            case R.id.rl_decision:
                tb_decision.setChecked(!tb_decision.isChecked());
                bean.setJcxxFlag(tb_decision.isChecked() ? 1 : 0);
                setPush();
                break;
            case R.id.rl_warn:
                tb_warn.setChecked(!tb_warn.isChecked());
                bean.setYjxxFlag(tb_warn.isChecked() ? 1 : 0);
                setPush();
                break;
            case R.id.rl_intant:
                tb_intant.setChecked(!tb_intant.isChecked());
                bean.setSktxFlag(tb_intant.isChecked() ? 1 : 0);
                setPush();
                break;
            case R.id.rl_night:
                // The listener path repeats this visibility and preference work; commit writes the
                // "night" value synchronously.
                tb_night.setChecked(!tb_night.isChecked());
                if (tb_night.isChecked()) {
                    ll_night.setVisibility(View.VISIBLE);
                    getSharedPreferences("nbqx", MODE_PRIVATE).edit().putBoolean("night", true).commit();
                } else {
                    ll_night.setVisibility(View.GONE);
                    getSharedPreferences("nbqx", MODE_PRIVATE).edit().putBoolean("night", false).commit();
                }
                break;
            case R.id.tv_startTime:
                selectTime("开始时间", tv_startTime);
                break;
            case R.id.tv_endTime:
                selectTime("结束时间", tv_endTime);
                break;
            case R.id.rl_update:
                // Uses the address picked in onCreate for this build.
                VersionCheck updateCheck = new VersionCheck(this, URL_CHECKVER, getPackageName(), 0L, 1);
                updateCheck.start();
                break;
            case R.id.rl_about:
                Intent about = new Intent(this, Act_About.class);
                startActivity(about);
                break;
            case R.id.rl_advice:
                Intent advice = new Intent(this, Act_Advice.class);
                startActivity(advice);
                break;
            case R.id.bt_exit:
                // Logout only happens on confirmation; the positive button runs exit and then
                // finishes this screen so it does not stay behind the login screen.
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setMessage("是否退出本账号？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                exit();
                                finish();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
                break;
        }
    }

    private void exit() {
        // apply writes in the background, and clearing removes every key in "nbqx", including
        // startTime, endTime and night.
        getSharedPreferences("nbqx", MODE_PRIVATE).edit().clear().apply();
        File file;
        // deleteDatabase returns whether a database was removed, and that result is what gets
        // logged.
        Logger.e("deleteDatabase", getApplicationContext().deleteDatabase("Menu") + "");
        Logger.e("deleteDatabase", getApplicationContext().deleteDatabase("Area") + "");
        Logger.e("deleteDatabase", getApplicationContext().deleteDatabase("Citytq") + "");

        // Only direct entries of the cache directory are deleted; File.delete fails on a non-empty
        // subdirectory, so nested content stays.
        file = getApplicationContext().getCacheDir();
        if (file != null && file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (File file2 : files) {
                file2.delete();
            }
        }

        // The login screen starts before the dialog's finish() closes this one.
        Intent intent = new Intent(this, Act_Login.class);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs both for user taps and for programmatic setChecked calls from initView, onClick and
        // parseData; each push case reads the toggle's current state into bean and posts it.
        switch (buttonView.getId()) {
            case R.id.tb_qxdx:
                bean.setQxdxFlag(tb_qxdx.isChecked() ? 1 : 0);
                setPush();
                break;
            case R.id.tb_fhxx:
                bean.setGzxxFlag(tb_fhxx.isChecked() ? 1 : 0);
                setPush();
                break;
            case R.id.tb_decision:
                bean.setJcxxFlag(tb_decision.isChecked() ? 1 : 0);
                setPush();
                break;
            case R.id.tb_warn:
                bean.setYjxxFlag(tb_warn.isChecked() ? 1 : 0);
                setPush();
                break;
            case R.id.tb_intant:
                bean.setSktxFlag(tb_intant.isChecked() ? 1 : 0);
                setPush();
                break;
            case R.id.tb_night:
                // Uses the isChecked argument, which matches what the rl_night branch in onClick
                // does after its flip.
                if (isChecked) {
                    ll_night.setVisibility(View.VISIBLE);
                    getSharedPreferences("nbqx", MODE_PRIVATE).edit().putBoolean("night", true).commit();
                } else {
                    ll_night.setVisibility(View.GONE);
                    getSharedPreferences("nbqx", MODE_PRIVATE).edit().putBoolean("night", false).commit();
                }
                break;
        }
    }

    /**
     * Opens a 24-hour picker preset to 10:00; on confirmation the chosen time is written to the
     * given label, saved under the matching preference key and checked by setPushTime.
     */
    private void selectTime(String title, final TextView textView) {
        TimePickerDialog mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Pads hour and minute to two digits: 7 and 5 give "07:05", 14 and 30 give
                // "14:30".
                if (hourOfDay <= 9) {
                    if (minute <= 9) {
                        textView.setText("0" + hourOfDay + ":0" + minute);
                    } else {
                        textView.setText("0" + hourOfDay + ":" + minute);
                    }
                } else {
                    if (minute <= 9) {
                        textView.setText(hourOfDay + ":0" + minute);
                    } else {
                        textView.setText(hourOfDay + ":" + minute);
                    }
                }

                // The label's id decides the key, so only tv_startTime and tv_endTime are
                // persisted; any other label is shown but not saved.
                switch (textView.getId()) {
                    case R.id.tv_startTime:
                        getSharedPreferences("nbqx", MODE_PRIVATE).edit().putString("startTime", textView.getText().toString()).commit();
                        break;
                    case R.id.tv_endTime:
                        getSharedPreferences("nbqx", MODE_PRIVATE).edit().putString("endTime", textView.getText().toString()).commit();
                        break;

                }
                // Runs after saving, so it parses the text just set on the label.
                setPushTime();
            }
        }, 10, 0, true);

        mTimePicker.setTitle(title);
        // Cancelling or touching outside closes the picker without changing the label or
        // preferences.
        mTimePicker.setCancelable(true);
        mTimePicker.setCanceledOnTouchOutside(true);
        mTimePicker.show();
    }

    /**
     * Requests this user's push configuration; the reply arrives on handler tagged
     * GET_PUSH_ACTION.
     */
    private void getPush(int userId) {
        Map<String, String> params = new ArrayMap<>();
        params.put("userId", userId + "");
        JSONRequest jsonRequest = new JSONRequest("http://api.weather-service.example:15813/NBQXService//app/push/getConfig",
                params, new BaseCallBack(handler, BaseAPI.GET_PUSH_ACTION));
        NetWorkerUtils.getInstance(this).add(jsonRequest);
    }

    /**
     * A Handler made without a Looper binds to the thread that creates it, here the main thread
     * during construction, so parseData may touch views. Replies tagged UPDATE_PUSH_ACTION match
     * no case and are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BaseAPI.GET_PUSH_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_SUCCESS:
                            // On success msg.obj carries the response text that parseData expects
                            // as the bean's JSON.
                            String resultData = msg.obj.toString();
                            parseData(resultData);
                            break;
                        case BaseNetWork.NETWORK_FAIL:
                        case BaseNetWork.NETWORK_ERROR:
                            // On failure or error the text in msg.obj is shown as a toast and the
                            // toggles keep their current state.
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                    }
                    break;
            }
        }

    };

    private TuiSongBean bean;

    private void parseData(String result) {
        Log.i(TAG,"getTuiSong--" + result);
        Gson gson = new Gson();
        // Replaces bean entirely, so later setPush calls send the server's fields plus any local
        // changes made after this.
        bean = gson.fromJson(result, TuiSongBean.class);

        // Each setChecked that changes a toggle runs onCheckedChanged, which posts bean back
        // through setPush.
        tb_fhxx.setChecked(bean.getGzxxFlag() == 1);

        tb_decision.setChecked(bean.getJcxxFlag() == 1);

        tb_intant.setChecked(bean.getSktxFlag() == 1);

        tb_qxdx.setChecked(bean.getQxdxFlag() == 1);

        tb_warn.setChecked(bean.getYjxxFlag() == 1);
    }

    /**
     * Stamps the owner and time on bean and posts it; the reply goes to handler under
     * UPDATE_PUSH_ACTION.
     */
    private void setPush() {
        bean.setUserId(userId);
        // Milliseconds since the epoch, taken at send time.
        bean.setUpdateTime(System.currentTimeMillis());
        Gson gson = new Gson();
        String result = gson.toJson(bean);

        Map<String, String> params = new ArrayMap<>();
        // The whole bean travels as one JSON string in the single form field "userConfig".
        params.put("userConfig", result);

        Log.i(TAG,"setTuiSong--" + result);

        JSONRequest jsonRequest = new JSONRequest("http://api.weather-service.example:15813/NBQXService//app/push/updateConfig",
                params, new BaseCallBack(handler, BaseAPI.UPDATE_PUSH_ACTION));
        NetWorkerUtils.getInstance(this).add(jsonRequest);
    }

    /**
     * Parses both labels back into hours and minutes and checks whether the current time lies
     * between them.
     */
    private void setPushTime() {
        String strStartH;
        int startH;
        String strStartM;
        int startM;

        String strEndH;
        int endH;
        String strEndM;
        int endM;

        // Fixed positions assume "HH:mm": "08:30" gives "08" (8) and "30" (30); any other shape
        // makes substring or valueOf throw.
        strStartH = tv_startTime.getText().toString().substring(0, 2);
        startH = Integer.valueOf(strStartH);
        strStartM = tv_startTime.getText().toString().substring(3, 5);
        startM = Integer.valueOf(strStartM);

        strEndH = tv_endTime.getText().toString().substring(0, 2);
        endH = Integer.valueOf(strEndH);
        strEndM = tv_endTime.getText().toString().substring(3, 5);
        endM = Integer.valueOf(strEndM);

        // The only effect is a short toast when DateUtil reports the current time inside the
        // window; the times are not sent to the server here.
        if (DateUtil.isCurrentInTimeScope(startH, startM, endH, endM)) {
            Toast.makeText(this, "shide", Toast.LENGTH_SHORT).show();
        }
        Log.i(TAG, "开始" + startH + ":" + startM + "结束" + endH + ":" + endM);
    }

}
