/*
 * Runs a zone's home screen. On start it reads zoneId and userId from preferences, opens the
 * greenDAO database, builds the views, and sends one combined request for the home data plus a
 * chart request for the default observation element. Every network reply and the push-alias
 * request come back through one Handler. That Handler parses the combined JSON into public fields
 * and widgets, caches it in SharedPreferences for offline reuse, and loads chart images with Glide
 * or Picasso into the zoomable PhotoView. Two popup lists choose which observation or
 * severe-convection chart is requested, and two tabs swap the day and week weather fragments that
 * receive the parsed data. A back press first leaves menu-delete mode, then closes the drawer,
 * then needs a second press within two seconds to exit.
 */
package com.bridanix.nbqx.Activity;

import android.content.Context;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.example.greendao.Area;
import com.example.greendao.AreaDao;
import com.example.greendao.DaoMaster;
import com.example.greendao.DaoSession;
import com.example.greendao.JcdxMain;
import com.example.greendao.JcdxMainDao;
import com.example.greendao.Menu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.AutoUpdate.VersionCheck;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Bean.ConvectiveBean;
import com.bridanix.nbqx.Bean.JCMainSktqBean;
import com.bridanix.nbqx.Bean.JCMainTqybBean;
import com.bridanix.nbqx.Bean.TfMainBean;
import com.bridanix.nbqx.Bean.WarnSignsBean;
import com.bridanix.nbqx.Bean.ZHMainBean;
import com.bridanix.nbqx.Fragment.Frag_7DayWeather;
import com.bridanix.nbqx.Fragment.Frag_DayWeather4ZY;
import com.bridanix.nbqx.Fragment.Frag_LeftMenu;
import com.bridanix.nbqx.Utils.BitmapUtil;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.MyScrollView;
import com.bridanix.nbqx.Views.MySwipeRefreshLayout;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class Act_Main4ZH extends BaseActivity implements View.OnClickListener {
    /**
     * Message code the Handler treats as a request to register the push alias; it travels through
     * the same Handler as the network replies.
     */
    private static final int MSG_SET_ALIAS = 10000003;
    private MySwipeRefreshLayout sr_main4zh;
    private MyScrollView scrollView;
    private TextView tv_location,tv_content;
    private Button public_iv_left, public_iv_right,bt_qdl,bt_sk;
    /**
     * Parallel to listPopupWindows and lists: index 0 is the observation (实况) button, index 1 the
     * severe-convection (强对流) button.
     */
    private Button[] buttons=new Button[2];

    private DrawerLayout drawerLayout;
    private RecyclerView rv_warn;
    private RelativeLayout rl_day,rl_week;
    private ImageView iv_unread,iv_tx,iv_fh;
    private ProgressBar progressBar;
    private PhotoView iv_mainView;
    private LinearLayout ll_jcdx;
    private SQLiteDatabase db;
    private DaoMaster.DevOpenHelper helper;
    private JcdxMainDao jcdxMainDao;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private AreaDao areaDao;
    private JcdxMain jcdxMain;
    private int userId;
    /**
     * The initial 1 is always overwritten in onCreate by the stored value, which defaults to -1
     * when none was saved.
     */
    private int zoneId=1;
    //定时器相关
    private Timer myTimer;
    private TimerTask task;
    /**
     * Set by the first back press and cleared by a TimerTask two seconds later, so only a second
     * press inside that window exits.
     */
    private Boolean isExit=false; //记录是否两次点击
    /**
     * Static, so it is readable without an instance; while true, a back press takes the screen out
     * of left-menu delete mode instead of navigating.
     */
    public static boolean isDeleting=false;
    private Frag_DayWeather4ZY frag_dayWeather4ZY;
    private Frag_7DayWeather frag_7DayWeather;
    //列表1和2的数据
    private List<String> list_sk;
    private List<String> list_qdl;
    private ListPopupWindow skListPopupWindow,qdlListPopupWindow,tfListPopupWindow;
    private ListPopupWindow[] listPopupWindows =new ListPopupWindow[2];
    private List<List<String>> lists=new ArrayList<>();
    private RecyclerAdapter<WarnSignsBean> warnSignsAdapter;
    private List<WarnSignsBean> warnSignsBeanList;
    /**
     * Filled by parseData and passed to the day fragment; it is only replaced when a response
     * carries a sktq section, so an older value survives a response without one.
     */
    public JCMainSktqBean sktqBean=null;
    /**
     * True when the latest response had at least one fhxx entry; parseData sends it to the day
     * fragment and uses it to show the iv_fh entry.
     */
    public boolean isFenghang=false;
    public String tfName="";
    /**
     * Formatted by parseData as "min~max℃" from the first tqyb entry, with "--" for a zero value.
     */
    public String todayTemp="";
    public List<TfMainBean> tfList=new ArrayList<>();
    public List<JCMainTqybBean> tqybBeanList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main4zh);
        // spf comes from BaseActivity. Both ids must be read before initView and getData, which
        // use zoneId for the area lookup and both ids as request parameters.
        zoneId = spf.getInt("zoneId", -1);
        userId = spf.getInt("userId", -1);
        //配置数据库
        helper = new DaoMaster.DevOpenHelper(this, "Area", null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        jcdxMainDao = daoSession.getJcdxMainDao();

        myTimer = new Timer();
        initView();
        getData();
        // Marks the observation button as the active chart group to match the default chart
        // requested on the next line.
        findViewById(R.id.bt_sk).setSelected(true);
        getSKT("实况","实况风力");
        ProjectUtil.judgeVersion(Act_Main4ZH.this);
        // The argument of 24*60*60*1000L is one day in milliseconds (86,400,000).
        new VersionCheck(this, ProjectUtil.URL_CHECKVER, getPackageName(),24*60*60*1000L,0).start();
        //极光推送相关
        if(!getSharedPreferences("nbqx",MODE_PRIVATE).getBoolean("aliasZh",false)) {
            setAlias(""+ userId);
        }
    }
    @Override
    protected void onResume(){
        super.onResume();
        Logger.i("onResume");
    }
    /**
     * Runs after each successful main response. Clearing the editor first wipes every key in
     * "sharedDB", so only the latest JSON is kept under "jsonStr".
     */
    public void saveCache(String json){
        SharedPreferences sharedPreferences= getSharedPreferences("sharedDB", Context.MODE_PRIVATE);
        //实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.putString("jsonStr",json);
        editor.commit();
    }
    /**
     * Fallback for a failed main request: it replays the last cached response through parseData,
     * and does nothing when no response has been cached yet.
     */
    private void readCache(){
        SharedPreferences sharedPreferences= getSharedPreferences("sharedDB", Context.MODE_PRIVATE);
        String json=sharedPreferences.getString("jsonStr", "");
        Log.i(TAG, "readCache: "+json);
        if(!TextUtils.isEmpty(json)){
            parseData(json);
        }
    }
    private void initView() {
        sr_main4zh= (MySwipeRefreshLayout) find(R.id.sr_main4zh);
        sr_main4zh.setColorSchemeResources(android.R.color.holo_blue_light);
        sr_main4zh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The one-second delay lets the spinner show. The refresh then reloads the home
                // data and resets the chart to the default wind observation, so the button
                // selection is reset to match.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                        bt_sk.setSelected(true);
                        bt_qdl.setSelected(false);
                        getSKT("实况","实况风力");
                        sr_main4zh.setRefreshing(false);
                    }
                }, 1000); // 1秒后结束刷新
            }
        });
        scrollView= (MyScrollView) find(R.id.scrollView);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
