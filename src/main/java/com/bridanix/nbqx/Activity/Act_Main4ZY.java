/*
 * Runs the main screen for one zone. At startup it reads the device id and the stored zone and
 * user ids, opens the local "Area" database, builds the views and requests one combined JSON
 * bundle whose reply comes back through the Handler. The parsed bundle feeds the warning-sign
 * strip, the day and 7-day weather fragments, the alert icons and the latest message preview. The
 * raw reply is also cached, so a failed request replays the last good payload. The radio buttons
 * pick a map product: a PNG cached under /sdcard/myFolder is shown at once, then a fresh copy is
 * downloaded, saved and shown only if that product is still selected in `type`. The screen also
 * registers a push alias once per login and needs a double back-press to exit.
 */
package com.bridanix.nbqx.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.greendao.Area;
import com.example.greendao.AreaDao;
import com.example.greendao.DaoMaster;
import com.example.greendao.DaoSession;
import com.example.greendao.Menu;
import com.example.greendao.QxdxMain;
import com.example.greendao.QxdxMainDao;
import com.google.gson.Gson;
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.AutoUpdate.VersionCheck;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.JCMainSktqBean;
import com.bridanix.nbqx.Bean.JCMainTqybBean;
import com.bridanix.nbqx.Bean.TfMainBean;
import com.bridanix.nbqx.Bean.WarnSignsBean;
import com.bridanix.nbqx.Bean.ZYMainBean;
import com.bridanix.nbqx.Fragment.Frag_7DayWeather;
import com.bridanix.nbqx.Fragment.Frag_DayWeather4ZY;
import com.bridanix.nbqx.Fragment.Frag_LeftMenu;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.BitmapUtil;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.MyScrollView;
import com.bridanix.nbqx.Views.MySwipeRefreshLayout;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.senab.photoview.PhotoView;

/**
 * Acts as both the click listener for the header, tabs and icons and the listener for the product
 * radio group, so onClick and onCheckedChanged route by view or button id.
 */
