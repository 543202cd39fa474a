/*
 * Shows a six-frame radar image loop for one of three sources: the province text button, the east
 * spinner tv_raderEast and the sp_radar spinner. Each choice of source calls getPics, which sends
 * a request whose reply reaches picsHandler and, through parseData, fills the six pager images and
 * their time labels. Playback starts a Timer whose MyTask posts to handler on each tick, and
 * next() then steps the pager. onPageSelected writes the shown page back into currentPosition,
 * which both next() and stop() read. The btns markers and tv_num show which frame is on screen.
 */
package com.bridanix.nbqx.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for the zoom, play, pause, frame and province views and as the page
 * listener for the pager. Its item-selected callback serves only tv_raderEast; sp_radar has its
 * own anonymous listener.
 */
public class Act_Radar extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemSelectedListener {
    private TextView tv_raderProvince;
    private RelativeLayout rl_title;
    private Spinner tv_raderEast;
    private Spinner sp_radar;
    private TextView textEast;
    private TextView tv_spinner;
    private TextView tv_name;
    private Button bt_zoom;
    private Timer timer;
    /**
     * Index of the next frame next() will show during playback. onPageSelected also overwrites it
     * with whatever page the pager lands on, so playback and stop() carry on from a page the user
     * swiped to.
     */
    private int currentPosition;//当前图片位置
    private ViewPager viewPager;
    private Button btn1, btn2, btn3, btn4, btn5, btn6;
    private Button bt_start;
    private Button bt_pause;
    private ImageView iv1;
    private ImageView iv2;
    private ImageView iv3;
    private TextView tv_num;
    /**
     * The six pager pages are created once in initView and reused for every source. parseData
     * loads into them by index, which is why it needs exactly six entries.
     */
    private ImageView[] mImageViews;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView[] textViews;
    private FrameLayout fl1;
    private FrameLayout fl2;
    private FrameLayout fl3;
    private FrameLayout fl4;
    private FrameLayout fl5;
    private FrameLayout fl6;
    /**
     * One marker per frame; only the marker of the frame on screen is visible.
     */
    private Button[] btns;
    /**
     * When true, the next press of start restarts playback from frame 0 instead of the saved
     * currentPosition. Start clears it, and switching source sets it again in most branches.
     */
    private boolean isFirstClick = true;
    private TextView tv_name2;
    /**
     * Holds the frames of the current source in display order. It is emptied at the start of each
     * request, so zoom and start see no frames until a reply has been parsed.
     */
    private List<PathBean> dataList = new ArrayList<>();