//        锁定右侧滑菜单
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.left_menu, new Frag_LeftMenu());
        fragmentTransaction.commit();
        public_iv_left = (Button) find(R.id.public_iv_left);
        public_iv_right = (Button) find(R.id.public_iv_right);
        public_iv_left.setOnClickListener(this);
        public_iv_right.setOnClickListener(this);
        //显示当前区域名称
        tv_location = (TextView) find(R.id.tv_location);
        areaDao = daoSession.getAreaDao();
        // initView needs at least one Area row for the stored zoneId, because get(0) throws on an
        // empty result, for example when zoneId is the default -1.
        List<Area> areas = areaDao
                .queryBuilder()
                .where(AreaDao.Properties.ZoneId.eq(zoneId))
                .list();
        tv_location.setText(areas.get(0).getZoneName());
        ll_jcdx = (LinearLayout) find(R.id.ll_jcdx);
        iv_unread = (ImageView) find(R.id.iv_unread);
        tv_content = (TextView) find(R.id.tv_content);
        ll_jcdx.setOnClickListener(this);

//设置实况和强对流的弹出list
        bt_sk= (Button) find(R.id.bt_sk);
        bt_qdl= (Button) find(R.id.bt_qdl);
        bt_sk.setOnClickListener(this);
        bt_qdl.setOnClickListener(this);
        buttons[0]=bt_sk;
        buttons[1]=bt_qdl;
        skListPopupWindow =new ListPopupWindow( this);
        qdlListPopupWindow=new ListPopupWindow(this);
        listPopupWindows [0]= skListPopupWindow;
        listPopupWindows [1]= qdlListPopupWindow;
        list_sk = Arrays.asList(getResources().getStringArray(R.array.zh_sk));
        list_qdl = Arrays.asList(getResources().getStringArray(R.array.zh_qdl));
        lists.add(list_sk);
        lists.add(list_qdl);
        // Each popup is anchored under its own button and gets a listener that holds that popup's
        // label list, so a pick writes its label on the matching button.
        for(int i = 0; i< listPopupWindows.length; i++){
            listPopupWindows[i].setAdapter(new ArrayAdapter<>(this, R.layout.item_only_text, lists.get(i)));
            listPopupWindows[i].setAnchorView(buttons[i]);
            listPopupWindows[i].setWidth(ListPopupWindow.WRAP_CONTENT);
            listPopupWindows[i].setHeight(ListPopupWindow.WRAP_CONTENT);
            listPopupWindows[i].setModal(true);
            listPopupWindows[i].setOnItemClickListener(new MyItemClickListener(listPopupWindows[i],lists.get(i),buttons[i]));
        }

        //预警信号横向recycleview
        rv_warn= (RecyclerView) find(R.id.rv_warn);
       LinearLayoutManager manager=new LinearLayoutManager(Act_Main4ZH.this,LinearLayoutManager.HORIZONTAL, false);
        rv_warn.setLayoutManager(manager);
        warnSignsBeanList=new ArrayList<>();
        // The adapter is built over warnSignsBeanList, which parseData clears and refills in
        // place; the click handler below also reads the same list by position.
        warnSignsAdapter=new RecyclerAdapter<WarnSignsBean>(this,R.layout.item_jcmain_warn,warnSignsBeanList) {
            @Override
            public void onBindData(RecyclerHolder holder, WarnSignsBean model, int position) {
                // The icon is drawn by BitmapUtil from the sign's type and warning level rather
                // than loaded from a URL.
                Bitmap bitmap=BitmapUtil.getWarnSignBitmap(model.getType(),model.getWarnLevel());
                ImageView iv_warnSign= (ImageView) holder.getView(R.id.iv_warnSign);
                iv_warnSign.setImageBitmap(bitmap);
            }
        };
        //预警信号的点击事件
        warnSignsAdapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(Act_Main4ZH.this,Act_WarnSignsDetail.class);
                // The bean picked at click time is passed on; WarnSignsBean goes as a
                // Serializable.
                intent.putExtra("WarnSignsBean",warnSignsBeanList.get(position));
                startActivity(intent);
            }
        });
        rv_warn.setAdapter(warnSignsAdapter);
