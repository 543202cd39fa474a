/*
 * Runs the main weather screen. onCreate opens the greenDAO database, builds the views in initView
 * and calls getData, which queues one request. Its reply reaches handler, and parseData spreads it
 * over current conditions, forecast days, warning signs, typhoons and four stored message groups.
 * A successful body is cached in preferences and replayed by readCache when the request fails. The
 * chosen zone lives in the popList preferences and is re-read by getData, and unread markers
 * follow the isRead flags that onClick sets in each table.
 */
package com.bridanix.nbqx.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.example.greendao.Area;
import com.example.greendao.AreaDao;
import com.example.greendao.DaoMaster;
import com.example.greendao.DaoSession;
import com.example.greendao.JcdxMain;
import com.example.greendao.JcdxMainDao;
import com.example.greendao.Menu;
import com.example.greendao.MrtxMain;
import com.example.greendao.MrtxMainDao;
import com.example.greendao.TqjbMain;
import com.example.greendao.TqjbMainDao;
import com.example.greendao.WdncMain;
import com.example.greendao.WdncMainDao;
import com.google.gson.Gson;
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.AutoUpdate.VersionCheck;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.JCMainBean;
import com.bridanix.nbqx.Bean.JCMainTqybBean;
import com.bridanix.nbqx.Bean.TfMainBean;
import com.bridanix.nbqx.Bean.WarnSignsBean;
import com.bridanix.nbqx.Fragment.Frag_LeftMenu;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.BitmapUtil;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.nbqx.Utils.MainBGUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Utils.WeatherUtil;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.nbqx.Views.GridSpacingItemDecoration;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds the screen's views, DAO handles and the lists that back its adapters. Views change only
 * from lifecycle methods, listeners and the two handlers, all of which run on the thread that
 * created the activity.
 */
public class Act_Main extends BaseActivity implements View.OnClickListener {
    /**
     * Shared with the left menu. When true, onPause and onBackPressed clear the isdeleting flag on
     * every Frag_LeftMenu item, write it back and reset this to false; nothing in this class sets
     * it to true.
     */
    public static boolean isDeleting = false;
    /**
     * Set by the first back press and reset by a timer task 2000 ms later. A second press while it
     * is still true finishes the activity.
     */
    private Boolean isExit = false;
    private SwipeRefreshLayout srl_main;
    private DrawerLayout drawerLayout;
    private Button bt_left;
    private Button bt_area;
    private LinearLayout ll_dl;
    private TextView tv_temperature;
    private TextView tv_weather;
    private TextView tv_wind;
    private TextView tv_windSpeed;
    private TextView tv_visibility;
    private TextView tv_humidity;
    private TextView tv_aqi;
    private TextView tv_aqiLevel;
    private TextView tv_updateTime;
    private TextView tv_todayT;
    private TextView tv_tomorrowT;
    private TextView tv_todayWeather;
    private TextView tv_tomorrowWeather;
    private ImageView iv_todayWeather;
    private ImageView iv_tomorrowWeather;
    private RecyclerView rv_tf;
    private RecyclerView rv_warn;
    private LinearLayout ll_intantRemind;
    private TextView tv_intantRemind;
    private RelativeLayout rl_tqjb;
    private RelativeLayout rl_jcdx;
    private RelativeLayout rl_wdnc;
    private RelativeLayout rl_mrtx;
    private ImageView iv_tqjbFlag;
    private ImageView iv_jcdxFlag;
    private ImageView iv_mrtxFlag;
    private ImageView iv_wdncFlag;

    /**
     * Zone sent with each request. initView, getData and updateZone all reload it from the popList
     * preferences with default 1, so the stored value decides what is requested.
     */
    private static int zoneId = 0;
    /**
     * Read from the nbqx preferences in onCreate with default 0 and used only to build the push
     * alias. Requests read the user id from spf instead, with default -1.
     */
    private static int userId = 0;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private TqjbMainDao tqjbMainDao;
    private JcdxMainDao jcdxMainDao;
    private WdncMainDao wdncMainDao;
    private MrtxMainDao mrtxMainDao;
    private DaoMaster.DevOpenHelper helper;
    private SQLiteDatabase db;
    private ListPopupWindow listPopupWindow;
    private AreaDao areaDao;
    private Timer myTimer;
    private TimerTask task;
    private ImageView iv_todayWeather1;
    private ImageView iv_tomorrowWeather1;
    private ImageView iv_main_left;
    private ImageView iv_main_right;
    private RelativeLayout rl_bg;
    /**
     * Forecast days after today and tomorrow. forecastAdapter is built on this same list, so
     * parseData refills it in place and then notifies the adapter.
     */
    private List<JCMainTqybBean> tqybBeanList;
    private RecyclerView bottom_recyclerView;
    private RecyclerAdapter<JCMainTqybBean> forecastAdapter;
    private LinearLayout ll_today;
    private LinearLayout ll_aqi;
    /**
     * Backs tfAdapter. It is cleared and refilled in place by parseData.
     */
    private List<TfMainBean> tfList;
    private RecyclerAdapter<TfMainBean> tfAdapter;
    private RecyclerAdapter<WarnSignsBean> warnSignsAdapter;
    /**
     * Backs warnSignsAdapter, and the item click reads from it by position, so both always see the
     * same entries.
     */
    private List<WarnSignsBean> warnSignsBeanList;
    /**
     * First mrtx entry of the latest parsed reply. rl_mrtx shows it in a dialog, or a toast while
     * it is still null.
     */
    private MrtxMain qxMrtxBean;
    private static final String TAG = "Act_Main";