    /**
     * Receives the TQLD_ACTION reply. On error or failure every slot gets a placeholder, so frames
     * from an earlier source are not left on screen. The loading dialog is dismissed whatever the
     * outcome.
     */
    private Handler picsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BaseAPI.TQLD_ACTION:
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
            dismissDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_radar);
        initView();
    }

    private void initView() {
        initTitle("天气雷达");
        rl_title = (RelativeLayout) find(R.id.rl_title);
        // Versions 2 and 3 get the blue title bar; any other version keeps the layout's
        // background.
        switch (BuildConfig.version){
            case 2:
            case 3:
                rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
                break;
        }

        iv1 = (ImageView) find(R.id.iv1);
        iv2 = (ImageView) find(R.id.iv2);
        iv3 = (ImageView) find(R.id.iv3);
        // iv1, iv2 and iv3 mark the active source: iv1 for sp_radar, iv2 for the province button
        // and iv3 for the east spinner. The sp_radar marker is shown first.
        iv1.setVisibility(View.VISIBLE);
        iv2.setVisibility(View.INVISIBLE);
        iv3.setVisibility(View.INVISIBLE);
        tv_raderProvince = (TextView) find(R.id.tv_raderProvince);
        tv_raderProvince.setOnClickListener(this);
        tv_name = (TextView) find(R.id.tv_name);
        tv_num = (TextView) find(R.id.tv_num);
        // Matches the last frame marker made visible below, which is the page getPics opens on.
        tv_num.setText("6/6");
        sp_radar = (Spinner) find(R.id.sp_radar);
        tv_raderEast = (Spinner) find(R.id.tv_raderEast);
        tv_raderEast.setSelection(0, true);


        // Clearing AdapterView's remembered selection on every touch makes the spinner report a
        // selection even when the user picks the item already chosen, so the same source can be
        // reloaded. Returning false leaves the touch to the spinner itself. Reflection errors are
        // only printed.
        tv_raderEast.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    Field field = AdapterView.class.getDeclaredField("mOldSelectedPosition");
                    field.setAccessible(true); //设置mOldSelectedPosition可访问
                    field.setInt(tv_raderEast, AdapterView.INVALID_POSITION); //设置mOldSelectedPosition的值
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        // Same reset for sp_radar, so re-picking its current entry also fetches again.
        sp_radar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    Field field = AdapterView.class.getDeclaredField("mOldSelectedPosition");
                    field.setAccessible(true); //设置mOldSelectedPosition可访问
                    field.setInt(sp_radar, AdapterView.INVALID_POSITION); //设置mOldSelectedPosition的值
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        tv_raderEast.setOnItemSelectedListener(this);

        // Picking the entry "宁波雷达" itself loads its "组合反射率" product and shows that name. Any other
        // entry is sent as the model under "宁波雷达".
        sp_radar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tv_raderProvince.setSelected(false);
                tv_raderEast.setSelected(false);
                sp_radar.setSelected(true);
                iv1.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.INVISIBLE);
                iv3.setVisibility(View.INVISIBLE);
                TextView textview = (TextView) LayoutInflater.from(Act_Radar.this).inflate(android.R.layout.simple_spinner_item, null);
                tv_spinner = (TextView) textview.findViewById(android.R.id.text1);
                tv_spinner.setTextColor(getResources().getColor(R.color.base_blue));
                tv_name.setText(sp_radar.getSelectedItem().toString());
                if (sp_radar.getSelectedItem().toString().equals("宁波雷达")) {
                    getPics("宁波雷达", "组合反射率");
                    tv_name.setText("组合反射率");
                } else {
                    getPics("宁波雷达", sp_radar.getSelectedItem().toString());
                    isFirstClick = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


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
        tv1 = (TextView) find(R.id.tv1);
        tv2 = (TextView) find(R.id.tv2);
        tv3 = (TextView) find(R.id.tv3);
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
        btns = new Button[6];
        btns[0] = btn1;
        btns[1] = btn2;
        btns[2] = btn3;
        btns[3] = btn4;
        btns[4] = btn5;
        btns[5] = btn6;
        for (int i = 0; i < btns.length; i++) {
            btns[i].setVisibility(View.INVISIBLE);
        }
        // Only the last frame's marker starts visible, matching the page the pager opens on.
        btns[btns.length - 1].setVisibility(View.VISIBLE);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The pages exist before any data arrives, so the pager can be set up at once and shows
        // empty pages until images load.
        mImageViews = new ImageView[6];
        for (int i = 0; i < 6; i++) {
            ImageView imageView = new ImageView(this);
            mImageViews[i] = imageView;
        }


    }

    /**
     * 从网络获取图片数据
     */
    private void getPics(String radarType, String modelType) {
        dataList.clear();
        Map<String, String> params = new HashMap<>();
        params.put("radar", radarType);
        // Only an empty string leaves the model out; the null passed by the province button is
        // still put into the map.
        if(!"".equals(modelType)){
            params.put("model",modelType);
        }
        // The reply comes back to picsHandler tagged TQLD_ACTION.
        JSONRequest jsonRequest = new JSONRequest("http://api.weather.example:15813/NBQXService/app/common/wxyt/radarpic", params, new BaseCallBack(picsHandler, BaseAPI.TQLD_ACTION));
        NetWorkerUtils.getInstance(this)
                .add(jsonRequest);

        showDialog();

        // mImageViews always holds six views, so this branch always runs. It resets the adapter
        // and jumps to index 5, and through onPageSelected that marks frame six and sets
        // currentPosition to 5.
        if (mImageViews.length != 0) {
            viewPager.setAdapter(new ViewPagerAdapter(mImageViews));
            viewPager.setOnPageChangeListener(this);
            viewPager.setCurrentItem(mImageViews.length - 1);
        } else {
            ProjectUtil.showToast("暂无数据");
        }

    }

    /**
     * Called on a failed request: every slot gets the nodata image and a "--:--" time.
     */
    private void clearImages() {
        for (int i=0;i<mImageViews.length;i++){
            mImageViews[i].setImageDrawable(getResources().getDrawable(R.mipmap.nodata));
            textViews[i].setText("--:--");
        }
    }

    /**
     * The list is reversed, so the reply's last element goes to slot 0 and its first to slot 5. A
     * list without exactly six entries loads nothing and leaves the slots as they were, but
     * dataList still holds it, so zoom and start can use it.
     */
    private void parseData(String resultData) {
        Gson gson = new Gson();
        dataList = gson.fromJson(resultData, new TypeToken<ArrayList<PathBean>>() {
        }.getType());
        Collections.reverse(dataList);
        if(dataList.size()==6){
            for (int i = 0; i < dataList.size(); i++) {
                // Each image path is joined to the service base address. Both outcomes of
                // Picasso's callback are ignored.
                Picasso.with(this).load("http://api.weather.example:15813/NBQXService/" + dataList.get(i).getPath())
                        .into(mImageViews[i], new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onError() {
                            }
                        });

                // The label under each frame shows its publish time as hours and minutes.
                textViews[i].setText(DateUtil.getDate2HHmm(dataList.get(i).getPublishTime()));
            }
        }else {
            ProjectUtil.showToast("数据缺失");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_zoom:
                // The size check keeps the index inside dataList, which is empty while a request
                // is pending even though the view may still hold a drawable. For example, right
                // after switching source the size is 0, so the toast is shown.
                ImageView currentImage = mImageViews[viewPager.getCurrentItem()];
                if(currentImage.getDrawable()!=null && viewPager.getCurrentItem() < dataList.size()){
                    String url = "http://api.weather.example:15813/NBQXService/" + dataList.get(viewPager.getCurrentItem()).getPath();
                    Intent intent = new Intent(this, Act_CheckPic.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }else {
                    ProjectUtil.showToast("暂无图片");
                }
                break;
            case R.id.bt_start:
                bt_start.setVisibility(View.GONE);
                bt_pause.setVisibility(View.VISIBLE);
                // Without isFirstClick set, playback continues from currentPosition, the page last
                // selected.
                if (isFirstClick) {
                    currentPosition = 0;
                    isFirstClick = false;
                }
                // With no frames loaded the button still flips to pause but no timer starts, and
                // pause then only flips it back.
                if(dataList.size() > 0){
                    play();
                }
                break;
            case R.id.bt_pause:
                stop();
                break;
            // updateUI is also called directly here, because ViewPager does not report a page
            // selection when the page is already current.
            case R.id.fl1:
                viewPager.setCurrentItem(0);
                updateUI(0);
                break;
            case R.id.fl2:
                viewPager.setCurrentItem(1);
                updateUI(1);
                break;
            case R.id.fl3:
                viewPager.setCurrentItem(2);
                updateUI(2);
                break;
            case R.id.fl4:
                viewPager.setCurrentItem(3);
                updateUI(3);
                break;
            case R.id.fl5:
                viewPager.setCurrentItem(4);
                updateUI(4);
                break;
            case R.id.fl6:
                viewPager.setCurrentItem(5);
                updateUI(5);
                break;
            case R.id.tv_raderProvince:
                // A new source makes the next start begin at frame 0. Null is passed as the model,
                // and getPics still puts it into the map.
                isFirstClick = true;
                tv_name.setText(tv_raderProvince.getText());
                tv_raderProvince.setSelected(true);
                tv_raderEast.setSelected(false);
                sp_radar.setSelected(false);
                iv1.setVisibility(View.INVISIBLE);
                iv2.setVisibility(View.VISIBLE);
                iv3.setVisibility(View.INVISIBLE);
                getPics(tv_raderProvince.getText().toString(),null);
                break;


        }
    }

    /**
     * 切换时，更改ui
     */
    private void updateUI(int position) {
        // Example: position 2 shows only btn3 and sets the counter to "3/6".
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
     * 开始播放
     */
    private void play() {
        // The first tick comes 0.5 s after start, then one every second. Each tick goes through
        // handler because TimerTask runs on the timer's own thread, and views may only be changed
        // on the main thread.
        timer = new Timer();
        timer.schedule(new MyTask(), 500, 1000);
    }

    /**
     * 停止播放
     */
    private void stop() {
        // next() increments currentPosition after showing a frame, so currentPosition - 1 is the
        // frame on screen. The cancelled timer stays in the field, and play() creates a new one
        // next time.
        if (timer != null) {
            timer.cancel();
        }
        viewPager.setCurrentItem(currentPosition - 1, false);
        bt_pause.setVisibility(View.GONE);
        bt_start.setVisibility(View.VISIBLE);
    }

    /**
     * 华东雷达
     */
    private void raderEast() {
        // Handles the east spinner the same way: iv3 marks it, the entry "华东雷达" loads its "组合反射率"
        // product, and other entries are sent as the model.
        tv_raderProvince.setSelected(false);
        tv_raderEast.setSelected(true);
        sp_radar.setSelected(false);
        iv1.setVisibility(View.INVISIBLE);
        iv2.setVisibility(View.INVISIBLE);
        iv3.setVisibility(View.VISIBLE);
        TextView textView = (TextView) LayoutInflater.from(this).inflate(android.R.layout.simple_spinner_item, null);
        textEast = (TextView) textView.findViewById(android.R.id.text1);
        textEast.setTextColor(getResources().getColor(R.color.base_blue));
        tv_name.setText(tv_raderEast.getSelectedItem().toString());
        if (tv_raderEast.getSelectedItem().toString().equals("华东雷达")) {
            getPics("华东雷达", "组合反射率");
            tv_name.setText("组合反射率");
        } else {
            getPics("华东雷达", tv_raderEast.getSelectedItem().toString());
            isFirstClick = true;

        }

    }

    /**
     * 选择完或者点击Spinner，选中后的状态
     */
    private void spRadar() {
        tv_raderProvince.setSelected(false);
        tv_raderEast.setSelected(false);
        sp_radar.setSelected(true);
        iv1.setVisibility(View.VISIBLE);
        iv2.setVisibility(View.INVISIBLE);
        iv3.setVisibility(View.INVISIBLE);
        TextView textView = (TextView) LayoutInflater.from(this).inflate(android.R.layout.simple_spinner_item, null);
        tv_spinner = (TextView) textView.findViewById(android.R.id.text1);
        tv_spinner.setTextColor(getResources().getColor(R.color.base_blue));
        tv_name.setText(sp_radar.getSelectedItem().toString());
        if (sp_radar.getSelectedItem().toString().equals("宁波雷达")) {
            getPics("宁波雷达", "组合反射率");
            tv_name.setText("组合反射率");
        } else {
            getPics("宁波雷达", sp_radar.getSelectedItem().toString());
            isFirstClick = true;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        raderEast();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Runs next() on the main thread once per timer tick; the message content is not used.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            next();
        }
    };

    /***
     *
     * 定时器定时执行的任务
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            Message msg = new Message();
            handler.sendMessage(msg);
        }
    }

    /**
     * Trace from currentPosition 0: ticks show pages 0 to 5 and raise it to 6. The seventh tick
     * cancels the timer, restores the start button, shows page 5 again and resets the position to
     * 0, so a full run lasts about 6.5 s. onPageSelected sets currentPosition to the page just
     * shown before the increment, so the count is unaffected.
     */
    private void next() {
        if (currentPosition < 6) {
            for (int i = 0; i < 6; i++) {
                btns[i].setVisibility(View.INVISIBLE);
            }
            viewPager.setCurrentItem(currentPosition, false);
            btns[currentPosition].setVisibility(View.VISIBLE);
            currentPosition++;
        } else {
            timer.cancel();
            timer = null;
            bt_pause.setVisibility(View.GONE);
            bt_start.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(currentPosition - 1, false);
            currentPosition = 0;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateUI(position);
        currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
