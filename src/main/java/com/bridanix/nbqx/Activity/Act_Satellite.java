/*
 * Shows six satellite cloud images for one satellite and one imaging mode in a pager, with a time
 * label and a marker under each slot. getPics queues a request with the satellite and mode, shows
 * a loading dialog and points the pager at six image views built in code. The reply comes back
 * through picsHandler, which passes a successful reply to parseData to fill the views through
 * Glide and clears them otherwise. Tab clicks and the satellite dialog's DialogClick change
 * curSatellite or the mode and call getPics again. Playback uses a Timer whose task posts to a
 * main-thread Handler, and next, onPageSelected, stop and the start button share currentPosition
 * to step through the pages.
 */
package com.bridanix.nbqx.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Adapters.ViewPagerAdapter;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.PathBean;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.StatelliteDialog;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * * 功能：红外，水汽，可见光卫星云图界面
 **/
public class Act_Satellite extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private boolean isFirstClick = true;//判断是否第一次点击播放
    private LinearLayout ll_tab1, ll_tab2;
    private TextView tv_name, tv_num;
    private TextView tv_hw1, tv_hw2, tv_lt, tv_kjg, tv_nb, tv_qg;
    private ImageView iv1, iv2, iv3, iv4, iv5, iv6;
    private ImageView iv_right;
    private Button bt_zoom, bt_start, bt_pause;
    private Button btn1, btn2, btn3, btn4, btn5, btn6;
    private FrameLayout fl1, fl2, fl3, fl4, fl5, fl6;
    private RelativeLayout rl_title;
    private ViewPager viewPager;
    private ImageView[] mImageViews;
    private TextView tv1, tv2, tv3, tv4, tv5, tv6;
    private TextView[] textViews;
    private Button[] btns;
    private StatelliteDialog statelliteDialog;
    /**
     * curSatellite is the value sent as the satellite request parameter, while curSatelliteName
     * only feeds the title text; DialogClick always changes the two together.
     */
    private String curSatellite = "fy2e";//默认为风云2E
    private String curSatelliteName = "FY2E";//默认为风云2E
    /**
     * Holds the parsed entries in the same order as mImageViews, so index i gives the path and
     * time for slot i; getPics empties it before each request and a failed parse leaves it empty.
     */
    private List<PathBean> dataList = new ArrayList<>();
    private DialogClick dialogClick = new DialogClick();
    /**
     * Built along with the activity object, so its messages are handled on the main thread, where
     * the views may be touched.
     */
    private Handler picsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog that getPics shows is dismissed for every reply, whatever its
            // outcome, before the outcome is checked.
            dismissDialog();
            switch (msg.what) {
                // WXYT_ACTION is the request code handed to BaseCallBack in getPics. arg1 1 carries the
                // JSON text in obj. For 0 and -1, obj holds a message, and both clear the images.
                case BaseAPI.WXYT_ACTION:
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String resultData = msg.obj.toString();
                        parseData(resultData);
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        clearImages();
                        ProjectUtil.showToast(msg.obj.toString());
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        clearImages();
                        ProjectUtil.showToast(msg.obj.toString());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built before the layout is set; it is handed dialogClick, so its satellite
        // choices are routed to the DialogClick class below.
        statelliteDialog = new StatelliteDialog(Act_Satellite.this, dialogClick);
        setContentView(R.layout.act_satellite);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps it from outliving the activity's window.
        if (statelliteDialog.isShowing()) {
            statelliteDialog.dismiss();
        }
    }

    private void initView() {
        initTitle("卫星云图");
        rl_title = (RelativeLayout) find(R.id.rl_title);
        // Build variants 2 and 3 paint the title bar blue; variants 0 and 1 keep the colour the
        // layout gives it.
        switch (BuildConfig.version) {
            case 0:
                break;
            case 1:
                break;
            case 2:
            case 3:
                rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
                break;
        }
        ll_tab1 = (LinearLayout) find(R.id.ll_tab1);
        ll_tab2 = (LinearLayout) find(R.id.ll_tab2);
        // The second tab row, with the 宁波 and 全国 tabs, stays hidden until MTSAT is picked in the
        // dialog; the screen opens on the first row with the first infrared tab selected.
        ll_tab2.setVisibility(View.GONE);
        tv_hw1 = (TextView) find(R.id.tv_hw1);
        tv_hw2 = (TextView) find(R.id.tv_hw2);
        tv_lt = (TextView) find(R.id.tv_lt);
        tv_kjg = (TextView) find(R.id.tv_kjg);
        tv_nb = (TextView) find(R.id.tv_nb);
        tv_qg = (TextView) find(R.id.tv_qg);
        iv1 = (ImageView) find(R.id.iv1);
        iv2 = (ImageView) find(R.id.iv2);
        iv3 = (ImageView) find(R.id.iv3);
        iv4 = (ImageView) find(R.id.iv4);
        iv5 = (ImageView) find(R.id.iv5);
        iv6 = (ImageView) find(R.id.iv6);
        tv_hw1.setSelected(true);
        iv1.setVisibility(View.VISIBLE);
        iv2.setVisibility(View.INVISIBLE);
        iv3.setVisibility(View.INVISIBLE);
        iv4.setVisibility(View.INVISIBLE);
        tv_hw1.setOnClickListener(this);
        tv_hw2.setOnClickListener(this);
        tv_lt.setOnClickListener(this);
        tv_kjg.setOnClickListener(this);
        tv_nb.setOnClickListener(this);
        tv_qg.setOnClickListener(this);
        findViewById(R.id.public_rl_right).setVisibility(View.VISIBLE);
        iv_right = (ImageView) findViewById(R.id.public_iv_right);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setBackgroundResource(R.drawable.btn_satellite);
        iv_right.setOnClickListener(this);
        tv_name = (TextView) find(R.id.tv_name);
        tv_name.setText("FY2E 红外");
        tv_num = (TextView) find(R.id.tv_num);
        // The counter starts at 6/6 because getPics opens the pager on its last slot.
        tv_num.setText("6/6");
        bt_zoom = (Button) find(R.id.bt_zoom);
        bt_zoom.setOnClickListener(this);
        bt_start = (Button) findViewById(R.id.bt_start);
        bt_pause = (Button) findViewById(R.id.bt_pause);
        bt_start.setVisibility(View.VISIBLE);
        bt_pause.setVisibility(View.GONE);
        bt_start.setOnClickListener(this);
        bt_pause.setOnClickListener(this);
        btn1 = (Button) findViewById(R.id.btn1);
        btn2 = (Button) findViewById(R.id.btn2);
        btn3 = (Button) findViewById(R.id.btn3);
        btn4 = (Button) findViewById(R.id.btn4);
        btn5 = (Button) findViewById(R.id.btn5);
        btn6 = (Button) findViewById(R.id.btn6);
        btns = new Button[6];
        btns[0] = btn1;
        btns[1] = btn2;
        btns[2] = btn3;
        btns[3] = btn4;
        btns[4] = btn5;
        btns[5] = btn6;
        tv1 = (TextView) find(R.id.tv1);
        tv2 = (TextView) find(R.id.tv2);
        tv3= (TextView) find(R.id.tv3);
        tv4 = (TextView) find(R.id.tv4);
        tv5 = (TextView) find(R.id.tv5);
        tv6 = (TextView) find(R.id.tv6);
        textViews = new TextView[]{tv1, tv2, tv3, tv4, tv5, tv6};
        fl1 = (FrameLayout) findViewById(R.id.fl1);
        fl2 = (FrameLayout) findViewById(R.id.fl2);
        fl3 = (FrameLayout) findViewById(R.id.fl3);
        fl4 = (FrameLayout) findViewById(R.id.fl4);
        fl5 = (FrameLayout) findViewById(R.id.fl5);
        fl6 = (FrameLayout) findViewById(R.id.fl6);
        fl1.setOnClickListener(this);
        fl2.setOnClickListener(this);
        fl3.setOnClickListener(this);
        fl4.setOnClickListener(this);
        fl5.setOnClickListener(this);
        fl6.setOnClickListener(this);

        // Only the last marker starts visible, matching the sixth page that the pager opens on.
        for (int i = 0; i < btns.length; i++) {
            btns[i].setVisibility(View.INVISIBLE);
        }
        btns[btns.length - 1].setVisibility(View.VISIBLE);
        // The six image views are made in code, not taken from the layout; they live as long as
        // the activity and are reused by every adapter that getPics creates.
        mImageViews = new ImageView[6];
        for (int i = 0; i < 6; i++) {
            ImageView imageView = new ImageView(this);
            mImageViews[i] = imageView;
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Loads FY2E infrared 1 images at start, matching the tab, indicator and title set above.
        getPics(curSatellite, "红外1");

    }


    /**
     * 获取卫星图片
     * @param satellite 卫星类型（fy2e/fy2g/mtsat）
     * @param model  模式（红外、水汽等）
     *
     */
    private void getPics(String satellite, String model) {
        // Emptying dataList first means the zoom button finds no path while this request is
        // pending.
        dataList.clear();
        Map<String, String> params = new HashMap<String, String>();
        params.put("satellite", satellite);
        // An empty mode is left out of the parameters, so only the satellite is sent.
        if (!"".equals(model)) {
            params.put("model", model);
        }
        JSONRequest jsonRequest = new JSONRequest("http://api.weather-service.example:15813/NBQXService/app/common/wxyt/satellitepic",
                params, new BaseCallBack(this.picsHandler, BaseAPI.WXYT_ACTION));
        // The request is only queued here; its reply reaches picsHandler later, which also
        // dismisses the dialog shown next.
        NetWorkerUtils.getInstance(this).add(jsonRequest);
        showDialog();
        if (mImageViews.length != 0) {
            // A new adapter over the same six views is set on every call; the page listener is
            // attached before the jump to slot 5, so onPageSelected(5) runs and brings the
            // markers, counter and currentPosition to the last slot.
            viewPager.setAdapter(new ViewPagerAdapter(mImageViews));
            viewPager.setOnPageChangeListener(this);
            viewPager.setCurrentItem(mImageViews.length - 1);
        } else {
            ProjectUtil.showToast("暂无数据");
        }
    }

    /**
     * Puts the no-data image and "--:--" into all six slots after a failed, empty or unusable reply.
     */
    private void clearImages() {
        for (int i = 0; i < mImageViews.length; i++) {
            mImageViews[i].setImageDrawable(getResources().getDrawable(R.mipmap.nodata));
            textViews[i].setText("--:--");
        }
    }

    /**
     * Replaces dataList with the parsed list and loads each entry into the matching slot. A list
     * that cannot be read or has not six entries clears the slots with a toast.
     */
    private void parseData(String resultData) {
        try {
            Gson gson = new Gson();
            // Gson reads the reply as a JSON array of PathBean; an empty reply gives null, which
            // makes the reverse below throw and lands in the catch.
            dataList = gson.fromJson(resultData, new TypeToken<ArrayList<PathBean>>() {
            }.getType());
            // Reversing puts the reply's last entry into slot 0 and its first entry into slot 5,
            // the slot the pager opens on.
            Collections.reverse(dataList);

            // Exactly six entries are required because the image views, time labels and marker
            // buttons are fixed arrays of six. Any other count clears the images and shows a toast.
            if (dataList.size() == 6) {
                int i = 0;
                for (; i < dataList.size(); i++) {

                    // Each image URL is the service base joined with the entry's relative path, so
                    // entry 2's path goes into mImageViews[2]; Glide loads it in the background
                    // and fits it inside the view.
                    Glide.with(this).load("http://api.weather-service.example:15813/NBQXService/" + dataList.get(i).getPath()).listener(new RequestListener<String, GlideDrawable>() {
                        // Both listener methods only log and return false, so Glide still applies
                        // its own handling and sets the image or error state on the target.
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            Log.e("Glide", "Exception：" + e + ";model:" + model + ";target:" + target + ";isFirstResource:" + isFirstResource);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            Log.e("Glide", "resource:" + resource + ";model:" + model + ";target:" + target + ";isFromMemoryCache:" + isFromMemoryCache + ";isFirstResource:" + isFirstResource);
                            return false;
                        }
                    }).fitCenter().into(mImageViews[i]);
                    // The label under slot i is filled from the same entry's publish time through
                    // DateUtil, keeping time and image paired.
                    textViews[i].setText(DateUtil.getDate2HHmm(dataList.get(i).getPublishTime()));
                }
            } else {
                clearImages();
                ProjectUtil.showToast("数据缺失");
            }
        } catch (Exception e) {
            // Resetting to an empty list keeps the zoom button from using entries of a reply that
            // failed part-way.
            dataList = new ArrayList<>();
            clearImages();
            ProjectUtil.showToast("数据返回出错，请稍后再试");
        }

    }

    /**
     * Click Event
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_iv_right:
                // Shown only if not already open, so repeated taps on the title button do not call
                // show again.
                if (!statelliteDialog.isShowing()) {
                    statelliteDialog.show();
                }
                break;
            case R.id.bt_zoom:
                // The current pager index is used as the index into both mImageViews and dataList.
                ImageView imageView = mImageViews[viewPager.getCurrentItem()];
                // The index is checked against dataList because getPics empties the list until
                // its reply is parsed.
                if (imageView.getDrawable() != null && viewPager.getCurrentItem() < dataList.size()) {
                    String url = dataList.get(viewPager.getCurrentItem()).getPath();
                    // Act_CheckPic receives the full image URL, base plus relative path, in the
                    // "url" extra.
                    Intent intent = new Intent(this, Act_CheckPic.class);
                    intent.putExtra("url", "http://api.weather-service.example:15813/NBQXService/"+url);
                    startActivity(intent);
                } else {
                    ProjectUtil.showToast("暂无图片");
                }
                break;
            case R.id.tv_nb:
                tv_nb.setSelected(true);
                tv_qg.setSelected(false);
                iv5.setVisibility(View.VISIBLE);
                iv6.setVisibility(View.INVISIBLE);
                // Every tab switch resets isFirstClick, so the next play starts from the first
                // slot of the newly loaded set.
                isFirstClick = true;
                tv_name.setText(curSatelliteName + "  " + "宁波");
                getPics(curSatellite, "宁波");
                break;
            case R.id.bt_start:
                bt_start.setVisibility(View.GONE);
                bt_pause.setVisibility(View.VISIBLE);
                // The first play after a load starts from slot 0; later plays resume from
                // currentPosition, which next, stop and page swipes keep up to date.
                if (isFirstClick) {
                    currentPosition = 0;
                    isFirstClick = false;
                }
                play();
                break;
            case R.id.bt_pause:
                stop();
                break;
            case R.id.fl1:
                // Each frame jumps the pager straight to its slot, and updateUI is also called
                // directly so the markers and counter follow the tap.
                int position = 0;
                viewPager.setCurrentItem(position);
                updateUI(position);
                break;
            case R.id.fl2:
                position = 1;
                viewPager.setCurrentItem(position);
                updateUI(position);
                break;
            case R.id.fl3:
                position = 2;
                viewPager.setCurrentItem(position);
                updateUI(position);
                break;
            case R.id.fl4:
                position = 3;
                viewPager.setCurrentItem(position);
                updateUI(position);
                break;
            case R.id.fl5:
                position = 4;
                viewPager.setCurrentItem(position);
                updateUI(position);
                break;
            case R.id.fl6:
                position = 5;
                viewPager.setCurrentItem(position);
                updateUI(position);
                break;
            case R.id.tv_hw1:
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                iv3.setVisibility(View.INVISIBLE);
                iv4.setVisibility(View.INVISIBLE);
                tv_hw1.setSelected(true);
                tv_hw2.setSelected(false);
                tv_lt.setSelected(false);
                tv_kjg.setSelected(false);
                isFirstClick = true;
                tv_name.setText(curSatelliteName + " " + " 红外1");
                getPics(curSatellite, "红外1");
                break;
            case R.id.tv_hw2:
                iv1.setVisibility(View.INVISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.INVISIBLE);
                iv4.setVisibility(View.INVISIBLE);
                tv_hw1.setSelected(false);
                tv_hw2.setSelected(true);
                tv_lt.setSelected(false);
                tv_kjg.setSelected(false);
                isFirstClick = true;
                tv_name.setText(curSatelliteName + " " + " 红外2");
                getPics(curSatellite, "红外2");
                break;
            case R.id.tv_lt:
                iv1.setVisibility(View.INVISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                iv3.setVisibility(View.VISIBLE);
                iv4.setVisibility(View.INVISIBLE);
                tv_hw1.setSelected(false);
                tv_hw2.setSelected(false);
                tv_lt.setSelected(true);
                tv_kjg.setSelected(false);
                isFirstClick = true;
                tv_name.setText(curSatelliteName + " " + " 立体");
                // This tab requests the 水汽 mode while the title it sets reads 立体.
                getPics(curSatellite, "水汽");
                break;
            case R.id.tv_kjg:
                iv1.setVisibility(View.INVISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                iv3.setVisibility(View.INVISIBLE);
                iv4.setVisibility(View.VISIBLE);
                tv_hw1.setSelected(false);
                tv_hw2.setSelected(false);
                tv_lt.setSelected(false);
                tv_kjg.setSelected(true);
                isFirstClick = true;
                tv_name.setText(curSatelliteName + " " + " 可见光");
                getPics(curSatellite, "可见光");
                break;

            case R.id.tv_qg:
                tv_nb.setSelected(false);
                tv_qg.setSelected(true);
                iv5.setVisibility(View.INVISIBLE);
                iv6.setVisibility(View.VISIBLE);
                isFirstClick = true;
                tv_name.setText(curSatelliteName + " " + " 全国");
                getPics(curSatellite, "全国");
                break;
        }

    }

    private void updateUI(int position) {
        // Only the chosen marker stays visible and the rest become GONE; the counter is 1-based,
        // so position 2 shows 3/6.
        for (int i = 0; i < btns.length; i++) {
            if (i == position) {
                btns[i].setVisibility(View.VISIBLE);
            } else {
                btns[i].setVisibility(View.GONE);
            }

        }
        tv_num.setText((position + 1) + "/6");
    }

    /**
     * Created by play and set to null by next when playback runs off the end; both stop and next
     * cancel it.
     */
    private Timer timer;

    private void play() {

        timer = new Timer();
        // The first step comes 500 ms after start, then one every 1000 ms; the task runs on the
        // Timer's own thread, not the main thread.
        timer.schedule(new MyTask(), 500, 1000);
    }

    private void stop() {
        timer.cancel();
        viewPager.setCurrentItem(currentPosition-1, false);
        bt_pause.setVisibility(View.GONE);
        bt_start.setVisibility(View.VISIBLE);
    }

    class MyTask extends TimerTask {
        @Override
        public void run() {
            // Views must not be changed from the Timer thread, so the task only posts an empty
            // message and the handler does the stepping on the main thread.
            Message msg = new Message();
            handler.sendMessage(msg);
        }
    }

    /**
     * Index of the page playback shows next; onPageSelected overwrites it with whatever page the
     * pager lands on.
     */
    private int currentPosition;
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            next();
        }
    };

    private void next() {
        // Trace from 0: page 0 and marker 0 are shown and currentPosition becomes 1; after page 5
        // it is 6, and the following tick takes the else branch.
        if (currentPosition < 6) {
            for (int i = 0; i < 6; i++) {
                btns[i].setVisibility(View.INVISIBLE);
            }
            // When the page changes, onPageSelected runs inside this call and sets currentPosition
            // to the same value, so the increment below still moves it one ahead.
            viewPager.setCurrentItem(this.currentPosition, false);
            btns[this.currentPosition].setVisibility(View.VISIBLE);
            currentPosition++;
        } else {
            // Playback ends on the last page with the start button restored; currentPosition is
            // zeroed last, after setCurrentItem, so any onPageSelected that call triggers cannot
            // leave it non-zero.
            timer.cancel();
            timer = null;
            bt_pause.setVisibility(View.GONE);
            bt_start.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(currentPosition-1, false);
            currentPosition = 0;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Both swipes and setCurrentItem calls land here, keeping markers, counter and playback
        // position on the page being shown.
        updateUI(position);
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Handles the satellite choices in the dialog: each one resets the tab row, indicator,
     * selection and title for that satellite and reloads, and the dialog is dismissed after any
     * click.
     */
    class DialogClick implements StatelliteDialog.DialogClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // FY2E and FY2G share the first tab row and restart on the infrared 1 mode.
                case R.id.tv_fy2e:
                    ll_tab1.setVisibility(View.VISIBLE);
                    ll_tab2.setVisibility(View.GONE);
                    iv1.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.INVISIBLE);
                    iv3.setVisibility(View.INVISIBLE);
                    iv4.setVisibility(View.INVISIBLE);
                    tv_hw1.setSelected(true);
                    tv_hw2.setSelected(false);
                    tv_lt.setSelected(false);
                    tv_kjg.setSelected(false);
                    curSatellite="fy2e";
                    curSatelliteName = "FY2E";
                    tv_name.setText(curSatelliteName+"  "+"红外");
                    getPics(curSatellite,"红外1");
                    break;
                case R.id.tv_fy2g:
                    ll_tab1.setVisibility(View.VISIBLE);
                    ll_tab2.setVisibility(View.GONE);
                    iv1.setVisibility(View.VISIBLE);
                    iv2.setVisibility(View.INVISIBLE);
                    iv3.setVisibility(View.INVISIBLE);
                    iv4.setVisibility(View.INVISIBLE);
                    tv_hw1.setSelected(true);
                    tv_hw2.setSelected(false);
                    tv_lt.setSelected(false);
                    tv_kjg.setSelected(false);
                    curSatellite="fy2g";
                    curSatelliteName = "FY2G";
                    tv_name.setText(curSatelliteName+"  "+"红外");
                    getPics(curSatellite,"红外1");
                    break;
                case R.id.tv_masta:
                    // MTSAT swaps to the second tab row and starts on the 宁波 mode with its
                    // indicator shown.
                    ll_tab1.setVisibility(View.GONE);
                    ll_tab2.setVisibility(View.VISIBLE);
                    iv5.setVisibility(View.VISIBLE);
                    iv6.setVisibility(View.INVISIBLE);
                    tv_nb.setSelected(true);
                    tv_qg.setSelected(false);
                    curSatellite="mtsat";
                    curSatelliteName = "MTSAT";
                    tv_name.setText(curSatelliteName+"  "+"宁波");
                    getPics(curSatellite,"宁波");
                    break;
            }
            statelliteDialog.dismiss();
        }
    }
}
