/*
 * Drives the automatic-station monitoring screen, which swaps a map, a list and an isoline
 * fragment in fl_station and offers six weather elements, each with a popup list of sub-elements.
 * The arrays buttons, listPopupWindows, lists and imageViews are parallel, indexed 0 rain, 1 wind,
 * 2 temperature, 3 visibility, 4 humidity and 5 snow depth, and onClick hard-codes those indexes.
 * Picking a popup row stores the label in curElement and tv_type, then calls getData on whichever
 * fragment is visible. The snow-depth button is shown only from November to March.
 */
package com.bridanix.nbqx.Activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Fragment.Frag_StationIsoline;
import com.bridanix.nbqx.Fragment.Frag_StationList;
import com.bridanix.nbqx.Fragment.Frag_StationMap;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Act_Station extends BaseActivity implements View.OnClickListener
{
    /**
     * Static, so it holds one value shared across all instances and is readable without a
     * reference to the activity; it starts as the rain label set in initView and changes on each
     * popup pick.
     */
    public static String curElement;
    private Button btn_bottom_bar1, btn_bottom_bar2, btn_bottom_bar3;
    /**
     * Each array holds six entries whose positions follow the element order filled in initView.
     */
    private ImageView[] imageViews = new ImageView[6];
    private Button[] buttons = new Button[6];
    private ListPopupWindow[] listPopupWindows = new ListPopupWindow[6];
    private RelativeLayout rl_title;
    private TextView tv_type;
    private ImageView tab_bar1, tab_bar2, tab_bar3, tab_bar4,
            tab_bar5, tab_bar6;
    private Button bt_temperature, bt_rain, bt_wind, bt_visibility,
            bt_humidity, bt_snowDepth;
    private ListPopupWindow listpop_tem, listpop_rain, listpop_wind,
            listpop_vis, listpop_hum, listpop_snow;
    private Frag_StationMap frag_stationMap;
    private Frag_StationList frag_stationList;
    private Frag_StationIsoline frag_stationIsoline;
    private List<String> list_tem, list_rain, list_wind, list_vis,
            list_hum, list_snow;
    /**
     * The order of additions must match buttons and listPopupWindows, because the setup loop pairs
     * lists.get(i) with buttons[i].
     */
    private List<List<String>> lists = new ArrayList<List<String>>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_station);
		initView();
    }
    public void initView()
    {
        initTitle("自动站监测");
        rl_title = (RelativeLayout)find(R.id.rl_title);
        // Only value 3 recolours the title bar; every other value keeps the layout's own
        // background.
        switch (BuildConfig.version)
        {
            case 1:
                break;
            case 2:
                break;
            case 3:
                rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
                break;
            default:
                break;
        }

        btn_bottom_bar1 = (Button) findViewById(R.id.btn_bottom_bar1);
        btn_bottom_bar2 = (Button) findViewById(R.id.btn_bottom_bar2);
        btn_bottom_bar3 = (Button) findViewById(R.id.btn_bottom_bar3);
        btn_bottom_bar1.setText("地图");
        btn_bottom_bar2.setText("列表");
        btn_bottom_bar3.setText("等值线图");
        btn_bottom_bar1.setOnClickListener(this);
        btn_bottom_bar2.setOnClickListener(this);
        btn_bottom_bar3.setOnClickListener(this);

        tv_type = (TextView) find(R.id.tv_type);
        bt_temperature = (Button) find(R.id.bt_temperature);
        bt_rain = (Button) find(R.id.bt_rain);
        bt_wind = (Button) find(R.id.bt_wind);
        bt_visibility = (Button) find(R.id.bt_visibility);
        bt_humidity = (Button) find(R.id.bt_humidity);
        bt_snowDepth = (Button) find(R.id.bt_snowDepth);
        // This order fixes each element's index, for example buttons[2] is temperature, and
        // onClick selects buttons and indicators by these numbers.
        buttons[0] = bt_rain;
        buttons[1] = bt_wind;
        buttons[2] = bt_temperature;
        buttons[3] = bt_visibility;
        buttons[4] = bt_humidity;
        buttons[5] = bt_snowDepth;
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setOnClickListener(this);
        }
        listpop_tem = new ListPopupWindow(this);
        listpop_rain = new ListPopupWindow(this);
        listpop_wind = new ListPopupWindow(this);
        listpop_vis = new ListPopupWindow(this);
        listpop_hum = new ListPopupWindow(this);
        listpop_snow = new ListPopupWindow(this);
        listPopupWindows[0] = listpop_rain;
        listPopupWindows[1] = listpop_wind;
        listPopupWindows[2] = listpop_tem;
        listPopupWindows[3] = listpop_vis;
        listPopupWindows[4] = listpop_hum;
        listPopupWindows[5] = listpop_snow;

        // Each list comes from a string-array resource through Arrays.asList, which gives a
        // fixed-size list backed by that array.
        list_tem = Arrays.asList(getResources().getStringArray(R.array.temperature));
        list_rain = Arrays.asList(getResources().getStringArray(R.array.rain));
        list_wind = Arrays.asList(getResources().getStringArray(R.array.wind));
        list_vis = Arrays.asList(getResources().getStringArray(R.array.visibility));
        list_hum = Arrays.asList(getResources().getStringArray(R.array.humidity));
        list_snow = Arrays.asList(getResources().getStringArray(R.array.snowDepth));
        lists.add(list_rain);
        lists.add(list_wind);
        lists.add(list_tem);
        lists.add(list_vis);
        lists.add(list_hum);
        lists.add(list_snow);

        // Binds popup i to button i: it anchors below that button, sizes to its content, and as a
        // modal popup it takes outside touches and dismisses itself. Each listener gets its own
        // popup, list and button, so a pick relabels only the button that opened it.
        for (int i = 0; i < 6; i++)
        {
            listPopupWindows[i].setAdapter(new ArrayAdapter<String>(this, R.layout.item_only_text,
                    lists.get(i)));
            listPopupWindows[i].setAnchorView(buttons[i]);
            listPopupWindows[i].setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
            listPopupWindows[i].setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
            listPopupWindows[i].setModal(true);
           listPopupWindows[i].setOnItemClickListener(new MyItemClickListener(listPopupWindows[i],lists.get(i),buttons[i]));

        }

        // The map is shown first; the list and isoline fragments are built here as well, so
        // onClick usually reuses them rather than creating new ones.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = fragmentManager.beginTransaction();
        frag_stationMap = new Frag_StationMap();
        frag_stationList = new Frag_StationList();
        frag_stationIsoline = new Frag_StationIsoline();
        fragmentTransaction.replace(R.id.fl_station, frag_stationMap);
        fragmentTransaction.commit();
        tab_bar1 = (ImageView)findViewById(R.id.tab_bar1);
        tab_bar2 = (ImageView)findViewById(R.id.tab_bar2);
        tab_bar3 = (ImageView)findViewById(R.id.tab_bar3);
        tab_bar4 = (ImageView)findViewById(R.id.tab_bar4);
        tab_bar5 = (ImageView)findViewById(R.id.tab_bar5);
        tab_bar6 = (ImageView)findViewById(R.id.tab_bar6);
        imageViews[0] = tab_bar1;
        imageViews[1] = tab_bar2;
        imageViews[2] = tab_bar3;
        imageViews[3] = tab_bar4;
        imageViews[4] = tab_bar5;
        imageViews[5] = tab_bar6;
        // Hides all six indicators, then shows index 0 (rain), matching the initial 近1h雨量 label
        // and curElement below.
        for(int i=0;i<imageViews.length;i++){
            imageViews[i].setVisibility(View.INVISIBLE);
        }
        imageViews[0].setVisibility(View.VISIBLE);
        tv_type = (TextView) find(R.id.tv_type);
        tv_type.setText("近1h雨量");

        curElement = "近1h雨量";
        /**
         * 根据月份判断是否有相对积雪深度
         */
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        // "MM" gives a zero-padded month in the default time zone, so December yields "12" and
        // shows the button, while April yields "04" and GONE removes it from the layout.
        String date = sdf.format(new Date());
        if(TextUtils.equals(date, "11")||TextUtils.equals(date, "12")||TextUtils.equals(date, "01")||TextUtils.equals(date, "02")||TextUtils.equals(date,"03")){
            bt_snowDepth.setVisibility(View.VISIBLE);
        }else{
            bt_snowDepth.setVisibility(View.GONE);
        }

    }

    /**
     * The three bottom buttons swap the fragment in fl_station with replace, so only one of them
     * sits in the container. Each element button opens its popup, clears every selection and
     * indicator, marks its own index, and resets all six labels. A sub-element label written
     * earlier by a popup pick is therefore overwritten, leaving at most one button showing a
     * sub-element at a time.
     */
    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction;
        switch (v.getId()){
            case R.id.btn_bottom_bar1:
                fragmentTransaction = fragmentManager.beginTransaction();
                // The null check recreates the fragment only if the field was cleared; normally
                // the instance from initView is reused.
                if (frag_stationMap == null) {
                    frag_stationMap = new Frag_StationMap();
                }
                fragmentTransaction.replace(R.id.fl_station,
                        frag_stationMap).commit();

                break;
            case R.id.btn_bottom_bar2:
                fragmentTransaction = fragmentManager.beginTransaction();
                if (frag_stationList == null) {
                    frag_stationList = new Frag_StationList();
                }
                fragmentTransaction.replace(R.id.fl_station,
                        frag_stationList).commit();
                break;
            case R.id.btn_bottom_bar3:
                fragmentTransaction = fragmentManager.beginTransaction();
                if (frag_stationIsoline == null) {
                    frag_stationIsoline = new Frag_StationIsoline();
                }
                fragmentTransaction.replace(R.id.fl_station,
                        frag_stationIsoline).commit();
                break;
            case R.id.bt_rain:
                listpop_rain.show();
                for(int j=0;j<imageViews.length;j++){
                    imageViews[j].setVisibility(View.INVISIBLE);
                    buttons[j].setSelected(false);
                }
                // Index 0 matches bt_rain because buttons and imageViews follow the initView
                // order.
                buttons[0].setSelected(true);
                imageViews[0].setVisibility(View.VISIBLE);
                bt_temperature.setText("气温");
                bt_rain.setText("降水");
                bt_wind.setText("风力");
                bt_visibility.setText("能见度");
                bt_humidity.setText("相对湿度");
                bt_snowDepth.setText("相对积雪深度");
                break;
            case R.id.bt_wind:
                listpop_wind.show();
                for(int j=0;j<imageViews.length;j++){
                    imageViews[j].setVisibility(View.INVISIBLE);
                    buttons[j].setSelected(false);
                }
                buttons[1].setSelected(true);
                imageViews[1].setVisibility(View.VISIBLE);
                bt_temperature.setText("气温");
                bt_rain.setText("降水");
                bt_wind.setText("风力");
                bt_visibility.setText("能见度");
                bt_humidity.setText("相对湿度");
                bt_snowDepth.setText("相对积雪深度");
                break;
            case R.id.bt_temperature:
                listpop_tem.show();
                bt_temperature.setSelected(true);
                for(int j=0;j<imageViews.length;j++){
                    imageViews[j].setVisibility(View.INVISIBLE);
                    buttons[j].setSelected(false);
                }
                // Selection is cleared for all buttons in the loop just above, so this is the call
                // that leaves temperature selected.
                buttons[2].setSelected(true);
                imageViews[2].setVisibility(View.VISIBLE);
                bt_temperature.setText("气温");
                bt_rain.setText("降水");
                bt_wind.setText("风力");
                bt_visibility.setText("能见度");
                bt_humidity.setText("相对湿度");
                bt_snowDepth.setText("相对积雪深度");
                break;
            case R.id.bt_visibility:
                listpop_vis.show();
                for(int j=0;j<imageViews.length;j++){
                    imageViews[j].setVisibility(View.INVISIBLE);
                    buttons[j].setSelected(false);
                }
                buttons[3].setSelected(true);
                imageViews[3].setVisibility(View.VISIBLE);
                bt_temperature.setText("气温");
                bt_rain.setText("降水");
                bt_wind.setText("风力");
                bt_visibility.setText("能见度");
                bt_humidity.setText("相对湿度");
                bt_snowDepth.setText("相对积雪深度");
                break;
            case R.id.bt_humidity:
                listpop_hum.show();
                for(int j=0;j<imageViews.length;j++){
                    imageViews[j].setVisibility(View.INVISIBLE);
                    buttons[j].setSelected(false);
                }
                buttons[4].setSelected(true);
                imageViews[4].setVisibility(View.VISIBLE);
                bt_temperature.setText("气温");
                bt_rain.setText("降水");
                bt_wind.setText("风力");
                bt_visibility.setText("能见度");
                bt_humidity.setText("相对湿度");
                bt_snowDepth.setText("相对积雪深度");
                break;
            case R.id.bt_snowDepth:
                listpop_snow.show();
                for(int j=0;j<imageViews.length;j++){
                    imageViews[j].setVisibility(View.INVISIBLE);
                    buttons[j].setSelected(false);
                }
                buttons[5].setSelected(true);
                imageViews[5].setVisibility(View.VISIBLE);
                bt_temperature.setText("气温");
                bt_rain.setText("降水");
                bt_wind.setText("风力");
                bt_visibility.setText("能见度");
                bt_humidity.setText("相对湿度");
                bt_snowDepth.setText("相对积雪深度");
                break;
        }
    }
    /**
     * Non-static inner class, so it can write the activity's tv_type and curElement and reach its
     * three fragments.
     */
    class MyItemClickListener implements AdapterView.OnItemClickListener{

        private ListPopupWindow listPopupWindow;
        private List<String> data;
        private Button button;
        public MyItemClickListener(ListPopupWindow listPopupWindow,List<String> data,
                                   Button button){
            this.listPopupWindow = listPopupWindow;
            this.data = data;
            this.button = button;
        }
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // position indexes the same list the adapter displays, so label is the exact text of
            // the tapped row.
            String label = data.get(position);
            button.setText(label);
            listPopupWindow.dismiss();
            Logger.e(label);
            tv_type.setText(label);
            // curElement is set before any getData call, so code run inside those calls sees the
            // new label.
            curElement = label;
            // Only fragments that report isVisible() reload; since replace keeps one fragment in
            // the container, usually a single getData runs.
            if (frag_stationList != null&&frag_stationList.isVisible()){
                frag_stationList.getData();
            }
            if (frag_stationMap != null&&frag_stationMap.isVisible())
                frag_stationMap.getData();
            if (frag_stationIsoline != null&&frag_stationIsoline.isVisible()){
                frag_stationIsoline.getData();
            }
        }
    }
}