public class Act_Main4ZY extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Handler `what` code for push-alias registration; both setAlias and the timeout retry in
     * mAliasCallback post it.
     */
    private static final int MSG_SET_ALIAS = 10000002;

    private DrawerLayout drawerLayout;
    private Button public_iv_left, public_iv_right;
    private RadioGroup rg_zyMain;
    private Button rb_wind;
    private TextView[] tv_types = new TextView[6];
    private PhotoView iv_mainview0;
    private ProgressBar progressBar;
    /**
     * Overwritten in onCreate from preferences, where a missing value becomes -1.
     */
    private int zoneId = 1;
    public int userId;
    private TextView tv_location;
    private ImageView iv_fh;
    private ImageView iv_tx;
    private LinearLayout ll_zydx;
    private TextView tv_week, tv_day, tv_qdl, tv_content;
    private LinearLayout ll_week, ll_day;
    private RecyclerView rv_warn;
    private List<WarnSignsBean> warnSignsBeanList;
    private RecyclerAdapter<WarnSignsBean> warnSignsAdapter;
    /**
     * Only replaced when a reply carries a non-null sktq section, so a reply without one reuses
     * the previous bean.
     */
    public JCMainSktqBean sktqBean = null;
    public boolean isFenghang = false;
    public String tfName = "";
    /**
     * Only replaced by a non-empty list, so an empty tf section keeps the previous entries.
     */
    public List<TfMainBean> tfList = new ArrayList<>();
    /**
     * Built in parseData as "min~max℃" from the first forecast entry; stays unchanged when the
     * publish hour can't be read.
     */
    public String todayTemp = "";
    private Frag_DayWeather4ZY frag_dayWeather4ZY;
    private Frag_7DayWeather frag_7DayWeather;
    public List<JCMainTqybBean> tqybBeanList;
    private ImageView iv_unread;
    private DaoMaster.DevOpenHelper helper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;
    private AreaDao areaDao;
    private QxdxMain qxdxMain;
    private QxdxMainDao qxdxMainDao;
    private MySwipeRefreshLayout sr_main4zy;
    private MyScrollView scrollView;
    /**
     * Label of the currently selected map product; setImage compares against it so a late download
     * for another product is not shown.
     */
    private String type = "十分钟平均风";
    private String imei = "";
    private FragmentTransaction fragmentTransaction;
    /**
     * Drives the two-second window of the double back-press exit in dispatchKeyEvent.
     */
    private Timer myTimer;
    private TimerTask task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The device id is sent as the imei parameter of every main-bundle request; getDeviceId
        // needs the phone-state permission.
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        imei = TelephonyMgr.getDeviceId();
        // Created before initView runs, because initView checks a radio button and that calls
        // getSKT, which decodes with these options into the off-screen imageView.
        options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the memory of
        // each decoded map.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        // Never added to the layout; it only serves as the Picasso download target, and the bitmap
        // is then copied into iv_mainview0.
        imageView = new ImageView(this);
        super.onCreate(savedInstanceState);
        zoneId = spf.getInt("zoneId", -1);
        userId = spf.getInt("userId", -1);
        // The "Area" database holds both the Area table read in initView and the QxdxMain message
        // table used in parseData and onClick.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "Area", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        qxdxMainDao = daoSession.getQxdxMainDao();
        setContentView(R.layout.act_main4zy);
        myTimer = new Timer();
        initView();
        getData();
        getSKT(type, 0);
        ProjectUtil.judgeVersion(this);
        // 1000*60*60*24 is 86,400,000 ms, 24 hours.
        new VersionCheck(this, ProjectUtil.URL_CHECKVER, getPackageName(), 1000 * 60 * 60 * 24, 0).start();
        SharedPreferences sharedPreferences = getSharedPreferences("nbqx", MODE_PRIVATE);
        // The aliasZy flag is set only when the push service reports success, and exit() clears it
        // with the rest of "nbqx", so the alias is registered again after the next login.
        if (!sharedPreferences.getBoolean("aliasZy", false)) {
            setAlias(userId + "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If the left menu was left in delete mode, each menu item's flag is reset and persisted
        // before the screen is left; dispatchKeyEvent does the same on back.
        if (isDeleting) {
            for (int i = 0; i < Frag_LeftMenu.itemList.size(); i++) {
                Menu menu = Frag_LeftMenu.itemList.get(i);
                menu.setIsdeleting(false);
                Frag_LeftMenu.menuDao.insertOrReplace(menu);
            }
            Frag_LeftMenu.mAdapter.notifyDataSetChanged();
            isDeleting = false;
        }
    }


    // 用于保存json字符到缓存中
    public void saveCache(String jsonStr) {
        SharedPreferences sharedPreferences = getSharedPreferences("sharedDB", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // clear() drops every key in "sharedDB" first, so only the latest payload survives; commit
        // writes synchronously.
        editor.clear();
        editor.putString("jsonStr", jsonStr);
        editor.commit();
    }

    // 用于在联网失败的情况下读取json字符并进行解析
    private void readCache() {
        SharedPreferences sharedPreferences = getSharedPreferences("sharedDB", MODE_PRIVATE);
        // An empty default means nothing is cached, so parseData is skipped rather than fed an
        // empty string.
        String jsonStr = sharedPreferences.getString("jsonStr", "");
        Log.i(TAG, "readCache: " + jsonStr);
        if (!TextUtils.isEmpty(jsonStr)) {
            parseData(jsonStr);
        }
    }

    private void initView() {
        rg_zyMain = (RadioGroup) find(R.id.rg_zyMain);
        // The listener is attached before rg_zyMain.check further down, so that initial check
        // fires onCheckedChanged and loads the default map.
        rg_zyMain.setOnCheckedChangeListener(this);
        sr_main4zy = (MySwipeRefreshLayout) find(R.id.sr_main4zy);
        sr_main4zy.setColorSchemeResources(android.R.color.holo_blue_light);
        sr_main4zy.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // After a one-second delay, the bundle is fetched again and the map reloaded.
                // clearCheck fires onCheckedChanged with -1, which matches no case. The following
                // check then fires again even if the average-wind button was already selected,
                // because re-checking a selected button alone would not notify.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                        rg_zyMain.clearCheck();
                        rg_zyMain.check(R.id.rb_wind_pingjun);
                        sr_main4zy.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        scrollView = (MyScrollView) find(R.id.scrollView);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // The right drawer stays locked closed; the left drawer is unlocked only when its button
        // opens it in onClick.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.left_menu, new Frag_LeftMenu());
        fragmentTransaction.commit();
        public_iv_left = (Button) find(R.id.public_iv_left);
        public_iv_right = (Button) find(R.id.public_iv_right);
        public_iv_left.setOnClickListener(this);
        public_iv_right.setOnClickListener(this);
        tv_location = (TextView) find(R.id.tv_location);

        areaDao = daoSession.getAreaDao();
        // Uses the first Area row whose ZoneId matches the stored zone for the location title.
        List<Area> areas = areaDao.queryBuilder().where(AreaDao.Properties.ZoneId.eq(zoneId)).list();
        tv_location.setText(areas.get(0).getZoneName());
        tv_week = (TextView) find(R.id.tv_week);
        tv_day = (TextView) find(R.id.tv_day);
        ll_week = (LinearLayout) find(R.id.ll_week);
        ll_day = (LinearLayout) find(R.id.ll_day);
        ll_week.setOnClickListener(this);
        ll_day.setOnClickListener(this);
        ll_day.setSelected(true);
        FragmentTransaction day_weekTransaction = getSupportFragmentManager().beginTransaction();
        frag_dayWeather4ZY = new Frag_DayWeather4ZY();
        frag_7DayWeather = new Frag_7DayWeather();
        // Both fragments share one container and are only shown or hidden, so both stay alive and
        // parseData can update whichever is hidden.
        day_weekTransaction.add(R.id.fl_main_zy, frag_dayWeather4ZY);
        day_weekTransaction.add(R.id.fl_main_zy, frag_7DayWeather);
        day_weekTransaction.show(frag_dayWeather4ZY);
        day_weekTransaction.hide(frag_7DayWeather);
        day_weekTransaction.commit();
        rv_warn = (RecyclerView) find(R.id.rv_warn);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_warn.setLayoutManager(manager);
        warnSignsBeanList = new ArrayList<>();
        // The adapter wraps warnSignsBeanList itself; parseData clears and refills that same list,
        // so notifyDataSetChanged is enough to redraw.
        warnSignsAdapter = new RecyclerAdapter<WarnSignsBean>(this, R.layout.item_jcmain_warn, warnSignsBeanList) {
            @Override
            public void onBindData(RecyclerHolder holder, WarnSignsBean model, int position) {
                try {
                    // The sign image is chosen from the warning's type and level; if this throws,
                    // the exception is caught and the item keeps whatever image it had.
                    Bitmap bitmap = BitmapUtil.getWarnSignBitmap(model.getType(), model.getWarnLevel());
                    ((ImageView) holder.getView(R.id.iv_warnSign)).setImageBitmap(bitmap);
                } catch (Exception e) {

                }

            }
        };
        warnSignsAdapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(Act_Main4ZY.this, Act_WarnSignsDetail.class);
                // Hands the clicked warning bean to the detail screen under the "WarnSignsBean"
                // key.
                intent.putExtra("WarnSignsBean", warnSignsBeanList.get(position));
                startActivity(intent);
            }
        });
        rv_warn.setAdapter(warnSignsAdapter);
        iv_fh = (ImageView) find(R.id.iv_fh);
        iv_tx = (ImageView) find(R.id.iv_tx);
        tv_qdl = (TextView) find(R.id.tv_qdl);
        iv_fh.setOnClickListener(this);
        iv_tx.setOnClickListener(this);
        tv_qdl.setOnClickListener(this);
        ll_zydx = (LinearLayout) find(R.id.ll_zydx);
        ll_zydx.setOnClickListener(this);
        tv_content =

                (TextView) find(R.id.tv_content);
        iv_unread =

                (ImageView) find(R.id.iv_unread);
        rb_wind = (Button)

                findViewById(R.id.rb_wind);
        iv_mainview0 = (PhotoView)

                find(R.id.iv_mainview0);
        progressBar = (ProgressBar)

                find(R.id.progressBar);
        // Hidden at setup; getSKT shows it and the download callbacks hide it again.
        progressBar.setVisibility(View.GONE);
        rg_zyMain.check(R.id.rb_wind_pingjun);
        // Tells the swipe layout whether the photo is zoomed past 1.1x, measured once here from
        // its current scale.
        if (iv_mainview0.getScale() > 1.1) {
            sr_main4zy.setPhotoViewZoomed(true);
        } else {
            sr_main4zy.setPhotoViewZoomed(false);
        }
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger-up, a scroll offset of 0 means the content is at its top, which is
                // reported to the swipe layout as setScrollTop(false).
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (scrollView.getScrollY()
                            == 0) {
                        sr_main4zy.setScrollTop(false);
                    } else {
                        sr_main4zy.setScrollTop(true);
                    }
                }
                // Returning false lets the scroll view still handle the touch itself.
                return false;
            }
        });
    }

    private void getData() {
        Map<String, String> params = new ArrayMap<>();
        // `models` lists the bundle sections to return; parseData reads yjxh, tf, sktq, sktx,
        // tqyb, qxdx and fhxx from the reply.
        params.put("zoneId", zoneId + "");
        params.put("models", "yjxh,dljs,tf,sktq,sktx,tqyb,qxdx,fhxx");
        params.put("userId", userId + "");
        params.put("imei", imei);
        Log.i("ImeiLog", imei);
        // The reply reaches the Handler tagged MAIN4ZY_ACTION; the Handler dismisses the dialog
        // opened below after every message.
        JSONRequest jsonRequest = new JSONRequest("http://api.service.example:15813/NBQXService/app/zy/main", params, new BaseCallBack(handler, BaseAPI.MAIN4ZY_ACTION));
        NetWorkerUtils.getInstance(this).add(jsonRequest);
        showDialog();
    }

    /**
     * Each section sits in its own try block, so a missing or malformed section leaves the others
     * to be applied.
     */
    private void parseData(String resultData) {
        Gson gson = new Gson();
        ZYMainBean zyMainBean = gson.fromJson(resultData, ZYMainBean.class);
        {
            try {
                if (zyMainBean.getSktq() != null) {
                    sktqBean = zyMainBean.getSktq();
                }
            } catch (Exception e) {

            }
            try {
                // With no warnings the list ends up empty and the strip goes INVISIBLE, which
                // keeps its layout space.
                warnSignsBeanList.clear();
                List<WarnSignsBean> list1 = zyMainBean.getYjxh();
                if (list1 != null && list1.size() > 0) {
                    rv_warn.setVisibility(View.VISIBLE);
                    warnSignsBeanList.addAll(list1);
                    warnSignsAdapter.notifyDataSetChanged();
                } else {
                    rv_warn.setVisibility(View.INVISIBLE);
                    warnSignsAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

            }
            try {
                if (zyMainBean.getFhxx() != null && zyMainBean.getFhxx().size() > 0) {
                    // The flag is later passed to the day fragment together with the live weather.
                    isFenghang = true;
                    iv_fh.setVisibility(View.VISIBLE);
                } else {
                    isFenghang = false;
                    iv_fh.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {

            }
            try {
                if (zyMainBean.getTf() != null && zyMainBean.getTf().size() > 0) {
                    tfList = zyMainBean.getTf();
                }
            } catch (Exception e) {

            }
            try {
                if (zyMainBean.getTqyb() != null && zyMainBean.getTqyb().size() > 0) {
                    tqybBeanList = zyMainBean.getTqyb();
                    // The hour stays -1 if publishTime1 can't be parsed as epoch milliseconds, and
                    // then todayTemp is left unchanged.
                    int hour = -1;
                    try {
                        Date date = new Date(Long.parseLong(tqybBeanList.get(0).getPublishTime1()));
                        hour = date.getHours();
                    } catch (Exception e) {

                    }
                    // Up to and including hour 12, the max keeps its decimal only if its text
                    // contains ".5" and is otherwise rounded. For min 3.0 and max 12.0 this gives
                    // "3.0~12℃"; a max of 12.5 gives "3.0~12.5℃". A value of exactly 0.0 prints as
                    // "--".
                    if (hour <= 12 && hour != -1) {
                        String min = tqybBeanList.get(0).getMinTemp() == 0.0F
                                ? "--"
                                : tqybBeanList.get(0).getMinTemp() + "";
                        String max = String.valueOf(tqybBeanList.get(0).getMaxTemp()).contains(".5")
                                ? tqybBeanList.get(0).getMaxTemp() + ""
                                : tqybBeanList.get(0).getMaxTemp() == 0.0F ? "--" : Math.round(tqybBeanList.get(0).getMaxTemp()) + "";
                        todayTemp = min
                                + "~" + max + "℃";
                    } else if (hour != -1) {
                        String min = tqybBeanList.get(0).getMinTemp() == 0.0F
                                ? "--"
                                : tqybBeanList.get(0).getMinTemp() + "";
                        String max = tqybBeanList.get(0).getMaxTemp() == 0.0F ? "--" : tqybBeanList.get(0).getMaxTemp() + "";
                        todayTemp = min
                                + "~" + max + "℃";
                    }
                }
            } catch (Exception e) {

            }
            try {
                if (sktqBean != null) {
                    // Because sktqBean persists between replies, this can push the previous live
                    // data together with freshly parsed alerts and temperature.
                    frag_dayWeather4ZY.updateUI(sktqBean, isFenghang, tfList, todayTemp);
                }

                if (tqybBeanList != null && tqybBeanList.size() > 0) {
                    frag_7DayWeather.updateUI(tqybBeanList);
                }
            } catch (Exception e) {

            }
            try {
                if (zyMainBean.getSktx() != null && zyMainBean.getSktx().size() > 0) {
                    iv_tx.setVisibility(View.VISIBLE);
                } else {
                    iv_tx.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {

            }
            try {
                if (zyMainBean.getQxdx() != null && zyMainBean.getQxdx().size() > 0) {
                    qxdxMain = zyMainBean.getQxdx().get(0);
                    for (int i = 0; i < zyMainBean.getQxdx().size(); i++) {
                        // Messages are matched by id. A known id is written back from its own
                        // stored row, so its stored content and isRead are kept; an unknown id is
                        // inserted.
                        List<QxdxMain> qxdx = qxdxMainDao.queryBuilder().where(QxdxMainDao.Properties.Id.eq(zyMainBean.getQxdx().get(i).getId())).list();
                        if (qxdx != null && qxdx.size() > 0) {
                            qxdxMainDao.update(qxdx.get(0));
                        } else {
                            qxdxMainDao.insertOrReplace(zyMainBean.getQxdx().get(i));
                        }
                    }
                    List<QxdxMain> list = qxdxMainDao.queryBuilder().list();
                    boolean isRead = true;
                    // Any stored message whose isRead is null or false shows the unread dot; for
                    // example, three stored messages with one unread make it visible.
                    for (QxdxMain bean : list) {
                        if (bean.getIsRead() == null || !bean.getIsRead()) {
                            isRead = false;
                            break;
                        }
                    }
                    if (isRead) {
                        iv_unread.setVisibility(View.GONE);
                    } else {
                        iv_unread.setVisibility(View.VISIBLE);
                    }
                    // The preview always shows the first message of the current reply.
                    tv_content.setText(zyMainBean.getQxdx().get(0).getContent());
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // getSKT runs before `type` is updated, but the download callbacks that compare against
        // `type` run later on the main thread, by which time it holds the new label.
        switch (checkedId) {
            case R.id.rb_wind_pingjun:
                getSKT("十分钟平均风", 0);
                type = "十分钟平均风";
                break;
            case R.id.rb_wind:
                getSKT("实况风力分布图", 0);
                type = "实况风力分布图";
                break;
            case R.id.rb_visibility:
                getSKT("实况能见度分布图", 3);
                type = "实况能见度分布图";
                break;
            case R.id.rb_rain:
                getSKT("实况雨量分布图", 2);
                type = "实况雨量分布图";
                break;
            case R.id.rb_temperature:
                getSKT("实况气温分布图", 1);
                type = "实况气温分布图";
                break;
            case R.id.rb_ld:
                getSKT("雷电", 5);
                type = "雷电";
                break;
            case R.id.rb_qdl:
                getSKT("强对流", 4);
                type = "强对流";
                break;
        }
    }

    /**
     * Created on the main thread, so network callbacks and the alias retry all run there. It
     * switches first on `what` (request kind), then on arg1 (network outcome).
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BaseAPI.MAIN4ZY_ACTION:
                    switch (msg.arg1) {
                        // Both failure kinds show the message and then fall back to the cached
                        // payload.
                        case BaseNetWork.NETWORK_FAIL:
                            ProjectUtil.showToast(msg.obj.toString());
                            readCache();
                            break;
                        case BaseNetWork.NETWORK_ERROR:
                            ProjectUtil.showToast(msg.obj.toString());
                            readCache();
                            break;
                        case BaseNetWork.NETWORK_SUCCESS:
                            String resultData = msg.obj.toString();
                            // The raw string is cached unchanged, so readCache can replay it
                            // through parseData later.
                            parseData(resultData);
                            saveCache(resultData);
                            break;
                        case BaseNetWork.NETWORK_ONLINE:
                            // A non-cancelable dialog; its only button logs out through exit() and
                            // closes this screen.
                            AlertDialog.Builder dialog = new AlertDialog.Builder(Act_Main4ZY.this);
                            dialog.setMessage("你的账号在其他地方登录!")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            exit();
                                            finish();
                                        }
                                    }).setCancelable(false);
                            dialog.show();
                            break;
                    }
                    break;
                case BaseAPI.SHANDIAN_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_FAIL:
                            progressBar.setVisibility(View.GONE);
                            break;
                        case BaseNetWork.NETWORK_ERROR:
                            progressBar.setVisibility(View.GONE);
                            break;
                        case BaseNetWork.NETWORK_SUCCESS:
                            // The regex "\\\\" matches one backslash, so a reply such as
                            // "pic\a.png" becomes "pic/a.png" before it is appended to the service
                            // base.
                            String url = msg.obj.toString().replaceAll("\\\\", "/");
                            Log.i(TAG, "http://api.service.example:15813/NBQXService/" + url);
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            // Both Picasso caches are bypassed so every load is fresh; on success
                            // the lightning image is saved under its label on a background thread
                            // and shown only if lightning is still the selected product.
                            Picasso.with(Act_Main4ZY.this).load("http://api.service.example:15813/NBQXService/" + url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE).into(imageView, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            saveImage(bitmap, "雷电");
                                        }
                                    }.start();
                                    setImage("雷电", bitmap);
                                    progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                            break;
                        case BaseNetWork.NETWORK_ONLINE:
                            break;
                    }
                    break;
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    // Registers only the alias; tags are passed as null.
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    break;
            }
            dismissDialog();
        }

    };
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                // Code 0 is success, recorded in "nbqx" so onCreate skips registration from then
                // on.
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs + alias);
                    //修改别名的对号
                    getSharedPreferences("nbqx", MODE_PRIVATE).edit().putBoolean("aliasZy", true).apply();
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    // Per the log text, 6002 is a timeout; the same alias is reposted after 60,000
                    // ms. Other codes are only logged, and the flag stays false so the next launch
                    // retries.
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // One transaction per click; it is committed only in the day and week cases.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.ll_week:
                ll_day.setSelected(false);
                ll_week.setSelected(true);
                if (frag_7DayWeather == null) {
                    frag_7DayWeather = new Frag_7DayWeather();
                }
                fragmentTransaction.show(frag_7DayWeather);
                fragmentTransaction.hide(frag_dayWeather4ZY);
                fragmentTransaction.commit();
                break;
            case R.id.ll_day:
                ll_day.setSelected(true);
                ll_week.setSelected(false);
                if (frag_dayWeather4ZY == null) {
                    frag_dayWeather4ZY = new Frag_DayWeather4ZY();
                }
                fragmentTransaction.show(frag_dayWeather4ZY);
                fragmentTransaction.hide(frag_7DayWeather);
                fragmentTransaction.commit();
                break;
            case R.id.public_iv_left:
                drawerLayout.openDrawer(Gravity.LEFT);
                // Unlocking the left drawer once opened lets the user swipe it closed and open
                // again.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
                break;
            case R.id.public_iv_right:
                intent = new Intent(Act_Main4ZY.this, Act_Set.class);
                break;
            case R.id.iv_fh:
                // Tapping the typhoon-alert icon does nothing here.
                break;
            case R.id.iv_tx:
                intent = new Intent(Act_Main4ZY.this, Act_IntantRemind.class);
                break;
            case R.id.ll_zydx:
                intent = new Intent(Act_Main4ZY.this, Act_Qxdx.class);
                // Every stored message is marked read before the message screen opens, which
                // matches the all-read check in parseData and hides the dot.
                List<QxdxMain> qxdxMainList = qxdxMainDao.queryBuilder().list();
                for (QxdxMain qxdxMain : qxdxMainList) {
                    qxdxMain.setIsRead(true);
                    qxdxMainDao.insertOrReplace(qxdxMain);
                }
                iv_unread.setVisibility(View.GONE);
                break;
            case R.id.tv_qdl:
                intent = new Intent(Act_Main4ZY.this, Act_StrongConvective.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private BitmapFactory.Options options;
    private ImageView imageView;
    private Bitmap bitmap;

    /**
     * Always shows the spinner. The switch sets the download URL and immediately decodes the PNG
     * saved under the product label, if present, to show it at once. Lightning has no direct URL:
     * loadData asks for its image path, and the Handler loads it. `mode` is not read here.
     */
    private void getSKT(final String productType, int mode) {
        progressBar.setVisibility(View.VISIBLE);
        String url = "";
        switch (productType) {
            case "十分钟平均风":
                // The average-wind map comes from a fixed file path, while most other products are
                // requested through the skt query with the label as productType.
                url = "http://api.service.example:15813/NBQXService/fileDownload/products/wind10_00h/skdzx_gd_ss.png";
                bitmap = BitmapFactory.decodeFile("/sdcard/myFolder/" + "十分钟平均风" + ".png", options);
                if (bitmap != null) {
                    iv_mainview0.setImageBitmap(bitmap);
                    // The field is cleared after display so the shared `bitmap` does not keep
                    // holding the cached image.
                    bitmap = null;
                }
                break;
            case "实况风力分布图":
                url = "http://api.service.example:15813/NBQXService/app/zy/main/skt?productType=" + productType + "&userId=" + userId;
                bitmap = BitmapFactory.decodeFile("/sdcard/myFolder/" + "实况风力分布图" + ".png", options);
                if (bitmap != null) {
                    iv_mainview0.setImageBitmap(bitmap);
                    bitmap = null;
                }
                break;
            case "实况能见度分布图":
                url = "http://api.service.example:15813/NBQXService/app/zy/main/skt?productType=" + productType + "&userId=" + userId;
                bitmap = BitmapFactory.decodeFile("/sdcard/myFolder/" + "实况能见度分布图" + ".png", options);
                if (bitmap != null) {
                    iv_mainview0.setImageBitmap(bitmap);
                    bitmap = null;
                }
                break;
            case "实况雨量分布图":
                url = "http://api.service.example:15813/NBQXService/app/zy/main/skt?productType=" + productType + "&userId=" + userId;
                bitmap = BitmapFactory.decodeFile("/sdcard/myFolder/" + "实况雨量分布图" + ".png", options);
                if (bitmap != null) {
                    iv_mainview0.setImageBitmap(bitmap);
                    bitmap = null;
                }
                break;
            case "实况气温分布图":
                url = "http://api.service.example:15813/NBQXService/app/zy/main/skt?productType=" + productType + "&userId=" + userId;
                bitmap = BitmapFactory.decodeFile("/sdcard/myFolder/" + "实况气温分布图" + ".png", options);
                if (bitmap != null) {
                    iv_mainview0.setImageBitmap(bitmap);
                    bitmap = null;
                }
                break;
            case "雷电":
                url = "";
                bitmap = BitmapFactory.decodeFile("/sdcard/myFolder/" + "雷电" + ".png", options);
                if (bitmap != null) {
                    iv_mainview0.setImageBitmap(bitmap);
                    bitmap = null;
                }
                loadData();
                break;
            case "强对流":
                // The convective map is requested with a different productType string but cached
                // and matched under its own label.
                url = "http://api.service.example:15813/NBQXService/app/zy/main/skt?productType=水平风反演&userId=" + userId;
                bitmap = BitmapFactory.decodeFile("/sdcard/myFolder/" + "强对流" + ".png", options);
                if (bitmap != null) {
                    iv_mainview0.setImageBitmap(bitmap);
                    bitmap = null;
                }
                break;
            default:
                break;
        }
        bitmap = null;
        if (!"".equals(url)) {
            Log.i(TAG, url);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso.with(this).load(url).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE).into(imageView, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    // The downloaded bitmap is taken from the off-screen target, saved under
                    // productType on a new thread, and handed to setImage, which ignores it if
                    // another product has since been selected.
                    bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            saveImage(bitmap, productType);
                        }
                    }.start();
                    progressBar.setVisibility(View.GONE);
                    setImage(productType, bitmap);
                }

                @Override
                public void onError() {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the menu is in delete mode, back leaves delete mode instead of counting toward
        // exit.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isDeleting) {
            for (int i = 0; i < Frag_LeftMenu.itemList.size(); i++) {
                Menu menu = Frag_LeftMenu.itemList.get(i);
                menu.setIsdeleting(false);
                Frag_LeftMenu.menuDao.insertOrReplace(menu);
            }
            isDeleting = false;
            Frag_LeftMenu.mAdapter.notifyDataSetChanged();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A first press arms isExit and a TimerTask that clears it 2000 ms later; a second
            // press inside that window finishes the activity.
            if (!isExit) {
                isExit = true;
                ProjectUtil.showToast("再按一次退出程序");
                task = new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                        task.cancel();
                    }
                };
                myTimer.schedule(task, 2000);
            } else {
                finish();
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
        // Both back-key branches consume the event; other keys go to the default dispatch.
        return true;
    }

    private Boolean isExit = false;
    /**
     * Public and static so code outside this activity can switch delete mode on; onPause and
     * dispatchKeyEvent switch it off.
     */
    public static boolean isDeleting = false;

    /**
     * Blocking HTTP GET that decodes the body into a bitmap. It returns null on a malformed URL,
     * on an I/O failure, or when the stream can't be decoded. It must run off the main thread,
     * where Android rejects network calls.
     */
    public static Bitmap getNetWorkBitmap(String urlString) {
        Log.i(TAG, "getNetWorkBitmap");
        URL imgUrl = null;
        Bitmap bitmap = null;
        try {
            imgUrl = new URL(urlString);
            HttpURLConnection urlConn = (HttpURLConnection) imgUrl.openConnection();
            urlConn.setDoInput(true);
            urlConn.connect();
            InputStream is = urlConn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            Log.i(TAG, "[getNetWorkBitmap->]MalformedURLException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.i(TAG, "[getNetWorkBitmap->]IOException");
            e.printStackTrace();
        }
        return bitmap;
    }

    private String saveImage(Bitmap bmp, String imageName) {
        // mkdir creates only the last folder level, so this relies on /sdcard already existing.
        File file = new File("/sdcard/myFolder");
        {
            if (!file.exists()) {
                file.mkdir();
            }
        }
        // The file is named by the product label, so getSKT's decodeFile finds it on the next
        // selection; an existing file is overwritten.
        String newFilePath = "/sdcard/myFolder/" + imageName + ".png";
        File file1 = new File(newFilePath);
        try {
            file1.createNewFile();
            FileOutputStream fos = new FileOutputStream(file1);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Returns the saved path, or null when creating or writing the file fails.
            newFilePath = null;
        }
        return newFilePath;
    }

    /**
     * fileName must include the extension, e.g. "雷电.png" removes the cached lightning map;
     * directories and missing files are left alone.
     */
    public static void delFile(String fileName) {
        File file = new File("/sdcard/myFolder/" + fileName);
        if (file.isFile()) {
            file.delete();
        }
        file.exists();
    }

    private void loadData() {
        // Sends no parameters; the reply carries a relative image path that the Handler handles
        // under SHANDIAN_ACTION.
        JSONRequest jsonRequest = new JSONRequest("http://api.service.example:15813/NBQXService/app/zh/sddw/getPic", null, new BaseCallBack(handler, BaseAPI.SHANDIAN_ACTION));
        NetWorkerUtils.addTask(getApplicationContext(), jsonRequest);
    }

    private void setImage(String name, Bitmap bitmap) {
        // Only applies an image whose name equals the current `type`, and never a null one; every
        // listed product is treated the same, and unknown names are ignored.
        if (TextUtils.equals(name, type)) {
            switch (name) {
                case "十分钟平均风":
                    if (bitmap != null) {
                        iv_mainview0.setImageBitmap(bitmap);
                    }
                    break;
                case "实况风力分布图":
                    if (bitmap != null) {
                        iv_mainview0.setImageBitmap(bitmap);
                    }
                    break;
                case "实况气温分布图":
                    if (bitmap != null) {
                        iv_mainview0.setImageBitmap(bitmap);
                    }
                    break;
                case "实况雨量分布图":
                    if (bitmap != null) {
                        iv_mainview0.setImageBitmap(bitmap);
                    }
                    break;
                case "实况能见度分布图":
                    if (bitmap != null) {
                        iv_mainview0.setImageBitmap(bitmap);
                    }
                    break;
                case "强对流":
                    if (bitmap != null) {
                        iv_mainview0.setImageBitmap(bitmap);
                    }
                    break;
                case "雷电":
                    if (bitmap != null) {
                        iv_mainview0.setImageBitmap(bitmap);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Blocking GET with a 5000 ms connect timeout; it returns the body bytes on status 200 and
     * null otherwise, and connection or read errors propagate to the caller.
     */
    public byte[] getImage(String path) throws Exception {
        Log.i(TAG, path);
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        InputStream inStream = conn.getInputStream();
        if (conn.getResponseCode() == 200) {
            //InputStream---->byte[]
            return readStream(inStream);
        }
        return null;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1; a 2500-byte body takes reads of
     * 1024, 1024 and 452. Both streams are closed afterwards.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    private void setAlias(String alias) {
        // An empty id or "0" is rejected with a toast.
        if (TextUtils.isEmpty(alias) || TextUtils.equals(alias, "0")) {
            Toast.makeText(this, "别名为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Prefixes the id, so userId 42 registers as "alias_42"; the push call itself runs in the
        // Handler.
        handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, "alias_" + alias));
    }

    //退出登录
    private void exit() {
        SharedPreferences preferences = getSharedPreferences("nbqx", MODE_PRIVATE);
        // Clearing "nbqx" also drops aliasZy, so the next login registers the alias again.
        preferences.edit().clear().apply();
        Logger.e("deleteDatabase", getApplicationContext().deleteDatabase("Menu") + "");
        Logger.e("deleteDatabase", getApplicationContext().deleteDatabase("Area") + "");
        Logger.e("deleteDatabase", getApplicationContext().deleteDatabase("Citytq") + "");
        File file = getApplicationContext().getCacheDir();
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                // Deletes only the top-level entries of the cache directory; File.delete fails on
                // a directory that still has contents.
                for (File childFile : file.listFiles()) {
                    childFile.delete();
                }
            }
        }
        Intent intent = new Intent(Act_Main4ZY.this, Act_Login.class);
        // Only opens the login screen; the dialog's click handler calls finish() on this activity
        // afterwards.
        startActivity(intent);
    }
}
