/*
 * Shows one swipeable weather page for each city stored in the local Citytq table, with a row of
 * dots and the current city's name above the pages. onCreate writes a default row with id 0 and
 * starts a location request. The location listener either sends the coordinates to a city lookup,
 * whose answer the handler writes into that id 0 row, or shows a toast. After any handled outcome,
 * initViewPager rebuilds the pages from the table. The static isFirstIn flag decides whether
 * onResume also rebuilds them, and the title button and the city name open the search and city
 * manager screens, which change the same table.
 */
package com.bridanix.nbqx.Activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.greendao.Citytq;
import com.example.greendao.CitytqDao;
import com.example.greendao.DaoMaster;
import com.example.greendao.DaoSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Adapters.CityWeatherPagerAdapter;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.SearchCityBean;
import com.bridanix.nbqx.Fragment.Frag_CityWeather;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Act_CityWeather extends BaseActivity implements View.OnClickListener , ViewPager.OnPageChangeListener{

    private ViewPager viewPager ;
    private List<Fragment> fragments ;
    private LinearLayout viewGroup;
    private ImageView[] dotImageViews;
    private TextView cityName;
    private String[] name;
    private int currentIndex;
    /**
     * This flag is static, so it outlives any one instance. Once any instance has stopped, every
     * later resume, including the first resume of a new instance, rebuilds the pager at once
     * instead of waiting for the location answer.
     */
    private static boolean isFirstIn = true;


    public LocationClient mLocationClient = null;
    /**
     * The listener is created with the field so the same object is registered in initLocation and
     * unregistered in onDestroy.
     */
    public BDLocationListener myListener = new MyLocationListener();
    public static final int REQUEST = 1010;

    private SQLiteDatabase db;
    private DaoMaster.DevOpenHelper devOpenHelper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private CitytqDao citytqDao;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_city_weather);
        // This opens the same database name as the city manager screen, so deletions made there
        // show up here when the table is read again.
        devOpenHelper = new DaoMaster.DevOpenHelper(this,"Citytq",null);
        db = devOpenHelper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        citytqDao = daoSession.getCitytqDao();
        // The id 0 row is inserted or replaced with fixed values on every creation. The handler's
        // query for id 0 then finds a row, and the pager still has this city when location or
        // lookup fails.
        Citytq citytq = new Citytq(0l,1927,"鄞州","58562");
        citytqDao.insertOrReplace(citytq);
        initLocation();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first entry the pager is built only once the location or its lookup answers, whatever
        // the outcome; later resumes rebuild it so cities added or deleted in other screens appear.
        if (!isFirstIn)
            initViewPager();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isFirstIn = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.unRegisterLocationListener(myListener);    //注销掉监听
    }

    private void initLocation() {
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener( myListener );    //注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系

        int span=0;
        option.setScanSpan(span);//设置发起定位请求的间隔

        option.setIsNeedAddress(true);//设置需要地址信息

        option.setOpenGps(true);//设置使用gps

        option.setLocationNotify(true);//设置是否当GPS有效时输出GPS结果

        option.setIsNeedLocationDescribe(true);//设置需要位置语义化结果

        option.setIsNeedLocationPoiList(true);//设置需要POI结果

        option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位进程

        option.SetIgnoreCacheException(false);//设置是否收集CRASH信息

        option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果

        mLocationClient.setLocOption(option);
        mLocationClient.start();    //开始定位
    }

    private void initView() {
        viewPager = (ViewPager) find(R.id.viewPager);
        initTitle("城市天气");
        Button rightButton = (Button) find(R.id.rightButton);
        rightButton.setBackgroundResource(R.mipmap.search_city);
        rightButton.setOnClickListener(this);
        cityName = (TextView) find(R.id.cityName);
        cityName.setOnClickListener(this);
        viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
    }

    private void initViewPager() {
        // The old dots are removed first because this method runs again after each outcome and on
        // later resumes; without this, dots would pile up in viewGroup.
        viewGroup.removeAllViews();
        fragments = new ArrayList<>();
        // The query has no ordering. name, dotImageViews and fragments are all filled from this
        // one list, so the same index means the same city in all three and on the pager.
        List<Citytq> list = citytqDao.queryBuilder().list();

        dotImageViews = new ImageView[list.size()];
        name = new String[list.size()];
        for (int i = 0 ; i < list.size() ; i++){
            ImageView imageView = new ImageView(this);
            // Each dot's width and height come from ProjectUtil.px2dip applied to 50, and each dot
            // gets a 5-pixel margin on every side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ProjectUtil.px2dip(this,50),
                    ProjectUtil.px2dip(this,50));

            lp.setMargins(5, 5, 5, 5);
            imageView.setLayoutParams(lp);
            dotImageViews[i] = imageView;
            if (i == 0)
                dotImageViews[i].setBackgroundResource(R.mipmap.banner_round);
            else
                dotImageViews[i].setBackgroundResource(R.mipmap.banner_round_1);
            viewGroup.addView(dotImageViews[i]);
            name[i] = list.get(i).getCityName();
        }


        for (int i = 0 ; i < list.size() ; i++){
            Frag_CityWeather frag_cityWeather = new Frag_CityWeather();
            // The city id is passed as text together with the station number, before the fragment
            // is handed to the pager adapter.
            frag_cityWeather.setCityId(list.get(i).getCityId().toString(),list.get(i).getStationNo());
            fragments.add(frag_cityWeather);
        }
        viewPager.setAdapter(new CityWeatherPagerAdapter(getSupportFragmentManager(),fragments));
        // The pager opens on the last city. With 3 rows, currentIndex is 2, so name[2] is shown
        // and page 2 is selected.
        currentIndex = list.size()-1;
        cityName.setText(name[currentIndex]);
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.rightButton:
                Intent intent = new Intent(this,Act_SearchCity.class);
                startActivity(intent);
                break;
            case R.id.cityName:
                Intent cityManagerIntent = new Intent(this,Act_CityManager.class);
                startActivity(cityManagerIntent);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // name and dotImageViews come from the latest initViewPager, so position indexes the same
        // list the pages were built from.
        cityName.setText(name[position]);
        for (int i = 0; i < dotImageViews.length; i++) {
            // The selected dot gets banner_round and every other dot gets banner_round_1, so
            // exactly one dot is highlighted after each selection.
            dotImageViews[position]
                    .setBackgroundResource(R.mipmap.banner_round);//选中
            if (position != i) {
                dotImageViews[i]
                        .setBackgroundResource(R.mipmap.banner_round_1);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class MyLocationListener implements BDLocationListener{
        /**
         * Location types other than the three handled below do nothing. On first entry, the pager
         * is then not built until a later onResume.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only GPS and network fixes start the city lookup; the other handled results show a
            // toast and the stored cities.
            if (location.getLocType() == BDLocation.TypeGpsLocation ||
                    location.getLocType() == BDLocation.TypeNetWorkLocation){
                double latitude = location.getLatitude();    //获取纬度信息
                double longitude = location.getLongitude();    //获取经度信息
                String district = location.getDistrict();

                Logger.e("latitude,longitude",latitude + "," + longitude);
                // Longitude, latitude and district are sent as string parameters. The reply
                // reaches handler under BaseAPI.CID_ACTION.
                Map<String,String> params = new ArrayMap<>();
                params.put("longitude",longitude+"");
                params.put("latitude",latitude+"");
                params.put("district",district);
                JSONRequest jsonRequest = new JSONRequest("http://api.weather.example:15813/NBQXService/app/jc/cstq/jwdss", params, new BaseCallBack(handler, BaseAPI.CID_ACTION));
                NetWorkerUtils.addTask(getApplicationContext(),jsonRequest);
                // The dialog shown here is closed by handler when any message arrives.
                showDialog();
            }
            else if (location.getLocType() == BDLocation.TypeNetWorkException){
                ProjectUtil.showToast("网络异常");
                initViewPager();
            }
            else if (location.getLocType() == BDLocation.TypeCriteriaException){
                ProjectUtil.showToast("定位失败，请稍后重试");
                initViewPager();
            }
        }
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so its messages
     * run there and may update views.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The dialog is closed for every message, including messages that are not CID_ACTION.
            dismissDialog() ;
            switch (msg.what)
            {
                case BaseAPI.CID_ACTION:
                    Logger.i(TAG, (String) msg.obj);
                    switch (msg.arg1)
                    {
                        case BaseNetWork.NETWORK_FAIL:
                            ProjectUtil.showToast(msg.obj.toString()) ;
                            initViewPager();
                            break ;
                        case BaseNetWork.NETWORK_ERROR:
                            ProjectUtil.showToast(msg.obj.toString()) ;
                            initViewPager();
                            break ;
                        case BaseNetWork.NETWORK_SUCCESS:
                            String resultData = msg.obj.toString();
                            Gson gson = new Gson();
                            // The reply is parsed as a list of SearchCityBean; only the first
                            // entry is used below.
                            List<SearchCityBean> list =  gson.fromJson(resultData, new TypeToken<ArrayList<SearchCityBean>>(){}.getType());
                            if (list == null || list.size() == 0){
                                ProjectUtil.showToast("无法找到相关城市");
                                initViewPager();
                                return;
                            }
                            // the entry with id 0 holds the located city
                            Citytq citytq = citytqDao.queryBuilder().where(CitytqDao.Properties.Id.eq("0")).list().get(0);
                            // The first match's id, name and station are copied into the id 0 row.
                            // insertOrReplace keeps key 0, so the row is overwritten rather than a
                            // new row being added.
                            citytq.setCityId(Integer.parseInt(list.get(0).getId()));
                            citytq.setCityName(list.get(0).getCityName());
                            citytq.setStationNo(list.get(0).getStationNo());
                            citytqDao.insertOrReplace(citytq);
                            // Rebuilds the pages so the located city's page uses the new id, name
                            // and station.
                            initViewPager();
                            // Logs the row count after the update.
                            Logger.e("handle",citytqDao.queryBuilder().count()+"");
                            break ;
                    }
                    break;
            }
        }
    };
}