    /**
     * Receives the result of the main request. The progress dialog opened by getData is dismissed
     * for every message. Success parses and caches the body, while error and fail show a toast and
     * redraw from the last cached body.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissDialog();
            switch (msg.what) {
                case BaseAPI.MAIN_ACTION:
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String resultData = msg.obj.toString();
                        // Parsing runs before caching, so a body that makes Gson throw is never
                        // stored.
                        parseData(resultData);
                        saveCache(resultData);
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        ProjectUtil.showToast(R.string.networkerror);
                        readCache();
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        ProjectUtil.showToast(R.string.networkfail);
                        readCache();
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 数据库初始 */
        helper = new DaoMaster.DevOpenHelper(this, "Area", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        tqjbMainDao = daoSession.getTqjbMainDao();
        jcdxMainDao = daoSession.getJcdxMainDao();
        wdncMainDao = daoSession.getWdncMainDao();
        mrtxMainDao = daoSession.getMrtxMainDao();
        /* 布局初始 */
        setContentView(R.layout.activity_act_main);
        // Created before any back press, so onBackPressed can schedule its reset task on it.
        myTimer = new Timer();
        initView();
        //获取数据
        getData();
        SharedPreferences shared = getSharedPreferences("nbqx", MODE_PRIVATE);
        // Read after getData has been queued; the request does not use this value, only setAlias
        // below does.
        userId = shared.getInt("userId", 0);
        ProjectUtil.judgeVersion(Act_Main.this);
        // The fourth argument evaluates to 86,400,000, one day in milliseconds.
        new VersionCheck(Act_Main.this, ProjectUtil.URL_CHECKVER, getPackageName(),
                1000 * 60 * 60 * 24, 0).start();

        JPushInterface.setDebugMode(false);
        JPushInterface.init(getApplicationContext());
        // The alias is attempted on each start until mAliasCallback stores aliasJc as true.
        if (!getSharedPreferences("nbqx", MODE_PRIVATE).getBoolean("aliasJc", false)) {
            setAlias("" + userId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clears the sharedDB file before writing, so it holds only the most recent successful body
     * under jsonStr. commit writes synchronously on the calling thread.
     */
    public void saveCache(String resultData) {
        SharedPreferences sharedPreferences = getSharedPreferences("sharedDB", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.putString("jsonStr", resultData);
        editor.commit();
    }

    /**
     * Replays the stored body through parseData. With nothing stored, the screen is left as it is.
     */
    private void readCache() {
        String cache = getSharedPreferences("sharedDB", MODE_PRIVATE)
                .getString("jsonStr", "");
        Log.i(TAG, "readCache: " + cache);
        if (!TextUtils.isEmpty(cache)) {
            parseData(cache);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Leaves the menu's deleting mode when the screen is paused: each item is reset, written
        // back with insertOrReplace and the menu adapter is refreshed.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared request queue when the activity is destroyed.
        NetWorkerUtils.stop(getApplicationContext());
    }


    /**
     * Binds every view and wires its listener, adapter and decoration. It must run after
     * setContentView and after daoSession exists.
     */
    public void initView() {
        // Starts a location lookup whose result is only logged.
        isInNingBo();
        //下拉刷新
        srl_main = find(R.id.srl_main);
        srl_main.setColorSchemeResources(android.R.color.holo_blue_light);
        srl_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //延迟刷新数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                        srl_main.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        // drawerLayout 创建
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        //锁定右侧抽屉
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);

        //添加左侧菜单
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.left_menu, new Frag_LeftMenu());
        fragmentTransaction.commit();

        bt_left = (Button) find(R.id.bt_left);
        bt_left.setOnClickListener(this);

        // 选择地区 PopList
        bt_area = (Button) find(R.id.bt_area);
        SharedPreferences shared = getSharedPreferences("popList", MODE_PRIVATE);
        // Restores the last chosen zone and its label, so the button and the first request agree.
        zoneId = shared.getInt("zoneId", 1);
        String barText = shared.getString("areaText", "宁波市");
        bt_area.setText(barText);
        bt_area.setOnClickListener(this);
        // 地区listPopupWindow
        listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAnchorView(bt_area);
        listPopupWindow.setModal(true);

        areaDao = daoSession.getAreaDao();
        // Areas are loaded once here. The popup strings are built in the same order as this list,
        // so one popup position indexes both.
        final List<Area> list = areaDao.queryBuilder().list();
        final List<String> areaStringList = new ArrayList<>();
        for (Area area : list) {
            areaStringList.add(area.getZoneName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_only_text, areaStringList);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bt_area.setText(areaStringList.get(position));
                listPopupWindow.dismiss();
                // The choice is saved to popList before updateZone and getData because both
                // re-read zoneId from there, and commit finishes before they run.
                zoneId = list.get(position).getZoneId();

                SharedPreferences shared = getSharedPreferences("popList", MODE_PRIVATE);
                SharedPreferences.Editor editor = shared.edit();
                // clear drops every other key in popList, so only the zone id and its label
                // remain.
                editor.clear();
                editor.putInt("zoneId", zoneId);
                editor.putString("areaText", areaStringList.get(position));
                editor.commit();
                updateZone();
                getData();
            }
        });

        // 闪电警示
        ll_dl = find(R.id.ll_dl);
        // Stays hidden until a reply carries dljs equal to 1.
        ll_dl.setVisibility(View.GONE);

        // 天气信息
        tv_temperature = find(R.id.tv_temperature);
        tv_weather = find(R.id.tv_weather);
        tv_wind = find(R.id.tv_wind);
        tv_windSpeed = find(R.id.tv_windSpeed);
        tv_visibility = find(R.id.tv_visibility);
        tv_humidity = find(R.id.tv_humidity);
        ll_aqi = find(R.id.ll_aqi);
        ll_aqi.setOnClickListener(this);
        tv_aqi = find(R.id.tv_aqi);
        tv_aqiLevel = find(R.id.tv_aqiLevel);
        tv_updateTime = find(R.id.tv_updateTime);
        tv_todayT = find(R.id.tv_todayT);
        tv_tomorrowT = find(R.id.tv_tomorrowT);
        tv_todayWeather = find(R.id.tv_todayWeather);
        tv_tomorrowWeather = find(R.id.tv_tomorrowWeather);
        iv_todayWeather = find(R.id.iv_todayWeather);
        iv_tomorrowWeather = find(R.id.iv_tomorrowWeather);

        iv_todayWeather1 = find(R.id.iv_todayWeather1);
        iv_tomorrowWeather1 = find(R.id.iv_tomorrowWeather1);

        //台风列表
        rv_tf = find(R.id.rv_tf);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_tf.setLayoutManager(layoutManager);
        tfList = new ArrayList<>();
        tfAdapter = new RecyclerAdapter<TfMainBean>(this, R.layout.item_main_tf, tfList) {
            @Override
            public void onBindData(RecyclerHolder holder, TfMainBean model, int position) {
                TextView tv_typhoon = (TextView) holder.getView(R.id.tv_typhoon);
                tv_typhoon.setText(model.getTfName());
            }
        };
        tfAdapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes only the tapped list position as "num", not the typhoon itself.
                Intent intent = new Intent(Act_Main.this, Act_Typhoon.class);
                Bundle bundle = new Bundle();
                bundle.putInt("num", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        rv_tf.setAdapter(tfAdapter);

        //预警信号
        rv_warn = find(R.id.rv_warn);
        //  预警信号List
        warnSignsBeanList = new ArrayList<WarnSignsBean>();

        //使用GrideView展示
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        rv_warn.setLayoutManager(gridLayoutManager);
        //设置边距
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(5, 10, 10, true);
        rv_warn.addItemDecoration(gridSpacingItemDecoration);

        warnSignsAdapter = new RecyclerAdapter<WarnSignsBean>(this, R.layout.item_jcmain_warn, warnSignsBeanList) {
            @Override
            public void onBindData(RecyclerHolder holder, WarnSignsBean model, int position) {
                // Any failure while building the sign bitmap leaves the item's image unchanged, so
                // one bad type or level does not stop the list from binding.
                try {
                    Bitmap bitmap = BitmapUtil.getWarnSignBitmap(model.getType(), model.getWarnLevel());
                    //设置图片
                    ImageView iv_warnSign = (ImageView) holder.getView(R.id.iv_warnSign);
                    iv_warnSign.setImageBitmap(bitmap);
                } catch (Exception e) {
                }
            }
        };
        warnSignsAdapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转预警详情
                Intent intent = new Intent(Act_Main.this, Act_WarnSignsDetail.class);
                // WarnSignsBean goes as a Serializable, which Act_WarnSignsDetail reads back under
                // the same key.
                intent.putExtra("WarnSignsBean", warnSignsBeanList.get(position));
                startActivity(intent);
            }
        });
        rv_warn.setAdapter(warnSignsAdapter);

