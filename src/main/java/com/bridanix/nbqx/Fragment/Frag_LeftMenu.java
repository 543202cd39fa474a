/*
 * Shows a three-column grid of menu modules read from a local greenDAO database named "Menu", and
 * opens the activity that matches the label of a tapped cell. onCreateView opens the database,
 * sets the header for the build version and sets up the grid. onResume calls initView every time,
 * which queries the visible rows again, builds a new adapter and attaches click, long-press and
 * drag handlers. itemList, mAdapter and menuDao are static, so every instance shares them and they
 * can be reached from outside the class. menuDao is only assigned in onCreateView, so initView and
 * its handlers depend on that having run first.
 */
package com.bridanix.nbqx.Fragment;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.greendao.DaoMaster;
import com.example.greendao.DaoSession;
import com.example.greendao.Menu;
import com.example.greendao.MenuDao;
import com.bridanix.nbqx.Activity.Act_CityWeather;
import com.bridanix.nbqx.Activity.Act_ControlInfo;
import com.bridanix.nbqx.Activity.Act_DecisionServices;
import com.bridanix.nbqx.Activity.Act_DisasterInfo;
import com.bridanix.nbqx.Activity.Act_DisasterWarn;
import com.bridanix.nbqx.Activity.Act_EmergencyPlan;
import com.bridanix.nbqx.Activity.Act_Environment;
import com.bridanix.nbqx.Activity.Act_GqWeather;
import com.bridanix.nbqx.Activity.Act_HistoryData;
import com.bridanix.nbqx.Activity.Act_HydrologicalOcean;
import com.bridanix.nbqx.Activity.Act_IntantRemind;
import com.bridanix.nbqx.Activity.Act_LifeIndex;
import com.bridanix.nbqx.Activity.Act_Main;
import com.bridanix.nbqx.Activity.Act_Main4ZH;
import com.bridanix.nbqx.Activity.Act_Main4ZY;
import com.bridanix.nbqx.Activity.Act_ManagerModule;
import com.bridanix.nbqx.Activity.Act_OtherProduct;
import com.bridanix.nbqx.Activity.Act_Radar;
import com.bridanix.nbqx.Activity.Act_Satellite;
import com.bridanix.nbqx.Activity.Act_Set;
import com.bridanix.nbqx.Activity.Act_Station;
import com.bridanix.nbqx.Activity.Act_StatisticalAnalysis;
import com.bridanix.nbqx.Activity.Act_StrongConvective;
import com.bridanix.nbqx.Activity.Act_Thunder;
import com.bridanix.nbqx.Activity.Act_Typhoon;
import com.bridanix.nbqx.Activity.Act_UploadDisaster;
import com.bridanix.nbqx.Activity.Act_ValueForecast;
import com.bridanix.nbqx.Activity.Act_WeatherForecast;
import com.bridanix.nbqx.Activity.Act_WeatherReport;
import com.bridanix.nbqx.Adapters.MyRecycleViewAdapter;
import com.bridanix.nbqx.Adapters.OnStartDragListener;
import com.bridanix.nbqx.Adapters.SimpleItemTouchHelperCallback;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.nbqx.Views.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class Frag_LeftMenu extends Fragment implements OnStartDragListener {
    private static final String TAG = "Frag_LeftMenu";
    private RecyclerView rv_menu;
    /**
     * Replaced on every initView; the adapter is built with this same list object, so removals
     * here show once the adapter is notified.
     */
    public static List<Menu> itemList = new ArrayList<>();

    /**
     * Rebuilt on every resume, so any outside holder of this reference sees the newest adapter
     * only after initView has run.
     */
    public static MyRecycleViewAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private LinearLayout ll_bg;
    private TextView tv_serverName;
    private DaoMaster daoMaster;
    private SQLiteDatabase db;
    private DaoSession daoSession;
    /**
     * Assigned in onCreateView and used by initView's query and by both click handlers to write
     * rows back.
     */
    public static MenuDao menuDao;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // greenDAO's dev helper opens the SQLite database "Menu", creating it if it does not
        // exist; a new helper, database and session are made each time the view is created.
        DaoMaster.DevOpenHelper helper=new DaoMaster.DevOpenHelper(getActivity(),"Menu", null);//打开数据库Menu
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        menuDao=daoSession.getMenuDao();
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frag_left_menu, container, false);
        rv_menu = (RecyclerView) view.findViewById(R.id.rv_menu);
        ll_bg=(LinearLayout)view.findViewById(R.id.ll_bg);
        tv_serverName=(TextView)view.findViewById(R.id.tv_serverName);

        // 当前服务类型固定为2
        switch(BuildConfig.version){
            case 1:
                tv_serverName.setText("决策服务");
                ll_bg.setBackgroundResource(R.mipmap.menu_bg);
                break;
            case 2:
                tv_serverName.setText("示例服务中心 示例港务中心");
                tv_serverName.setBackgroundResource(R.color.base_blue);
                ll_bg.setBackgroundResource(R.color.white);
                break;
            case 3:
                tv_serverName.setText("综合服务");
                tv_serverName.setBackgroundResource(R.color.base_blue);
                ll_bg.setBackgroundResource(R.color.white);
                break;
        }

        // Uses the same column count of 3 as the layout manager below, so the spacing is laid out
        // per column of the grid.
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(3, 10,10, true);

        // The decoration is added once per created view, while the adapter is replaced on every
        // resume.
        rv_menu.addItemDecoration(gridSpacingItemDecoration);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);  // 3列
        rv_menu.setLayoutManager(gridLayoutManager);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here means rows changed in the database while the fragment was paused show up
        // when it comes back.
        initView();
    }

    public void initView() {
        // Only rows whose DeleteFlag equals "0" are loaded, in ascending Location order; rows with
        // Location 3, 1, 2 appear as 1, 2, 3.
        itemList = menuDao.queryBuilder().where(MenuDao.Properties.DeleteFlag.eq("0")).orderAsc(MenuDao.Properties.Location).list();
        // The application context is passed rather than the activity, and this fragment serves as
        // the adapter's OnStartDragListener.
        mAdapter = new MyRecycleViewAdapter(getActivity().getApplicationContext(), itemList, this);
        Logger.e(itemList.size());
        // Drops the row with this one module name from the grid, although startModule still has a
        // case for it.
        for(int i=0;i<itemList.size();i++){
            if(TextUtils.equals(itemList.get(i).getModuleName(),"气象专报")){
                itemList.remove(i);
            }
        }
        mAdapter.setOnItemClickListener(new MyRecycleViewAdapter.MyItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                // The delete cross was tapped; the row is found by its label in the sibling
                // tv_module text, not by the adapter position.
                if (view.getId() == R.id.iv_delete) {
                    View parentView = (View) view.getParent();
                    TextView tv_module = (TextView) parentView.findViewById(R.id.tv_module);
                    String moduleName = tv_module.getText().toString();
                    for (int i = 0; i < itemList.size(); i++) {
                        if (moduleName.equals(itemList.get(i).getModuleName())) {
                            Menu menu = itemList.get(i);
                            // Setting DeleteFlag to -1 keeps the row out of the "0" query, so it
                            // stays hidden on later resumes; insertOrReplace writes it back under
                            // its key.
                            menu.setDeleteFlag(-1);
                            menu.setIsdeleting(false);
                            menuDao.insertOrReplace(menu);
                            // The row is removed from the shared list too, and the whole grid is
                            // redrawn from it.
                            itemList.remove(i);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    //跳转
                    TextView tv_module=(TextView)view.findViewById(R.id.tv_module);
                    // Any other tap: the cell's label alone decides which activity startModule
                    // opens.
                    String moduleName = tv_module.getText().toString();
                    Logger.e(moduleName);
                    startModule(moduleName);

                }
            }
        });

        //长按出现叉号
        mAdapter.setOnItemLongClickListener(new MyRecycleViewAdapter.MyItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // Runs unless all three main activities' isDeleting flags are already true.
                if (!Act_Main.isDeleting||!Act_Main4ZY.isDeleting||!Act_Main4ZH.isDeleting) {
                    for (int i = 0; i < itemList.size(); i++) {
                        Menu menu = itemList.get(i);
                        // Every row with a non-empty name is put in delete mode; the empty-name
                        // cell that opens the module manager is set to false, so it gets no cross.
                        if (!"".equals(menu.getModuleName())) {
                            menu.setIsdeleting(true);
                            menuDao.insertOrReplace(menu);
                        } else {
                            menu.setIsdeleting(false);
                            menuDao.insertOrReplace(menu);
                        }
                    }
                    // While all three flags stay true, further long presses skip this block.
                    Act_Main.isDeleting = true;
                    Act_Main4ZY.isDeleting = true;
                    Act_Main4ZH.isDeleting = true;
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // The adapter is attached only after both listeners are set on it.
        rv_menu.setAdapter(mAdapter);
        // Drag and swipe handling is delegated to SimpleItemTouchHelperCallback, which works on
        // the adapter; a new helper is attached to the grid on each resume.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rv_menu);
    }

    /**
     * Does nothing when the adapter asks to start a drag; any dragging comes from the touch
     * helper's callback.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {

    }

    /***
     * 启动相对应的模块
     * @param moduleName
     */
    private void startModule(String moduleName) {
        // Stays null for a label with no case below, and then no activity is started.
        Intent intent=null;
        switch (moduleName) {
            case "天气预报":
                intent = new Intent(getActivity(), Act_WeatherForecast.class);
                break;
            case "灾害预警":
                intent = new Intent(getActivity(), Act_DisasterWarn.class);
                break;
            case "实况提醒":
                intent = new Intent(getActivity(), Act_IntantRemind.class);
                break;
            case "决策服务":
                intent = new Intent(getActivity(), Act_DecisionServices.class);
                break;
            case "台风信息":
                intent = new Intent(getActivity(), Act_Typhoon.class);
                break;
            //港口气象
            case "自动站监测":
                intent = new Intent(getActivity(), Act_Station.class);
                break;
            case "天气雷达":
                intent = new Intent(getActivity(), Act_Radar.class);
                break;
            case "环境监测":
                intent = new Intent(getActivity(), Act_Environment.class);
                break;
            case "卫星云图":
                intent = new Intent(getActivity(), Act_Satellite.class);
                break;
            case"水文海洋":
                intent = new Intent(getActivity(), Act_HydrologicalOcean.class);
                break;
            case"城市天气":
                intent = new Intent(getActivity(), Act_CityWeather.class);
                break;
            case"生活指数":
                intent = new Intent(getActivity(), Act_LifeIndex.class);
                break;
            case"灾情上传":
                intent = new Intent(getActivity(), Act_UploadDisaster.class);
                break;
            case"个人设置":
                intent = new Intent(getActivity(), Act_Set.class);
                break;
            // The cell with an empty label opens the module manager.
            case"":
                intent = new Intent(getActivity(), Act_ManagerModule.class);
                break;
                //港区气象
            case"港区实况信息":
                intent = new Intent(getActivity(), Act_Station.class);
                break;
            case"港区天气预报":
                intent = new Intent(getActivity(), Act_GqWeather.class);
                break;
            case"强对流分析":
                intent = new Intent(getActivity(), Act_StrongConvective.class);
                break;
            case"管制信息":
                intent = new Intent(getActivity(), Act_ControlInfo.class);
                break;
            case"统计分析":
                intent = new Intent(getActivity(), Act_StatisticalAnalysis.class);
                break;
                //综合服务
            case"气象专报":
                intent = new Intent(getActivity(), Act_WeatherReport.class);
            break;
            case"数值预报":
                intent = new Intent(getActivity(),Act_ValueForecast.class);
                break;
            case"应急预案":
                intent = new Intent(getActivity(),Act_EmergencyPlan.class);
                break;
            case"雷电监测":
                intent = new Intent(getActivity(),Act_Thunder.class);
                break;
            case"其他产品":
                intent = new Intent(getActivity(),Act_OtherProduct.class);
                break;
            case"灾情信息":
                intent = new Intent(getActivity(), Act_DisasterInfo.class);
                break;
            case"历史数据":
                intent = new Intent(getActivity(), Act_HistoryData.class);
                break;

        }
        if (intent != null) {
            startActivity(intent);
        }

    }

}
