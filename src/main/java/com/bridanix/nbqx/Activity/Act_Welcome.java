/*
 * Runs the welcome pager and prepares local data for the main screen. BuildConfig.version chooses
 * one of three sets of pictures, button background, menu icons, zone type and main activity, so
 * each switch in the class must keep its three cases in step. While the pages show, the menu table
 * is rewritten from resource arrays and a zone list is requested from the server. That reply
 * arrives through the handler and is stored in a separate Area database. The open button appears
 * only on the last page; it starts the chosen main activity and finishes this one.
 */
package com.bridanix.nbqx.Activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.greendao.Area;
import com.example.greendao.AreaDao;
import com.example.greendao.DaoMaster;
import com.example.greendao.DaoSession;
import com.example.greendao.Menu;
import com.example.greendao.MenuDao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Adapters.ViewPagerAdapter;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.ZoneBean;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

//欢迎界面
public class Act_Welcome extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager vp_welcome;
    private Button bt_open;
    private LinearLayout ll_bottom;
    /**
     * The length of each picture array sets the page count and decides which index counts as the
     * last page.
     */
    private int[] pics = {R.mipmap.welcome1, R.mipmap.welcome2, R.mipmap.welcome3};
    private int[] pics4zy = {R.mipmap.welcome1_zy, R.mipmap.welcome2_zy, R.mipmap.welcome3_zy, R.mipmap.welcome4_zy};
    private int[] pics4zh = {R.mipmap.welcome1_zh, R.mipmap.welcome2_zh, R.mipmap.welcome3_zh};
    private ImageView[] imageViews;
    private int currentIndex = 0;

    /**
     * Icon resource names are paired by index with the entries of the matching menu string array.
     * Each icon array must have at least as many entries as its string array, or initMenuData
     * throws ArrayIndexOutOfBoundsException.
     */
    private String[] modulePic = {"menu_weatherforecase", "menu_disasterwarn", "menu_intantremind", "menu_decisionservice", "menu_typhoon",
            "menu_station", "menu_radar", "menu_environment", "menu_satellite", "menu_hydrologicalocean", "menu_cityweather", "menu_lifeindex", "menu_upload", "menu_history", "menu_set"};

    private String[] modulePic4ZY = {"sel_menu4zy_zdz", "sel_menu4zy_tq", "sel_menu4zy_gz", "sel_menu4zy_sz", "sel_menu4zy_ld",
            "sel_menu4zy_wx", "sel_menu4zy_tf", "sel_menu4zy_qdl", "sel_menu4zy_tx", "sel_menu4zy_hj", "sel_menu4zy_yj", "sel_menu4zy_tj", "sel_menu4zy_zb"};

    private String[] modulePic4ZH = {"sel_menu4zy_zdz", "sel_menu4zy_tf", "sel_menu4zh_ld",
            "sel_menu4zy_wx", "sel_menu4zy_ld", "sel_menu4zy_qdl", "sel_menu4zy_hj", "sel_menu4zh_qt", "sel_menu4zy_sz", "sel_menu4zh_zq", "sel_menu4zy_tj"};

    /**
     * initMenuData and parseData share these DAO fields. parseData replaces db, daoMaster and
     * daoSession with ones for the Area database, while menuDao stays bound to the Menu database.
     */
    private MenuDao menuDao;
    private DaoMaster daoMaster;
    private DaoMaster.DevOpenHelper helper;
    private SQLiteDatabase db;
    private DaoSession daoSession;
    private AreaDao areaDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);//全屏，浅色状态栏
        setContentView(R.layout.act_welcome);
        initView();
    }

    private void initView() {
        vp_welcome = (ViewPager) findViewById(R.id.vp_welcome);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        bt_open = (Button) findViewById(R.id.bt_open);
        // app variant is fixed to 2 (zy resources); 1 and 3 select the other sets
        switch (BuildConfig.version) {
            case 1:
                // Each picture becomes a full-page ImageView cropped to fill it. The array is
                // allocated first and then filled by index in the loop.
                imageViews = new ImageView[pics.length];
                bt_open.setBackgroundResource(R.drawable.btn_welcome);
                imageViews = new ImageView[pics.length];
                for (int i = 0; i < pics.length; i++) {
                    ImageView imageView = new ImageView(Act_Welcome.this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setBackgroundResource(pics[i]);
                    imageViews[i] = imageView;
                }
                break;
            case 2:
                imageViews = new ImageView[pics4zy.length];
                bt_open.setBackgroundResource(R.drawable.btn_welcome4zy);
                imageViews = new ImageView[pics4zy.length];
                for (int i = 0; i < pics4zy.length; i++) {
                    ImageView imageView = new ImageView(Act_Welcome.this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setBackgroundResource(pics4zy[i]);
                    imageViews[i] = imageView;
                }
                break;
            case 3:
                imageViews = new ImageView[pics4zh.length];
                bt_open.setBackgroundResource(R.drawable.btn_welcome4zh);
                imageViews = new ImageView[pics4zh.length];
                for (int i = 0; i < pics4zh.length; i++) {
                    ImageView imageView = new ImageView(Act_Welcome.this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setBackgroundResource(pics4zh[i]);
                    imageViews[i] = imageView;
                }
                break;
        }
        vp_welcome.setAdapter(new ViewPagerAdapter(imageViews));
        // Registers this activity so that onPageSelected can show or hide the open button.
        vp_welcome.setOnPageChangeListener(this);
        bt_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent stays null when the version matches no case, and then the click does
                // nothing.
                Intent intent = null;
                switch (BuildConfig.version) {
                    case 1:
                        intent = new Intent(Act_Welcome.this, Act_Main.class);
                        break;
                    case 2:
                        intent = new Intent(Act_Welcome.this, Act_Main4ZY.class);
                        break;
                    case 3:
                        intent = new Intent(Act_Welcome.this, Act_Main4ZH.class);
                        break;
                }
                if (intent != null) {
                    startActivity(intent);
                    // Finishing removes the welcome screen from the back stack, so pressing Back
                    // on the main screen does not return here.
                    finish();
                }
            }
        });
        // Both run during creation, before the user leaves the pager. The zone request is
        // asynchronous and completes through the handler.
        initMenuData();
        initAreaTable();
    }

    private void initMenuData() {
        // greenDAO's DevOpenHelper opens the database named "Menu", creating it if needed.
        helper = new DaoMaster.DevOpenHelper(this, "Menu", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        menuDao = daoSession.getMenuDao();
        switch (BuildConfig.version) {
            case 1: {
                String[] menuArray = getResources().getStringArray(R.array.menu);
                for (int i = 0; i < menuArray.length; i++) {
                    // Row keys are the array positions 0 to n-1, and i is also passed as the fifth
                    // argument. insertOrReplace overwrites any row with the same key, so these
                    // rows are rewritten from the arrays on each launch.
                    Menu menu = new Menu(Long.valueOf(i), menuArray[i], modulePic[i], false, i, 0,false);
                    menuDao.insertOrReplace(menu);
                }
                // Adds one extra entry after the real ones, with the icon "menu_add" and the true
                // flag. For example, with 13 zy menu entries it takes key 13 and 13 in the fifth
                // slot. Going through a string only turns the length into a Long.
                Menu menu = new Menu(Long.valueOf(Long.parseLong(menuArray.length + "")), "", "menu_add", true, menuArray.length, 0,false);//加
                menuDao.insertOrReplace(menu);

                // Reads back the rows whose DeleteFlag is "0" and logs how many there are; the
                // list is not used any further.
                List<Menu> list = menuDao.queryBuilder().where(MenuDao.Properties.DeleteFlag.eq("0")).list();
                Logger.e(list.size());
            }
            break;
            case 2: {
                String[] menuArray4zy = getResources().getStringArray(R.array.menu4zy);
                for (int i = 0; i < menuArray4zy.length; i++) {
                    Menu menu4zy = new Menu(Long.valueOf(i), menuArray4zy[i], modulePic4ZY[i], false, i, 0,false);
                    menuDao.insertOrReplace(menu4zy);
                }
                Menu menu4zy = new Menu(Long.valueOf(Long.parseLong(menuArray4zy.length + "")), "", "menu_add", true, menuArray4zy.length, 0,false);//加
                menuDao.insertOrReplace(menu4zy);

                List<Menu> list4zy = menuDao.queryBuilder().where(MenuDao.Properties.DeleteFlag.eq("0")).list();
                Logger.e(list4zy.size());
            }
            break;
            case 3: {
                String[] menuArray4zh = getResources().getStringArray(R.array.menu4zh);
                for (int i = 0; i < menuArray4zh.length; i++) {
                    Menu menu4zh = new Menu(Long.valueOf(i), menuArray4zh[i], modulePic4ZH[i], false, i, 0,false);
                    menuDao.insertOrReplace(menu4zh);
                }
                Menu menu4zh = new Menu(Long.valueOf(Long.parseLong(menuArray4zh.length + "")), "", "menu_add", true, menuArray4zh.length, 0,false);//加
                menuDao.insertOrReplace(menu4zh);

                List<Menu> list4zh = menuDao.queryBuilder().where(MenuDao.Properties.DeleteFlag.eq("0")).list();
                Logger.e(list4zh.size());
            }

            break;
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BaseAPI.ZONE_ACTION:
                    // On success msg.obj holds the response body. On error or failure it holds a
                    // message that is shown as a toast, and other arg1 values are ignored.
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String resultData = msg.obj.toString();
                        parseData(resultData);
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        ProjectUtil.showToast(msg.obj.toString());
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        ProjectUtil.showToast(msg.obj.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void initAreaTable() {
        // The type parameter tells the server which zone set to return: "jc", "zy" or "zh" for
        // versions 1, 2 and 3.
        Map<String, String> params = new ArrayMap<>();
        switch (BuildConfig.version) {
            case 1:
                params.put("type", "jc");
                break;
            case 2:
                params.put("type", "zy");
                break;
            case 3:
                params.put("type", "zh");
                break;
        }
        JSONRequest jsonRequest = new JSONRequest("http://api.weather.example:15813/NBQXService/app/common/zone/select", params, new BaseCallBack(handler, BaseAPI.ZONE_ACTION));
        // The request joins the shared request queue, and its reply reaches the handler as
        // ZONE_ACTION.
        NetWorkerUtils.getInstance(this).add(jsonRequest);
    }

    private void parseData(String resultData) {
        // Zones are kept in their own database named "Area". This local helper is separate from
        // the field of the same name.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "Area", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        Gson gson = new Gson();
        List<ZoneBean> dataList = new ArrayList<>();
        // The body must be a JSON array of zone objects.
        dataList = gson.fromJson(resultData, new TypeToken<ArrayList<ZoneBean>>() {
        }.getType());
        for (int i = 0; i < dataList.size(); i++) {
            ZoneBean bean = dataList.get(i);
            areaDao = daoSession.getAreaDao();
            switch (BuildConfig.version) {
                case 1: {
                    // Version 1 keeps only zones whose XzFlag is 1, but the key is still the list
                    // position, so keys can have gaps. For example, if only items 0 and 2 qualify,
                    // rows 0 and 2 are written.
                    if (bean.getXzFlag() == 1) {
                        Area area = new Area(Long.valueOf(i), bean.getId(), bean.getZoneName(), bean.getXzFlag());
                        areaDao.insertOrReplace(area);
                    }

                }
                break;
                case 2: {
                    // Keys come from each zone's position in the reply. No rows are deleted here,
                    // so a shorter list overwrites only keys 0 to size-1.
                    Area area = new Area(Long.valueOf(i), bean.getId(), bean.getZoneName(), bean.getXzFlag());
                    areaDao.insertOrReplace(area);
                }
                break;
                case 3: {
                    Area area = new Area(Long.valueOf(i), bean.getId(), bean.getZoneName(), bean.getXzFlag());
                    areaDao.insertOrReplace(area);
                }
                break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // For example, with the four zy pictures the button shows at index 3 and is hidden at
        // indexes 0 to 2.
        currentIndex = position;
        switch (BuildConfig.version) {
            case 1:
                if (currentIndex == pics.length - 1) {
                    bt_open.setVisibility(View.VISIBLE);
                } else {
                    bt_open.setVisibility(View.GONE);
                }
                break;
            case 2:
                if (currentIndex == pics4zy.length - 1) {
                    bt_open.setVisibility(View.VISIBLE);
                } else {
                    bt_open.setVisibility(View.GONE);
                }
                break;
            case 3:
                if (currentIndex == pics4zh.length - 1) {
                    bt_open.setVisibility(View.VISIBLE);
                } else {
                    bt_open.setVisibility(View.GONE);
                }
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