        //即时提醒
        ll_intantRemind = find(R.id.ll_intantRemind);
        ll_intantRemind.setOnClickListener(this);
        tv_intantRemind = find(R.id.tv_intantRemind);

        // 天气简报、决策服务、每日提醒
        rl_tqjb = find(R.id.rl_tqjb);
        rl_jcdx = find(R.id.rl_jcdx);
        rl_wdnc = find(R.id.rl_wdnc);
        rl_mrtx = find(R.id.rl_mrtx);
        rl_tqjb.setOnClickListener(this);
        rl_jcdx.setOnClickListener(this);
        rl_wdnc.setOnClickListener(this);
        rl_mrtx.setOnClickListener(this);
        iv_tqjbFlag = find(R.id.iv_tqjbFlag);
        iv_jcdxFlag = find(R.id.iv_jcdxFlag);
        iv_wdncFlag = find(R.id.iv_wdncFlag);
        iv_mrtxFlag = find(R.id.iv_mrtxFlag);

        iv_main_left = find(R.id.iv_main_left);
        iv_main_right = find(R.id.iv_main_right);

        rl_bg = find(R.id.rl_bg);

        //将今明两天之后的预报展示到底部
        tqybBeanList = new ArrayList<JCMainTqybBean>();
        bottom_recyclerView = (RecyclerView) findViewById(R.id.bottom_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        RecyclerView.ItemDecoration itemDecoration = new DividerLine(1, 100);
        ((DividerLine) itemDecoration).setColor(getResources().getColor(R.color.grey_line));
        ((DividerLine) itemDecoration).setSize(1);
        bottom_recyclerView.addItemDecoration(itemDecoration);
        bottom_recyclerView.setLayoutManager(linearLayoutManager);
        forecastAdapter = new RecyclerAdapter<JCMainTqybBean>(this, R.layout.item_forecast, tqybBeanList) {
            @Override
            public void onBindData(RecyclerHolder holder, JCMainTqybBean model, int position) {
                // Rows with sort 0 are skipped and keep whatever the recycled view held. The date
                // is publishTime1 plus (sort - 1) days in milliseconds: sort 3 with publishTime1
                // 1000 gives 1000 + 2 * 86400000 = 172801000. The product is int arithmetic, so it
                // stays exact only while sort - 1 is at most 24.
                if (model.getSort() != 0) {
                    String time = (Long.parseLong(model.getPublishTime1()) + (86400000 * (model.getSort() - 1))) + "";
                    TextView tv_day = (TextView) holder.getView(R.id.tv_day);
                    tv_day.setText(DateUtil.getDate2MD(time));
                    TextView tv_week = (TextView) holder.getView(R.id.tv_week);
                    tv_week.setText(DateUtil.getWeek(time));
                    TextView tv_day_weather = (TextView) holder.getView(R.id.tv_day_weather);
                    tv_day_weather.setText(model.getTq1() == null ? "--" : model.getTq1());
                    // The final text is "tq1-tq2" when both are set and differ, tq1 alone when tq2
                    // is null or equal, and "--" when tq1 is null.
                    if (model.getTq1() != null && model.getTq2() != null && !TextUtils.equals(model.getTq1(), model.getTq2())) {
                        tv_day_weather.setText(model.getTq1() + "-" + model.getTq2());
                    } else if (model.getTq1() != null && model.getTq2() == null) {
                        tv_day_weather.setText(model.getTq1());
                    } else if (model.getTq1() == null) {
                        tv_day_weather.setText("--");
                    } else {
                        tv_day_weather.setText(model.getTq1());
                    }

                    // A temperature whose text contains ".5", such as 12.5, is shown unrounded.
                    // Any other value goes through Math.round, so 12.4 shows as 12°.
                    if (String.valueOf(model.getMinTemp()).contains(".5")) {
                        TextView tv_day_low = (TextView) holder.getView(R.id.tv_day_low);
                        tv_day_low.setText(model.getMinTemp() + "°");
                    } else {
                        TextView tv_day_low = (TextView) holder.getView(R.id.tv_day_low);
                        tv_day_low.setText(Math.round(model.getMinTemp()) + "°");
                    }

                    if (String.valueOf(model.getMaxTemp()).contains(".5")) {
                        TextView tv_day_top = (TextView) holder.getView(R.id.tv_day_top);
                        tv_day_top.setText(model.getMaxTemp() + "°");
                    } else {
                        TextView tv_day_top = (TextView) holder.getView(R.id.tv_day_top);
                        tv_day_top.setText(Math.round(model.getMaxTemp()) + "°");
                    }
                    ImageView iv_day_weather = (ImageView) holder.getView(R.id.iv_day_weather);
                    iv_day_weather.setBackgroundResource(WeatherUtil.getWeatherIcon(model.getTq1()));
                    // The second icon is set only when tq2 exists. Otherwise the recycled row
                    // keeps whatever second icon it had.
                    if (model.getTq2() != null) {
                        ImageView iv_day_weather1 = (ImageView) holder.getView(R.id.iv_day_weather1);
                        iv_day_weather1.setBackgroundResource(WeatherUtil.getWeatherIcon(model.getTq2()));
                    }
                }
            }
        };
        forecastAdapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(Act_Main.this, Act_WeatherForecast.class);
                startActivity(intent);
            }
        });
        bottom_recyclerView.setAdapter(forecastAdapter);
        // Each arrow gets its own Animation instance, loaded from the same resource.
        final Animation aniLeft = AnimationUtils.loadAnimation(this, R.anim.arrow_in_out);
        final Animation aniRight = AnimationUtils.loadAnimation(this, R.anim.arrow_in_out);
        iv_main_left.setAnimation(aniLeft);
        iv_main_right.setAnimation(aniRight);

        bottom_recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The animations are attached again on every scroll callback, because the edge
                // branches below clear them.
                iv_main_left.setAnimation(aniLeft);
                iv_main_right.setAnimation(aniRight);

                // A positive dx scrolls toward the end. canScrollHorizontally(1) tells whether
                // content remains on the right; when none does, the right arrow is hidden and
                // stopped. The dx < 0 branch mirrors this for the left edge with direction -1.
                if (dx > 0) {
                    if (recyclerView.canScrollHorizontally(1)) {
                        iv_main_right.setVisibility(View.VISIBLE);
                        iv_main_left.setVisibility(View.VISIBLE);
                    } else {
                        iv_main_right.setVisibility(View.GONE);
                        iv_main_right.clearAnimation();
                        iv_main_left.setVisibility(View.VISIBLE);
                    }

                } else if (dx < 0) {
                    if (recyclerView.canScrollHorizontally(-1)) {
                        iv_main_right.setVisibility(View.VISIBLE);
                        iv_main_left.setVisibility(View.VISIBLE);
                    } else {
                        iv_main_right.setVisibility(View.VISIBLE);
                        iv_main_left.clearAnimation();
                        iv_main_left.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });

        ll_today = (LinearLayout) findViewById(R.id.ll_today);
        ll_today.setOnClickListener(this);
    }

    /**
     * Builds the single main request. zoneId comes from popList (default 1), the user id from spf
     * (default -1), and models names the ten sections that parseData reads. The reply reaches
     * handler as MAIN_ACTION, where the showDialog below is matched by dismissDialog.
     */
    public void getData() {
        SharedPreferences shared = getSharedPreferences("popList", MODE_PRIVATE);
        zoneId = shared.getInt("zoneId", 1);
        Map<String, String> params = new ArrayMap<>();
        params.put("zoneId", zoneId + "");
        params.put("userId", spf.getInt("userId", -1) + "");
        params.put("models", "yjxh,dljs,tf,sktq,sktx,tqjb,jcdx,wdnc,mrtx,tqyb");
        Log.i(TAG, "http://api.weather.example:15813/NBQXService/app/jc/main");
        Log.i(TAG, zoneId + "");
        Log.i(TAG, spf.getInt("userId", -1) + "");
        Log.i(TAG, "yjxh,dljs,tf,sktq,sktx,tqjb,jcdx,wdnc,mrtx,tqyb");
        JSONRequest jsonRequest = new JSONRequest("http://api.weather.example:15813/NBQXService/app/jc/main", params,
                new BaseCallBack(handler, BaseAPI.MAIN_ACTION));
        Log.i("Dev", "http://api.weather.example:15813/NBQXService/app/jc/main");
        NetWorkerUtils.getInstance(this).add(jsonRequest);
        showDialog();
    }


    /**
     * Sends the newly saved zone for the user to the server. It reads zoneId back from popList, so
     * it must run after the popup has committed its choice.
     */
    public void updateZone() {
        SharedPreferences shared = getSharedPreferences("popList", MODE_PRIVATE);
        zoneId = shared.getInt("zoneId", 1);
        Map<String, String> params = new ArrayMap<>();
        params.put("zoneId", zoneId + "");
        params.put("userId", spf.getInt("userId", -1) + "");
        JSONRequest jsonRequest = new JSONRequest("http://api.weather.example:15813/NBQXService/app/jc/updateUserZone",
                params, new BaseCallBack());
        NetWorkerUtils.getInstance(this).add(jsonRequest);
    }


    /**
     * Gson runs outside any try, so a body that cannot be parsed throws to the caller. Each
     * section after that has its own try, so an exception in one still lets the others run. sktq
     * and tqyb are skipped when null and keep their previous values, while yjxh, tf and sktx clear
     * or hide their views.
     */
    private void parseData(String resultData) {
        Gson gson = new Gson();
        JCMainBean jcMainBean = gson.fromJson(resultData, JCMainBean.class);

        try {
            if (jcMainBean.getSktq() != null) {

                //更新实况天气
                tv_temperature.setText(jcMainBean.getSktq().getTemp() == null ? "" : jcMainBean.getSktq().getTemp() + "℃");
                tv_weather.setText(jcMainBean.getSktq().getTq() == null ? "" : jcMainBean.getSktq().getTq());
                tv_wind.setText(jcMainBean.getSktq().getWindDirect() == null ? "" : jcMainBean.getSktq().getWindDirect());
                tv_windSpeed.setText(jcMainBean.getSktq().getWindVelocity() == null ? "" : jcMainBean.getSktq().getWindVelocity());
                tv_visibility.setText(jcMainBean.getSktq().getVisibility() == null ? "" : jcMainBean.getSktq().getVisibility() + "m");
                tv_humidity.setText(jcMainBean.getSktq().getHumidity() == null ? "" : jcMainBean.getSktq().getHumidity() + "%");
                // AQI text is white when the value is absent and dark when present, and the number
                // falls back to "--".
                if (jcMainBean.getSktq().getAqi() == null) {
                    tv_aqi.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_aqi.setTextColor(getResources().getColor(R.color.dark_text));
                }
                tv_aqi.setText(jcMainBean.getSktq().getAqi() == null ? "--" : jcMainBean.getSktq().getAqi());
                tv_aqiLevel.setText(jcMainBean.getSktq().getAqiLevel() == null ? "" : jcMainBean.getSktq().getAqiLevel());

                tv_updateTime.setText(jcMainBean.getSktq().getPublishTime() == null ? "" : DateUtil.getDate2HHmm(jcMainBean.getSktq().getPublishTime()) + "更新");

                // The background follows the level text. Any level not listed keeps the current
                // background.
                if (jcMainBean.getSktq().getAqiLevel() != null) {
                    if ("优".equals(jcMainBean.getSktq().getAqiLevel())) {
                        ll_aqi.setBackgroundResource(R.drawable.bg_aqi_corner1);
                    } else if ("良".equals(jcMainBean.getSktq().getAqiLevel())) {
                        ll_aqi.setBackgroundResource(R.drawable.bg_aqi_corner2);
                    } else if ("轻度污染".equals(jcMainBean.getSktq().getAqiLevel())) {
                        ll_aqi.setBackgroundResource(R.drawable.bg_aqi_corner3);
                    } else if ("中度污染".equals(jcMainBean.getSktq().getAqiLevel())) {
                        ll_aqi.setBackgroundResource(R.drawable.bg_aqi_corner4);
                    } else if ("重度污染".equals(jcMainBean.getSktq().getAqiLevel())) {
                        ll_aqi.setBackgroundResource(R.drawable.bg_aqi_corner5);
                    } else if ("严重污染".equals(jcMainBean.getSktq().getAqiLevel())) {
                        ll_aqi.setBackgroundResource(R.drawable.bg_aqi_corner6);
                    }
                }
                // The weather code chooses the whole screen background through MainBGUtil.
                if (jcMainBean.getSktq().getTqCode() != null) {
                    int tqCode = jcMainBean.getSktq().getTqCode();
                    MainBGUtil mainBGUtil = new MainBGUtil();
                    rl_bg.setBackgroundResource(mainBGUtil.getMainBg(tqCode));
                }
            }
        } catch (Exception e) {
        }


        //更新今明两天的预报，其余天数放到底部列表
        try {
            if (jcMainBean.getTqyb() != null && jcMainBean.getTqyb().size() > 0) {
                if (jcMainBean.getTqyb().get(0) != null) {
                    JCMainTqybBean bean = jcMainBean.getTqyb().get(0);
                    // hour stays 0 if publishTime1 is missing or not numeric, which sends it to
                    // the first branch. Date.getHours uses the device's default time zone.
                    int hour = 0;
                    try {
                        Date date = new Date(Long.parseLong(bean.getPublishTime1()));
                        hour = date.getHours();
                    } catch (Exception e) {
                    }
                    // Up to 12 o'clock, max is rounded unless its text has ".5". After that, max
                    // is shown unrounded: 15.3 shows as 15 at 09:00 and 15.3 at 14:00. min is
                    // never rounded, and 0 shows "--" for either value.
                    if (hour <= 12) {
                        String min;
                        String max;
                        if (bean.getMinTemp() == 0) {
                            min = "--";
                        } else {
                            min = bean.getMinTemp() + "";
                        }
                        if (String.valueOf(bean.getMaxTemp()).contains(".5")) {
                            max = bean.getMaxTemp() + "";
                        } else {
                            max = (bean.getMaxTemp() == 0 ? "--" : Math.round(bean.getMaxTemp())) + "";
                        }
                        tv_todayT.setText(min + "~"
                                + max + "℃");
                    } else {
                        String min;
                        String max;
                        if (bean.getMinTemp() == 0) {
                            min = "--";
                        } else {
                            min = bean.getMinTemp() + "";
                        }
                        if (bean.getMaxTemp() == 0) {
                            max = "--";
                        } else {
                            max = bean.getMaxTemp() + "";
                        }
                        tv_todayT.setText(min + "~"
                                + max + "℃");
                    }
                    // && binds tighter than ||, so this reads (tq1 set and tq2 null) or (tq1
                    // equals tq2 and tq1 set). One text is shown, the first icon is hidden and the
                    // single icon goes in the second slot.
                    if (bean.getTq1() != null && bean.getTq2() == null || TextUtils.equals(bean.getTq1(), bean.getTq2()) && bean.getTq1() != null) {
                        tv_todayWeather.setText(bean.getTq1());
                        iv_todayWeather.setVisibility(View.GONE);
                        int codeId = WeatherUtil.getWeatherCode(bean.getTq1());
                        iv_todayWeather1.setBackgroundResource(WeatherUtil.getWeatherIcon(codeId));
                    }
                    // Two differing phases: the text becomes "tq1-tq2" and each slot gets its own
                    // icon.
                    if (bean.getTq2() != null && !TextUtils.equals(bean.getTq1(), bean.getTq2())) {
                        tv_todayWeather.setText(bean.getTq1() + "-" + bean.getTq2());
                        int codeId = WeatherUtil.getWeatherCode(bean.getTq1());
                        iv_todayWeather.setBackgroundResource(WeatherUtil.getWeatherIcon(codeId));
                        codeId = WeatherUtil.getWeatherCode(bean.getTq2());
                        iv_todayWeather1.setBackgroundResource(WeatherUtil.getWeatherIcon(codeId));
                    }
                    // Runs last and sets the first icon from tq1 whenever tq1 is present, even
                    // after the single-phase branch has hidden that view.
                    if (bean.getTq1() != null) {
                        int codeId = WeatherUtil.getWeatherCode(bean.getTq1());
                        iv_todayWeather.setBackgroundResource(WeatherUtil.getWeatherIcon(codeId));
                    }
                }
                // get(1) throws when the list has only one entry. The catch then also skips the
                // bottom list refresh below.
                if (jcMainBean.getTqyb().get(1) != null) {
                    JCMainTqybBean bean = jcMainBean.getTqyb().get(1);
                    String min;
                    String max;
                    if (String.valueOf(bean.getMinTemp()).contains(".5")) {
                        min = bean.getMinTemp() + "";
                    } else {
                        min = (bean.getMinTemp() == 0 ? "--" : Math.round(bean.getMinTemp())) + "";
                    }
                    if (String.valueOf(bean.getMaxTemp()).contains(".5")) {
                        max = bean.getMaxTemp() + "";
                    } else {
                        max = (bean.getMaxTemp() == 0 ? "--" : Math.round(bean.getMaxTemp())) + "";
                    }
                    tv_tomorrowT.setText(min + "~" + max + "℃");
                    // Same single-phase rule as for today, applied to tomorrow's views.
                    if (bean.getTq1() != null && bean.getTq2() == null || TextUtils.equals(bean.getTq1(), bean.getTq2()) && bean.getTq1() != null) {
                        tv_tomorrowWeather.setText(bean.getTq1());
                        iv_tomorrowWeather.setVisibility(View.GONE);
                        int codeId = WeatherUtil.getWeatherCode(bean.getTq1());
                        iv_tomorrowWeather1.setBackgroundResource(WeatherUtil.getWeatherIcon(codeId));
                    }
                    if (bean.getTq1() != null && bean.getTq2() != null && !TextUtils.equals(bean.getTq1(), bean.getTq2())) {
                        tv_tomorrowWeather.setText(bean.getTq1() + "-" + bean.getTq2());

                        int codeId = WeatherUtil.getWeatherCode(bean.getTq1());
                        iv_tomorrowWeather.setBackgroundResource(WeatherUtil.getWeatherIcon(codeId));
                        codeId = WeatherUtil.getWeatherCode(bean.getTq2());
                        iv_tomorrowWeather1.setBackgroundResource(WeatherUtil.getWeatherIcon(codeId));

                    }

                }
                // Keeps the days beyond the first two: seven entries leave five after index 0 is
                // removed twice. With two or fewer, the list stays empty and the adapter is still
                // notified, so old rows disappear.
                tqybBeanList.clear();
                if (jcMainBean.getTqyb() != null && jcMainBean.getTqyb().size() > 2) {
                    tqybBeanList.addAll(jcMainBean.getTqyb());
                    tqybBeanList.remove(0);
                    tqybBeanList.remove(0);
                    forecastAdapter.notifyDataSetChanged();
                    iv_main_right.setVisibility(View.VISIBLE);
                } else {
                    forecastAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }

        //更新闪电警示的数据展示
        try {
            // INVISIBLE keeps the banner's space, unlike the GONE set in initView, so the first
            // reply can shift the layout.
            if (jcMainBean.getDljs() == 1) {
                ll_dl.setVisibility(View.VISIBLE);
            } else {
                ll_dl.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }

        //更新预警信号
        try {
            // The list is cleared first, so a null or empty yjxh removes old icons. INVISIBLE
            // keeps the grid's space.
            warnSignsBeanList.clear();
            List<WarnSignsBean> list = jcMainBean.getYjxh();
            if (list != null && list.size() > 0) {
                rv_warn.setVisibility(View.VISIBLE);
                warnSignsBeanList.addAll(list);
                warnSignsAdapter.notifyDataSetChanged();

            } else {
                rv_warn.setVisibility(View.INVISIBLE);
                warnSignsAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }

        //更新台风
        try {
            // Cleared first. With no typhoons, the list view is removed from the layout with GONE.
            tfList.clear();
            if (jcMainBean.getTf() != null && jcMainBean.getTf().size() > 0) {
                rv_tf.setVisibility(View.VISIBLE);
                tfList.addAll(jcMainBean.getTf());
                tfAdapter.notifyDataSetChanged();
            } else {
                rv_tf.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }


        //即时提醒
        try {
            // Only the first sktx message is shown.
            if (jcMainBean.getSktx() != null && jcMainBean.getSktx().size() > 0) {
                ll_intantRemind.setVisibility(View.VISIBLE);
                tv_intantRemind.setText(jcMainBean.getSktx().get(0).getMessage());
            } else {
                ll_intantRemind.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        //更新天气简报
        try {
            if (jcMainBean.getTqjb() != null) {
                // If a row with this id already exists, update writes the stored row back
                // unchanged, so its isRead survives. Only ids not yet stored are inserted from the
                // reply.
                List<TqjbMain> tqjb = tqjbMainDao.queryBuilder().where(TqjbMainDao.Properties.Id.eq(jcMainBean.getTqjb().getId())).list();
                if (tqjb != null && tqjb.size() > 0) {
                    tqjbMainDao.update(tqjb.get(0));
                } else {
                    tqjbMainDao.insertOrReplace(jcMainBean.getTqjb());
                }

                List<TqjbMain> list = tqjbMainDao.queryBuilder().list();
                // A null isRead counts as unread, and an empty table leaves this true, hiding the
                // flag.
                boolean isRead = true;
                // The unread flag is hidden only when every stored row is read.
                for (TqjbMain bean : list) {
                    if (bean.getIsRead() == null || !bean.getIsRead()) {
                        isRead = false;
                        break;
                    }
                }
                if (isRead) {
                    iv_tqjbFlag.setVisibility(View.GONE);
                } else {
                    iv_tqjbFlag.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }

        //更新决策服务
        try {
            if (jcMainBean.getJcdx() != null && jcMainBean.getJcdx().size() > 0) {
                for (int i = 0; i < jcMainBean.getJcdx().size(); i++) {
                    // Each jcdx entry is matched by id in turn, with the same keep-or-insert rule
                    // as tqjb.
                    List<JcdxMain> jcdx = jcdxMainDao.queryBuilder().where(JcdxMainDao.Properties.Id.eq(jcMainBean.getJcdx().get(i).getId())).list();
                    if (jcdx != null && jcdx.size() > 0) {
                        jcdxMainDao.update(jcdx.get(0));
                    } else {
                        jcdxMainDao.insertOrReplace(jcMainBean.getJcdx().get(i));
                    }
                }

                List<JcdxMain> list = jcdxMainDao.queryBuilder().list();
                boolean isRead = true;
                for (JcdxMain bean : list) {
                    if (bean.getIsRead() == null || !bean.getIsRead()) {
                        isRead = false;
                        break;
                    }
                }
                if (isRead) {
                    iv_jcdxFlag.setVisibility(View.GONE);
                } else {
                    iv_jcdxFlag.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }

        //更新决策服务
        try {
            if (jcMainBean.getWdnc() != null && jcMainBean.getWdnc().size() > 0) {
                for (int i = 0; i < jcMainBean.getWdnc().size(); i++) {
                    // Same per-id keep-or-insert rule and unread scan as the jcdx block, for the
                    // wdnc table.
                    List<WdncMain> wdnc = wdncMainDao.queryBuilder().where(WdncMainDao.Properties.Id.eq(jcMainBean.getWdnc().get(i).getId())).list();
                    if (wdnc != null && wdnc.size() > 0) {
                        wdncMainDao.update(wdnc.get(0));
                    } else {
                        wdncMainDao.insertOrReplace(jcMainBean.getWdnc().get(i));
                    }
                }
                List<WdncMain> list = wdncMainDao.queryBuilder().list();
                boolean isRead = true;
                for (WdncMain bean : list) {
                    if (bean.getIsRead() == null || !bean.getIsRead()) {
                        isRead = false;
                        break;
                    }
                }
                if (isRead) {
                    iv_wdncFlag.setVisibility(View.GONE);
                } else {
                    iv_wdncFlag.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }

        //更新每日提醒
        try {
            if (jcMainBean.getMrtx() != null && jcMainBean.getMrtx().size() > 0) {
                // The first entry is kept for the rl_mrtx dialog before the entries are stored.
                qxMrtxBean = jcMainBean.getMrtx().get(0);
                for (int i = 0; i < jcMainBean.getMrtx().size(); i++) {
                    List<MrtxMain> mrtx = mrtxMainDao.queryBuilder().where(MrtxMainDao.Properties.Id.eq(jcMainBean.getMrtx().get(i).getId())).list();
                    if (mrtx != null && mrtx.size() > 0) {
                        mrtxMainDao.update(mrtx.get(0));
                    } else {
                        mrtxMainDao.insertOrReplace(jcMainBean.getMrtx().get(i));
                    }
                }
                List<MrtxMain> list = mrtxMainDao.queryBuilder().list();
                boolean isRead = true;
                for (MrtxMain bean : list) {
                    if (bean.getIsRead() == null || !bean.getIsRead()) {
                        isRead = false;
                        break;
                    }
                }
                if (isRead) {
                    iv_mrtxFlag.setVisibility(View.GONE);
                } else {
                    iv_mrtxFlag.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Registers a location listener, requests a location and starts the client. The listener only
     * logs the address, and this method neither returns nor stores a result.
     */
    private void isInNingBo() {
        LocationClient mLocationClient = new LocationClient(this);
        BDLocationListener myListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                String address = bdLocation.getAddrStr();
                Logger.e(address);
            }
        };
        //注册
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.requestLocation();
        mLocationClient.start();
    }

    @Override
    public void onClick(View v) {
        // Cases that set intent are started after the switch; the others act inline and leave it
        // null.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ll_today://每日天气
                intent = new Intent(this, Act_WeatherForecast.class);
                break;
            case R.id.ll_aqi:
                intent = new Intent(this, Act_Environment.class);
                break;

            case R.id.ll_intantRemind:
                intent = new Intent(this, Act_IntantRemind.class);
                break;
            case R.id.rl_tqjb:
                intent = new Intent(this, Act_WeatherForecast.class);
                // Marks every tqjb row read before the forecast screen opens, so later replies
                // keep the flag hidden until an unread row is stored.
                List<TqjbMain> tqjbMainList = tqjbMainDao.queryBuilder().list();
                for (TqjbMain tqjbBean : tqjbMainList) {
                    tqjbBean.setIsRead(true);
                    tqjbMainDao.insertOrReplace(tqjbBean);
                }
                List<TqjbMain> tqjb = tqjbMainDao.queryBuilder().list();
                iv_tqjbFlag.setVisibility(View.GONE);
                break;
            case R.id.rl_jcdx:
                intent = new Intent(this, Act_DecisionServices.class);
                // rl_wdnc opens the same activity without this extra.
                String data = "rl_jcdx";
                intent.putExtra("data", data);
                List<JcdxMain> jcdxMainList = jcdxMainDao.queryBuilder().list();
                for (JcdxMain jcdxBean : jcdxMainList) {
                    jcdxBean.setIsRead(true);
                    jcdxMainDao.insertOrReplace(jcdxBean);
                }
                iv_jcdxFlag.setVisibility(View.GONE);
                break;
            case R.id.rl_wdnc:
                intent = new Intent(this, Act_DecisionServices.class);
                List<WdncMain> wdncMainList = wdncMainDao.queryBuilder().list();
                for (WdncMain wdncBean : wdncMainList) {
                    wdncBean.setIsRead(true);
                    wdncMainDao.insertOrReplace(wdncBean);
                }
                iv_wdncFlag.setVisibility(View.GONE);
                break;
            case R.id.rl_mrtx:
                // Shows the kept first mrtx entry with its publish date, or a toast when no reply
                // has provided one.
                if (qxMrtxBean != null) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle("每日提醒    " + DateUtil.getDate2MD(qxMrtxBean.getPublishTime())).setMessage(qxMrtxBean.getContent());
                    dialog.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    ProjectUtil.showToast("每日提醒暂无数据");
                }
                // Rows are marked read whether or not a dialog was shown.
                List<MrtxMain> mrtxMainList = mrtxMainDao.queryBuilder().list();
                for (MrtxMain mrtxBean : mrtxMainList) {
                    mrtxBean.setIsRead(true);
                    mrtxMainDao.insertOrReplace(mrtxBean);
                }
                iv_mrtxFlag.setVisibility(View.GONE);
                break;
            case R.id.bt_left:
                drawerLayout.openDrawer(Gravity.LEFT);
                // Opening the drawer also unlocks swiping on the left edge.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
                break;
            case R.id.bt_area:
                listPopupWindow.show();
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Priority order: leave deleting mode, then close the open drawer, then arm the exit, then
        // exit on the second press.
        if (isDeleting) {
            for (int i = 0; i < Frag_LeftMenu.itemList.size(); i++) {
                Menu menu = Frag_LeftMenu.itemList.get(i);
                menu.setIsdeleting(false);
                Frag_LeftMenu.menuDao.insertOrReplace(menu);
            }
            isDeleting = false;
            Frag_LeftMenu.mAdapter.notifyDataSetChanged();
        } else if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else if (!isExit) {
            isExit = true;
            ProjectUtil.showToast("再按一次退出程序");

            // The task runs on the Timer's thread after 2000 ms and only resets isExit. A second
            // press inside that window reaches super.onBackPressed.
            task = new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    task.cancel();
                }
            };
            myTimer.schedule(task, 2000);

        } else {
            super.onBackPressed();
        }
    }


    // alias 别名
    private static final int MSG_SET_ALIAS = 10000001;

    /**
     * An empty alias or "0", the userId default when none is stored, only shows a toast. Otherwise
     * the alias is prefixed and handed to mHandler, so userId 42 becomes "alias_42".
     */
    private void setAlias(String alias) {
        if (TextUtils.isEmpty(alias) || TextUtils.equals(alias, "0")) {
            Toast.makeText(this, "别名为空", Toast.LENGTH_SHORT).show();
            return;
        }
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, "alias_" + alias));
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                // Storing aliasJc here makes onCreate skip setAlias on later starts.
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs + alias);
                    SharedPreferences sha = getSharedPreferences("nbqx", MODE_PRIVATE);
                    sha.edit().putBoolean("aliasJc", true).commit();
                    // 建议这里往 SharedPreferences 里写一个成功设置的状态。成功设置一次后，以后不必再次设置了。
                    break;
                // Only this code is retried, after 60 s. The retry sends the alias as received,
                // which already carries the prefix, so setAlias's checks are not run again. Every
                // other failure code is only logged.
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    // 延迟 60 秒来调用 Handler 设置别名
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };

    /**
     * Created as a field, so it is bound to the looper of the thread that constructs the activity.
     * It only routes MSG_SET_ALIAS to JPush, with null tags and mAliasCallback.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
                    break;
                default:
                    Log.i(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };
}
