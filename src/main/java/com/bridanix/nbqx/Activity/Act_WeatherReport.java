/*
 * Shows a list of weather report files fetched from the server, and downloads a chosen file after
 * the user confirms. The list request goes out on every resume and on each pull-to-refresh, always
 * for the first page of twenty. Its reply comes back through the handler, which parses the JSON
 * array into beans for the adapter. Tapping an item stores its path in a field, asks for storage
 * permission if needed, and then shows a confirmation dialog. The permission callback reads that
 * same field, so the path must be set before the request is made.
 */
package com.bridanix.nbqx.Activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Adapters.QXZBAdapter;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.QXZBBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.FileUtil;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

//气象专报
public class Act_WeatherReport extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    private int userId = 0;
    private int pageNo = 1;
    private int pageSize = 20;

    private boolean loadAllData = false;//是否加载全部数据

    private QXZBAdapter adapter;

    private String folderPath = null;

    private String currentFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user id saved under "userId" in the "nbqx" preferences is sent with each list
        // request; 0 is used when none is stored.
        SharedPreferences sp = getSharedPreferences("nbqx", MODE_PRIVATE);
        userId = sp.getInt("userId", 0);
        setContentView(R.layout.act_qxzb);
        initView();
        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so the list is fetched again after the user
        // comes back from another screen, not only when the activity is created.
        loadData(pageNo, pageSize);
    }

    private void initView() {
        // Downloaded files are saved to a folder named 气象专报 at the root of external storage.
        folderPath = Environment.getExternalStorageDirectory() + "/气象专报";
        Toolbar toolbar = (Toolbar) find(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("气象专报");
        toolbar.setLogo(R.drawable.actionbar_space_between_icon_and_title);
        setSupportActionBar(toolbar);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        swipeRefreshLayout = (SwipeRefreshLayout) find(R.id.swipeRefresh);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The handler turns the spinner off again when any reply arrives.
                swipeRefreshLayout.setRefreshing(true);
                reRefresh();
            }
        });
        recyclerView = (RecyclerView) find(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }


    private void initAdapter() {
        adapter = new QXZBAdapter(this);
        adapter.setListener(new QXZBAdapter.onItemClickListener() {
            @Override
            public void onItemClick(QXZBBean bean, int position) {
                itemClick(bean, position);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void itemClick(QXZBBean bean, int position) {
        // The path is kept in a field because the permission result arrives in a separate callback
        // that has no access to the clicked bean.
        path = bean.getPath();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Asks for both write and read storage access with request code 0, which
            // onRequestPermissionsResult matches; the download prompt appears only after the
            // grant.
            ActivityCompat.requestPermissions(this, permissions, 0);
        } else {
            startDownLoad(path);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 0://读写存储卡权限
                // Only the first result, the write permission, is checked; an empty array, as when
                // the request is cancelled, is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownLoad(path);
                } else {
                    ProjectUtil.showToast("没有读写SD卡权限");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private String path;
    private String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    private void openFile() {
        Intent intent = FileUtil.openFile(currentFile);
        startActivity(intent);
    }


    private void setUpRecyclerView(List<QXZBBean> data) {
        if (adapter != null) {
            adapter.initData(data);
        }
    }

    private void reRefresh() {
        // Uses the page fields, which stay at 1 and 20, so a refresh reloads the first page only.
        loadData(pageNo, pageSize);
    }

    private void loadData(int pageNo, int pageSize) {
        // The handler closes this dialog for every message it receives.
        showDialog("正在加载...");
        Map<String, String> params = BaseNetWork.getBaseParams();
        params.put("userId", userId + "");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        String url = "http://api.weather.example:15813/NBQXService/app/zy/qxzb/select";
        // BaseCallBack posts the outcome to the handler tagged with QXZB_ACTION, so this reply can
        // be told apart from other requests.
        JSONRequest request = new JSONRequest(url, params, new BaseCallBack(handler, BaseAPI.QXZB_ACTION));
        NetWorkerUtils.addTask(getApplicationContext(), request);
    }


    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Stops the pull-to-refresh spinner for any reply, whether it succeeded or not.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            switch (msg.what) {
                case BaseAPI.QXZB_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_SUCCESS:
                            try {
                                String result = (String) msg.obj;
                                Gson gson = new Gson();
                                // The body must be a JSON array of report objects; the TypeToken
                                // keeps the List element type that Gson would otherwise lose to
                                // erasure.
                                List<QXZBBean> data = gson.fromJson(result, new TypeToken<List<QXZBBean>>() {
                                }.getType());
                                setUpRecyclerView(data);
                                Logger.i(result);
                            } catch (Exception e) {

                            }
                            break;
                    }
                    break;
            }
            // Runs for every message, so the loading dialog also closes on failures.
            dismissDialog();
        }
    };

    /**
     * 弹出提示下载框
     */
    private void startDownLoad(final String downLoadUrl) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(Act_WeatherReport.this);
        dialog.setTitle("下载提醒").setMessage("是否下载该文件:" + ProjectUtil.getFileName(downLoadUrl) + "?");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();//关闭dialog
                // Only the last path segment is URL-encoded, which leaves the slashes between
                // folders intact.
                String filePath = downLoadUrl;
                String[] segments = filePath.split("/");
                String fileName = segments[segments.length - 1];
                String encodedName = fileName;
                try {
                    // URLEncoder turns spaces into "+", which is changed to "%20" below; if
                    // encoding throws, the raw name is used.
                    encodedName = URLEncoder.encode(encodedName, "utf-8");
                } catch (Exception e) {
                }
                encodedName = encodedName.replace("+", "%20");
                // For example, "files/a b.doc" becomes "files/a%20b.doc". String.replace
                // substitutes every occurrence of the name in the path, not only the one in the
                // last segment.
                filePath = filePath.replace(fileName, encodedName);
                // The encoded relative path is added to the service root to build the download
                // address, and the file goes into folderPath.
                ProjectUtil.downloadFile("http://api.weather.example:15813/NBQXService/" + filePath, folderPath);
                showDialog("正在下载...");
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
