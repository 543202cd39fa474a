/*
 * Shows tomorrow's life indices as a list. initData requests the data, the handler passes the JSON
 * reply to parseData, and Gson turns it into ShzsBean objects. updateUI reads the first bean's
 * fields by reflection and maps each known field name to a display label. generateBean then splits
 * each value into a level and a description and adds an ItemBean row to dataList, which the
 * adapter shares. The publishTime field does not become a row; it is kept in time and shown on the
 * right of the title bar. Tapping a row opens a dialog with its full text, and pulling down
 * reloads after a one-second delay.
 */
package com.bridanix.nbqx.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.ShzsBean;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 生活指数
 */

public class Act_LifeIndex extends BaseActivity {

    private RelativeLayout rl_title;

    private RecyclerView rv_lifeIndex;

    private SwipeRefreshLayout sr_lifeIndex;

    private TextView public_tv_right;

    /**
     * Bound to dataList itself, so rows added to or cleared from that list appear after
     * notifyDataSetChanged.
     */
    private RecyclerAdapter<ItemBean> mAdapter;

    private List<ItemBean> dataList = new ArrayList<>();

    private ArrayList<ShzsBean> beans;
    /**
     * Holds the last publishTime seen; it stays empty until a bean carries that field.
     */
    private String time = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_life_index);

        // initView must run first, because initData calls notifyDataSetChanged on mAdapter, and
        // initView creates mAdapter.
        initView();
        initData();

    }

    private void initView() {

        initTitle("明日生活指数");

        rl_title = (RelativeLayout) find(R.id.rl_title);
        findViewById(R.id.public_rl_right).setVisibility(View.VISIBLE);
        findViewById(R.id.public_tv_right).setVisibility(View.VISIBLE);

        public_tv_right = (TextView) find(R.id.public_tv_right);
        public_tv_right.setVisibility(View.VISIBLE);

        // theme 2 (blue) and 3 (white) both use the blue title bar
        switch (BuildConfig.version) {
            case 2:
            case 3:
                rl_title.setBackgroundColor(getResources().getColor(R.color.base_blue));
                break;
        }

        rv_lifeIndex = (RecyclerView) findViewById(R.id.rv_lifeIndex);
        sr_lifeIndex = (SwipeRefreshLayout) findViewById(R.id.sr_lifeIndex);

        sr_lifeIndex.setColorSchemeResources(android.R.color.holo_blue_light);
        sr_lifeIndex.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts only after a one-second delay. The spinner is turned off as
                // soon as the request is queued, not when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                        sr_lifeIndex.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mAdapter = new RecyclerAdapter<ItemBean>(this, R.layout.item_life_index, dataList) {
            @Override
            public void onBindData(RecyclerHolder holder, ItemBean model, int position) {
                ImageView iv1 = (ImageView) holder.getView(R.id.iv1);
                TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                TextView tv_js = (TextView) holder.getView(R.id.tv_js);
                TextView tv_content = (TextView) holder.getView(R.id.tv_content);

                // picName holds the bean's field name, so each index needs a mipmap with exactly
                // that name. getIdentifier returns 0 when none exists, which leaves the icon with
                // no background.
                iv1.setBackgroundResource(getResources().getIdentifier(model.picName, "mipmap", getPackageName()));
                tv_name.setText(model.name);
                tv_js.setText(model.js);
                tv_content.setText(model.content);

            }
        };

        DividerLine dividerLine = new DividerLine(0);

        dividerLine.setColor(getResources().getColor(R.color.grey_line));

        dividerLine.setSize(1);

        mAdapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(Act_LifeIndex.this);
                // The title shows the label and level, and the body shows the description, so text
                // cut short in the row can be read in full.
                dialog.setTitle(dataList.get(position).name + "   " + dataList.get(position).js)
                        .setMessage(dataList.get(position).content);

                dialog.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        rv_lifeIndex = (RecyclerView) findViewById(R.id.rv_lifeIndex);

        rv_lifeIndex.setLayoutManager(linearLayoutManager);

        rv_lifeIndex.addItemDecoration(dividerLine);

        rv_lifeIndex.setAdapter(mAdapter);

        rv_lifeIndex.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                rv_lifeIndex.setEnabled(linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0);

            }
        });

    }

    public void initData() {
        // Cleared here so a reload does not append to the old rows, and the list shows no row
        // until new data arrives.
        dataList.clear();
        mAdapter.notifyDataSetChanged();
        // Sent with no parameters; the reply comes back to handler tagged SHZS_ACTION.
        JSONRequest jsonRequest = new JSONRequest("http://api.forecast.example:15813/NBQXService/app/common/shzs/data", null, new BaseCallBack(handler, BaseAPI.SHZS_ACTION));
        NetWorkerUtils.getInstance(this).add(jsonRequest);
        showDialog();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs before the action is checked, so every message ends the loading dialog,
            // including one with an unhandled action.
            dismissDialog();
            switch (msg.what) {
                case BaseAPI.SHZS_ACTION:
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String resultData = msg.obj.toString();
                        parseData(resultData);

                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        ProjectUtil.showToast(msg.obj.toString());
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        ProjectUtil.showToast(msg.obj.toString());
                    }
                    break;
            }
        }
    };

    // 解析返回的数据
    private void parseData(String resultData) {
        Gson gson = new Gson();
        // Gson throws JsonSyntaxException on a malformed reply, and this method does not catch it.
        beans = gson.fromJson(resultData, new TypeToken<ArrayList<ShzsBean>>() {
        }.getType());

        // Only the first bean is shown. An empty or null result leaves the list empty, as initData
        // cleared it.
        if (beans != null && beans.size() > 0) {
            try {
                updateUI(beans.get(0));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    //更新UI
    private void updateUI(final ShzsBean data) throws IllegalAccessException {
        // getDeclaredFields returns fields in no guaranteed order, so row order follows whatever
        // order the runtime gives.
        Field[] field = data.getClass().getDeclaredFields(); // 获取实体类的所有属性，返回Field数组
        for (int i = 0; i < field.length; i++) {
            // Needed so the bean's private fields can be read.
            field[i].setAccessible(true);

            String itemName = "";
            // A null field produces no row.
            if (field[i].get(data) != null) {

                // A field name that matches none of the names below keeps an empty label but still
                // becomes a row.
                if ("ssdpj".equals(field[i].getName())) {
                    itemName = "平均人体舒适度";
                } else if ("ssdzg".equals(field[i].getName())) {
                    itemName = "最高人体舒适度";
                } else if ("ssdzd".equals(field[i].getName())) {
                    itemName = "最低人体舒适度";
                } else if ("cyzs".equals(field[i].getName())) {
                    itemName = "穿衣指数";
                } else if ("zwxzs".equals(field[i].getName())) {
                    itemName = "紫外线指数";
                } else if ("clzs".equals(field[i].getName())) {
                    itemName = "晨练指数";
                } else if ("xszs".equals(field[i].getName())) {
                    itemName = "洗晒指数";
                } else if ("zszs".equals(field[i].getName())) {
                    itemName = "中暑指数";
                } else if ("mbzs".equals(field[i].getName())) {
                    itemName = "霉变指数";
                } else if ("kqzl".equals(field[i].getName())) {
                    itemName = "空气质量";
                } else if ("wrwzs".equals(field[i].getName())) {
                    itemName = "首要污染物";
                } else if ("xdsdzd".equals(field[i].getName())) {
                    itemName = "最低相对湿度";
                } else if ("xdsdzg".equals(field[i].getName())) {
                    itemName = "最高相对湿度";
                } else if ("jsgl".equals(field[i].getName())) {
                    itemName = "降水概率";
                } else if ("gmzs".equals(field[i].getName())) {
                    itemName = "感冒指数";
                } else if ("gjyzs".equals(field[i].getName())) {
                    itemName = "关节炎指数";
                } else if ("qgyzs".equals(field[i].getName())) {
                    itemName = "气管炎指数";
                } else if ("hxdzs".equals(field[i].getName())) {
                    itemName = "呼吸道指数";
                } else if ("gxbzs".equals(field[i].getName())) {
                    itemName = "冠心病指数";
                } else if ("gxyzs".equals(field[i].getName())) {
                    itemName = "高血压指数";
                } else if ("cshx".equals(field[i].getName())) {
                    itemName = "城市火险";
                } else if ("slhx".equals(field[i].getName())) {
                    itemName = "森林火险";
                } else if ("xcaq".equals(field[i].getName())) {
                    itemName = "行车安全指数";
                } else if ("publishTime".equals(field[i].getName())) {
                    // The publish time is stored for the title bar, and continue keeps it from
                    // becoming a row.
                    time = field[i].get(data).toString();
                    continue;
                }
                String value = field[i].get(data).toString();
                Logger.e(value);
                // A value whose text is the word null is also skipped.
                if (!"null".equals(value))
                    generateBean(field[i].getName(), itemName, value);

            }
        }
        // The adapter is refreshed once, after all rows are added.
        mAdapter.notifyDataSetChanged();
        // The date text is set only when a publish time has been seen.
        if (!"".equals(time))
            public_tv_right.setText(DateUtil.getDate2MD(time));

    }

    // 生成每项数据的 bean
    private void generateBean(String field, String name, String text) {
        // Splits on the full-width colon. "A：B" gives level "A" and text "B". "A：" gives one
        // piece, because split drops the trailing empty part, so the level is "A" and the text is
        // empty. "A：B：C" gives three pieces and no row.
        String[] datas = text.split("：");
        ItemBean bean = null;
        if (datas.length == 2) {
            bean = new ItemBean(field, name, datas[0], datas[1]);
        } else if (datas.length == 1) {
            bean = new ItemBean(field, name, datas[0], "");
        }
        if (bean != null) {
            dataList.add(bean);
        }
    }

    /**
     * One list row. picName is the source field name and is also used as the icon's resource name;
     * name is the display label; js is the part before the colon; content is the part after it.
     */
    public class ItemBean {

        public String picName;
        public String name;
        public String js;
        public String content;

        public ItemBean(String picName, String name, String js, String content) {
            this.picName = picName;
            this.name = name;
            this.js = js;
            this.content = content;
        }
    }


}