//        实时提醒和封航入口
        iv_tx= (ImageView) find(R.id.iv_tx);
        iv_fh= (ImageView) find(R.id.iv_fh);
        iv_tx.setOnClickListener(this);
        iv_fh.setOnClickListener(this);
        //日周天气实况
        FragmentTransaction day_weekTransaction=getSupportFragmentManager().beginTransaction();
        frag_dayWeather4ZY =new Frag_DayWeather4ZY();
        frag_7DayWeather=new Frag_7DayWeather();
        // Both fragments are added to the same container once, and only shown or hidden
        // afterwards. This keeps each one's state, and lets parseData update the hidden one too.
        day_weekTransaction.add(R.id.fl_main_zh, frag_dayWeather4ZY);
        day_weekTransaction.add(R.id.fl_main_zh, frag_7DayWeather);
        day_weekTransaction.show(frag_dayWeather4ZY);
        day_weekTransaction.hide(frag_7DayWeather);
        day_weekTransaction.commit();
        rl_day= (RelativeLayout) find(R.id.rl_day);
        rl_week= (RelativeLayout) find(R.id.rl_week);
        rl_day.setSelected(true);
        rl_day.setOnClickListener(this);
        rl_week.setOnClickListener(this);
        iv_mainView= (PhotoView) find(R.id.iv_mainView);
        progressBar = (ProgressBar) find(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        iv_mainView.setOnScaleChangeListener(new PhotoViewAttacher.OnScaleChangeListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX,
                                      float focusY) {
//                当前大于1.1倍的时候表示需要可以上下左右滚动，禁掉SwipeRefreshLayout，否则会在上下移动的时候内容消失
                if(iv_mainView.getScale() >1.1) {
                    sr_main4zh.setPhotoViewZoomed(true);
                } else {
                    sr_main4zh.setPhotoViewZoomed(false);
                }
            }
        });
        //解决ScrollView和swipeRefreshLayout滑动冲突
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The flag is refreshed only on finger-up from the scroll position. Returning
                // false leaves the event to the ScrollView, so scrolling itself is unaffected.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(scrollView.getScrollY() == 0){
                        sr_main4zh.setScrollTop(false);
                    }else {
                        sr_main4zh.setScrollTop(true);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Sends one chart request whose reply is routed by action code. "实况" sends the element name
     * and is answered as ZDZDZX_ACTION with an image path. "强对流" sends picName and is answered as
     * QDLFX_ACTION with a JSON list. Any other type builds no request.
     */
    private void getSKT(String type, String name){
        // Clears the previous chart first, so an image from the other group is not left on screen
        // while the new one loads.
        iv_mainView.setImageResource(0);
        Map<String, String> params = new ArrayMap<>();
        JSONRequest jsonRequest = null;
        switch (type){
            case "实况":
                params.put("element", name);
                jsonRequest = new JSONRequest("http://api.weather.example:15813/NBQXService/app/jc/zdzjc/dzx", params,
                        new BaseCallBack(handler, BaseAPI.ZDZDZX_ACTION));
                break;
            case "强对流":
                params.put("picName", name);
                jsonRequest = new JSONRequest("http://api.weather.example:15813/NBQXService/app/zy/qdlfx",params,
                        new BaseCallBack(handler, BaseAPI.QDLFX_ACTION));
                break;
        }
        if (jsonRequest!=null) {
            NetWorkerUtils.addTask(this,jsonRequest);
        }
    }

    /**
     * One request fetches all home sections named in "models". The dialog shown here is dismissed
     * by the Handler when any message is handled.
     */
    private void getData(){
        // 封装参数：上下文，地址，参数，回调
        Map<String, String> params = new ArrayMap<>();
        params.put("zoneId",""+zoneId);
        params.put("models", "yjxh,tf,sktq,sktx,jcdx,tqyb,fhxx");
        params.put("userId", String.valueOf(userId));
        JSONRequest jsonRequest = new JSONRequest("http://api.weather.example:15813/NBQXService/app/common/main", params,
                new BaseCallBack(handler, BaseAPI.MAIN4ZH_ACTION));
        NetWorkerUtils.addTask(this,jsonRequest);
        showDialog();
    }
/**
 * Each section is applied in its own try block, so a malformed or missing section skips only its
 * own widgets. The fragments are updated near the end, after isFenghang, tfList and todayTemp have
 * been computed from the same response.
 */
private void parseData(String resultData){
    Gson gson = new Gson();
    ZHMainBean zhMainBean = gson.fromJson(resultData, ZHMainBean.class);
    try {
        if (zhMainBean.getJcdx() != null && zhMainBean.getJcdx().size() > 0) {
            // The first jcdx entry supplies the preview text shown in tv_content at the end of
            // this block.
            jcdxMain = zhMainBean.getJcdx().get(0);
            //插入或替换数据库
            for (int i = 0; i < zhMainBean.getJcdx().size(); i++) {
                List<JcdxMain> jcdx = jcdxMainDao
                        .queryBuilder()
                        .where(JcdxMainDao.Properties.Id.eq(zhMainBean.getJcdx().get(i).getId()))
                        .list();
                // A message already stored under the same id is written back from its stored copy,
                // so its read flag stays as it was; only ids not stored yet are inserted.
                if (jcdx != null && jcdx.size() > 0) {
                    jcdxMainDao.update(jcdx.get(0));
                } else {
                    jcdxMainDao.insertOrReplace(zhMainBean.getJcdx().get(i));
                }
            }
            //查一下数据库，展示最新
            List<JcdxMain> list = jcdxMainDao
                    .queryBuilder()
                    .list();
            // The unread dot is hidden only when every stored message is marked read; a null flag
            // counts as unread.
            boolean isRead = true;
            for (JcdxMain bean : list) {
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
            tv_content.setText(zhMainBean.getJcdx().get(0).getContent());
        }
    }catch (Exception e){}
    try {
        if (zhMainBean.getSktq() != null) {
            sktqBean = zhMainBean.getSktq();
        }
    }catch (Exception e){}
    try {
        //                            预警信号
        warnSignsBeanList.clear();
        List<WarnSignsBean> list = zhMainBean.getYjxh();
        if (list != null && list.size() > 0) {
            rv_warn.setVisibility(View.VISIBLE);
            warnSignsBeanList.addAll(list);
            warnSignsAdapter.notifyDataSetChanged();
        } else {
            rv_warn.setVisibility(View.INVISIBLE);
            warnSignsAdapter.notifyDataSetChanged();
        }
    }catch (Exception e){}
    try {
        if (zhMainBean.getFhxx() != null&&zhMainBean.getFhxx().size()>0) {
            isFenghang = true;
            iv_fh.setVisibility(View.VISIBLE);
        } else {
            isFenghang = false;
            iv_fh.setVisibility(View.INVISIBLE);
        }
    }catch (Exception e){}
    try {
        if (zhMainBean.getSktx() != null&&zhMainBean.getSktx().size()>0) {
            iv_tx.setVisibility(View.VISIBLE);
        } else{
            iv_tx.setVisibility(View.INVISIBLE);
        }
    }catch (Exception e){}
    try{
        // tfList and tqybBeanList are replaced only by a non-empty section, so an empty section
        // keeps the previous values that are passed to the fragments below.
        if(zhMainBean.getTf()!=null&&zhMainBean.getTf().size()>0){
            tfList=zhMainBean.getTf();
        }
    }catch (Exception e){}
    try{
        if(zhMainBean.getTqyb()!=null&&zhMainBean.getTqyb().size()>0){
            tqybBeanList=zhMainBean.getTqyb();
            // publishTime1 is parsed as epoch milliseconds, and getHours() gives the hour in the
            // device's local time zone.
            Date date=new Date(Long.parseLong(tqybBeanList.get(0).getPublishTime1()));
            // The hour test also covers 12:00 to 12:59. In this branch, a max of 26.5 is shown
            // unchanged, 26.3 is rounded to 26, and 0 becomes "--"; the min is shown as stored,
            // with 0 as "--".
            if(date.getHours()<=12){//十二点前发布：最高温除.5外取整
                String todayMinTemp;
                if(tqybBeanList.get(0).getMinTemp()==0){
                    todayMinTemp="--";
                }else {
                    todayMinTemp=""+tqybBeanList.get(0).getMinTemp();
                }
                String todayMaxTemp;
                // The test is on the text of the number, so any value whose text contains ".5" is
                // shown unchanged instead of rounded.
                if(String.valueOf(tqybBeanList.get(0).getMaxTemp()).contains(".5")){
                    todayMaxTemp=""+tqybBeanList.get(0).getMaxTemp();
                }else{
                    todayMaxTemp=""+ (tqybBeanList.get(0).getMaxTemp()==0 ? "--" : Math.round(tqybBeanList.get(0).getMaxTemp()));
                }
                todayTemp=todayMinTemp+"~"+ todayMaxTemp+"℃";
            }else {//十二点后发布
                String todayMinTemp;
                if(tqybBeanList.get(0).getMinTemp()==0){
                    todayMinTemp="--";
                }else {
                    todayMinTemp=""+tqybBeanList.get(0).getMinTemp();
                }
                String todayMaxTemp;
                if(tqybBeanList.get(0).getMaxTemp()==0){
                    todayMaxTemp="--";
                }else {
                    todayMaxTemp=""+tqybBeanList.get(0).getMaxTemp();
                }
                todayTemp=todayMinTemp+"~"+ todayMaxTemp+"℃";
            }
        }
    }catch (Exception e){}
    try {
        if (sktqBean != null) {
            // The day fragment needs sktq data; without it, the fragment keeps what it last showed
            // even if the other values here changed.
            frag_dayWeather4ZY.updateUI(sktqBean,isFenghang,tfList,todayTemp);
        }
        if(tqybBeanList!=null&&tqybBeanList.size()>0) {
            frag_7DayWeather.updateUI(tqybBeanList);
        }
    }catch (Exception e){}
    try {
        if(zhMainBean.getSktx()!=null&&zhMainBean.getSktx().size()>0){
            iv_tx.setVisibility(View.VISIBLE);
        }else{
            iv_tx.setVisibility(View.INVISIBLE);
        }
    }catch (Exception e){}
}

    //控制天气实况和强对流的显示问题
    @Override
    public void onClick(View v) {
        // A transaction is started on every click but committed only by the two tab cases.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Intent intent = null;
        switch (v.getId()) {
//            左上角菜单按钮
            case R.id.public_iv_left://点击侧边栏出现
                // Unlocking after opening lets the user swipe the drawer closed.
                drawerLayout.openDrawer(Gravity.LEFT);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.LEFT);
                break;
//            右上角设置
            case R.id.public_iv_right:
                intent = new Intent(this, Act_Set.class);
                break;
           //            气象短信
            case R.id.ll_jcdx:
                // Opening the message list counts as reading every stored message, so each row
                // gets its read flag set and is saved before the dot is hidden.
                intent = new Intent(this, Act_Qxdx.class);
//                是否已读置为true
                List<JcdxMain> jcdxMainList = jcdxMainDao
                        .queryBuilder()
                        .list();
                for (JcdxMain jcdxMain : jcdxMainList) {
                    jcdxMain.setIsRead(true);
                    jcdxMainDao.insertOrReplace(jcdxMain);
                }
                iv_unread.setVisibility(View.GONE);
                break;
            //弹出实况列表
            case R.id.bt_sk:
                // Opening one group's popup marks it active and resets the other button to its
                // group label, because the chart shown will belong to this group once an item is
                // picked.
                skListPopupWindow.show();
                bt_sk.setSelected(true);
                bt_qdl.setSelected(false);
                bt_qdl.setText("强对流");
                break;
            case R.id.bt_qdl:
                qdlListPopupWindow.show();
                bt_qdl.setSelected(true);
                bt_sk.setSelected(false);
                bt_sk.setText("实况");
                break;
//            实时提醒
            case R.id.iv_tx:
                intent = new Intent(this, Act_IntantRemind.class);
                break;
            case R.id.iv_fh:
                intent = new Intent(this, Act_ControlInfo.class);
                break;
//                周天气实况
            case R.id.rl_week:
                // Only one of the two fragments added in initView is visible at a time, and the
                // selected tab background follows it.
                rl_day.setSelected(false);
                rl_week.setSelected(true);
                if (frag_7DayWeather == null) {
                    frag_7DayWeather = new Frag_7DayWeather();
                }
                fragmentTransaction.show(frag_7DayWeather);
                fragmentTransaction.hide(frag_dayWeather4ZY);
                fragmentTransaction.commit();
                break;
//                日天气实况
            case R.id.rl_day:
                rl_day.setSelected(true);
                rl_week.setSelected(false);
                if (frag_dayWeather4ZY == null) {
                    frag_dayWeather4ZY = new Frag_DayWeather4ZY();
                }
                fragmentTransaction.show(frag_dayWeather4ZY);
                fragmentTransaction.hide(frag_7DayWeather);
                fragmentTransaction.commit();
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    //重写了该类的onBackPressed()方法,2s内连续两次按下backkey,采取关闭当前应用
    public void onBackPressed() {
        // Delete mode is left by clearing the flag on every item in Frag_LeftMenu's list, saving
        // each one, and redrawing the menu; the activity stays open.
        if(isDeleting){
            for(int i = 0; i< Frag_LeftMenu.itemList.size(); i++){
                Menu menu = Frag_LeftMenu.itemList.get(i);
                menu.setIsdeleting(false);
                Frag_LeftMenu.menuDao.insertOrReplace(menu);
            }
            isDeleting=false;
            Frag_LeftMenu.mAdapter.notifyDataSetChanged();
        }else if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            if (!isExit) {
                isExit = true;
                ProjectUtil.showToast("再按一次退出程序");
                // The task runs on the Timer's thread after two seconds and re-arms the
                // first-press state.
                task = new TimerTask() {
                    @Override
                    public void run() {
                        isExit = false;
                        task.cancel();
                    }
                };
                myTimer.schedule(task, 2000);//延迟2s
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * An empty id or "0" is rejected with a toast. Otherwise the call goes through the Handler
     * with an "alias_" prefix, for example userId 42 is registered as "alias_42".
     */
    private void setAlias(String aliasName) {
        if (TextUtils.isEmpty(aliasName) || TextUtils.equals(aliasName, "0")) {
            Toast.makeText(this, "别名为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // 调用JPush API设置Alias
        handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, "alias_" + aliasName));
    }

    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i(TAG, logs+alias);
                    getSharedPreferences("nbqx",MODE_PRIVATE).edit().putBoolean("aliasZh",true).apply();
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(TAG, logs);
                    // alias 已带 "alias_" 前缀，原样重试
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }
    };
    /**
     * Every network callback and alias request lands here; msg.what selects the request and
     * msg.arg1 its outcome. dismissDialog runs after the switch, closing the dialog that getData
     * shows.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //获取主页面数据
                case BaseAPI.MAIN4ZH_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_SUCCESS:
                            // The cache is written only after a successful response, so readCache
                            // always replays the last successful reply.
                            parseData(msg.obj.toString());
                            saveCache(msg.obj.toString());
                            break;
                        case BaseNetWork.NETWORK_ERROR:
                        case BaseNetWork.NETWORK_FAIL:
                            ProjectUtil.showToast(msg.obj.toString());
                            readCache();
                            break;
                    }
                    break;
                case BaseAPI.QDLFX_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_SUCCESS:
                            //                           展示强对流内容
                            Gson gson = new Gson();
                            // The reply is a JSON array, and only its first entry's picture is
                            // shown; an empty or null list leaves the cleared chart as it is.
                            List<ConvectiveBean> data = gson.fromJson((String) msg.obj, new TypeToken<List<ConvectiveBean>>(){}.getType());
                            if(data==null||data.size()==0){
                                return;
                            }
                            progressBar.setVisibility(View.VISIBLE);
                            // Backslashes in picPath are turned into forward slashes before it is
                            // appended to the service root, so "pic\qdl\1.png" becomes
                            // "pic/qdl/1.png". Both listener methods return false, so Glide still
                            // sets the image or the nodata error drawable itself.
                            Glide.with(Act_Main4ZH.this).load("http://api.weather.example:15813/NBQXService/" + data.get(0).getPicPath().replaceAll("\\\\", "/")).listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    progressBar.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    progressBar.setVisibility(View.GONE);
                                    return false;
                                }
                            }).error(R.mipmap.nodata).fitCenter().into(iv_mainView);
                            break;
                        case BaseNetWork.NETWORK_FAIL:
                        case BaseNetWork.NETWORK_ERROR:
                            progressBar.setVisibility(View.GONE);
                            iv_mainView.setImageDrawable(getResources().getDrawable(R.mipmap.nodata));
                            break;
                    }
                    break;
                case BaseAPI.ZDZDZX_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_SUCCESS:
                            // For the observation chart the response body is the image path
                            // itself, appended directly to the service root.
                            String resultData = msg.obj.toString();
                            //                           展示实况图片
                            progressBar.setVisibility(View.VISIBLE);
                            Picasso.with(Act_Main4ZH.this).load("http://api.weather.example:15813/NBQXService/" +  resultData).into(iv_mainView, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError() {
                                    progressBar.setVisibility(View.GONE);
                                }
                            });
                            break;
                        case BaseNetWork.NETWORK_ERROR:
                            progressBar.setVisibility(View.GONE);
                            iv_mainView.setImageDrawable(getResources().getDrawable(R.mipmap.nodata));
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                        case BaseNetWork.NETWORK_FAIL:
                            progressBar.setVisibility(View.GONE);
                            iv_mainView.setImageDrawable(getResources().getDrawable(R.mipmap.nodata));
                            ProjectUtil.showToast(msg.obj.toString());
                            break;
                    }
                    break;
                case MSG_SET_ALIAS:
                    Log.d(TAG, "Set alias in handler.");
                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAliasAndTags(getApplicationContext(),
                            (String) msg.obj,
                            null,
                            mAliasCallback);
                    break;
                }
            dismissDialog();
        }
    };

    /**
     * Shared by both popups. It puts the picked label on the popup's button and turns that label
     * into the request type and name for getSKT.
     */
    class MyItemClickListener implements AdapterView.OnItemClickListener {
        private ListPopupWindow listPopupWindow;
        private List<String> data;
        private Button button;
        public MyItemClickListener(ListPopupWindow listPopupWindow, List<String> data, Button button) {
            this.listPopupWindow = listPopupWindow;
            this.data = data;
            this.button = button;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String label=data.get(position);
            button.setText(label);
            listPopupWindow.dismiss();
            String name=null;
            String type=null;
            // The labels come from the zh_sk and zh_qdl string arrays. Each is mapped to a group
            // and a server element name, and the names can differ from the labels, for example
            // "温度" requests "实况气温" and "基本反射率0.5" requests "基本反射率 0.5" with a space.
            switch(data.get(position)){
                case "温度":
                    type = "实况";
                    name="实况气温";
                    break;
                case "降水":
                    type = "实况";
                    name="实况雨量";
                    break;
                case "风":
                    type = "实况";
                    name="实况风力";
                    break;
                case "能见度":
                    type = "实况";
                    name="实况能见度";
                    break;
                case "QPF":
                    type = "强对流";
                    name="QPF";
                    break;
                case "组合反射率":
                    type = "强对流";
                    name="组合反射率";
                    break;
                case "基本反射率0.5":
                    type = "强对流";
                    name="基本反射率 0.5";
                    break;
                case "水平风反演":
                    type = "强对流";
                    name="水平风反演";
                    break;
            }
            if(!"".equals(name)&&!"".equals(type)) {
                getSKT(type, name);
            }
        }
    }
}
