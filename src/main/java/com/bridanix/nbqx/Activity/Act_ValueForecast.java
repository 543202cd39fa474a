/*
 * Lets the user reach a numeric forecast picture through three chained spinners and shows it in a
 * zoomable view. The first-level list fills sp_first, and a selection there requests the
 * second-level list for that id. A second-level selection requests the picture list, and a time
 * selection loads that picture. The chain relies on a Spinner reporting a selection of position 0
 * once a non-empty adapter is set, so each successful reply sets off the next request. All replies
 * go to one handler keyed by action code, and the last picture address is kept for the zoom
 * button.
 */
package com.bridanix.nbqx.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.PathBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

/**
 * 数值预报: 一级产品 → 二级产品 → 各时次图片, 放大交给Act_CheckPic.
 */
public class Act_ValueForecast extends BaseActivity {

    /**
     * Joined to each picture's relative path in loadPic; it ends with a slash, so the path is
     * appended directly.
     */
    private static final String SERVICE_ROOT = "http://api.service-host.example:15813/NBQXService/";

    private Spinner sp_first;
    private Spinner sp_second;
    private Spinner sp_time;
    private PhotoView iv_pic;
    private ProgressBar progressBar;
    /**
     * The handler replaces these lists whole, and the listeners read the fields at selection time,
     * so a spinner position indexes the list behind its current adapter.
     */
    private List<Map<String, String>> firstList = new ArrayList<>();
    private List<Map<String, String>> secondList = new ArrayList<>();
    private List<PathBean> picList = new ArrayList<>();
    /**
     * Null until a picture is chosen, and reset to null when a second-level or picture request
     * fails; the zoom button does nothing while it is null.
     */
    private String currentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_value_forecast);
        initTitle("数值预报");
        sp_first = find(R.id.sp_first);
        sp_second = find(R.id.sp_second);
        sp_time = find(R.id.sp_time);
        iv_pic = find(R.id.iv_pic);
        progressBar = find(R.id.progressBar);
        sp_first.setOnItemSelectedListener(new Selected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> params = BaseNetWork.getBaseParams();
                // The id comes from the same index as the spinner position, because names() builds
                // the labels in list order.
                params.put("firstId", firstList.get(position).get("id"));
                request(BaseAPI.URL_SZYB_SECOND, params, BaseAPI.SZYB_SECOND_ACTION);
            }
        });
        sp_second.setOnItemSelectedListener(new Selected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> params = BaseNetWork.getBaseParams();
                params.put("secondId", secondList.get(position).get("id"));
                request(BaseAPI.URL_SZYB_PIC, params, BaseAPI.SZYB_PIC_ACTION);
            }
        });
        sp_time.setOnItemSelectedListener(new Selected() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                loadPic(picList.get(position).getPath());
            }
        });
        find(R.id.iv_zoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentUrl != null) {
                    startActivity(new Intent(Act_ValueForecast.this, Act_CheckPic.class).putExtra("url", currentUrl));
                }
            }
        });
        // Only the first-level request is sent here; the other two follow from selections.
        request(BaseAPI.URL_SZYB_FIRST, BaseNetWork.getBaseParams(), BaseAPI.SZYB_FIRST_ACTION);
    }

    private void request(String url, Map<String, String> params, int action) {
        // Every request shows the dialog, and the handler dismisses it on each reply.
        showDialog();
        NetWorkerUtils.addTask(getApplicationContext(), new JSONRequest(url, params, new BaseCallBack(handler, action)));
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissDialog();
            // A failure clears the levels below it. A second-level failure empties sp_second, the
            // picture and sp_time. A picture-list failure empties only the picture and sp_time. A
            // first-level failure clears nothing.
            if (msg.arg1 != BaseNetWork.NETWORK_SUCCESS) {
                ProjectUtil.showToast(msg.obj.toString());
                if (msg.what == BaseAPI.SZYB_SECOND_ACTION) {
                    sp_second.setAdapter(spinnerAdapter(new ArrayList<String>()));
                }
                if (msg.what != BaseAPI.SZYB_FIRST_ACTION) {
                    // Cancelling first keeps a load still in flight from filling the view after it
                    // is cleared.
                    Picasso.with(Act_ValueForecast.this).cancelRequest(iv_pic);
                    iv_pic.setImageBitmap(null);
                    currentUrl = null;
                    sp_time.setAdapter(spinnerAdapter(new ArrayList<String>()));
                }
                return;
            }
            Gson gson = new Gson();
            switch (msg.what) {
                case BaseAPI.SZYB_FIRST_ACTION:
                    firstList = gson.fromJson((String) msg.obj, new TypeToken<List<Map<String, String>>>() {}.getType());
                    sp_first.setAdapter(names(firstList));
                    break;
                case BaseAPI.SZYB_SECOND_ACTION:
                    secondList = gson.fromJson((String) msg.obj, new TypeToken<List<Map<String, String>>>() {}.getType());
                    sp_second.setAdapter(names(secondList));
                    break;
                case BaseAPI.SZYB_PIC_ACTION:
                    picList = gson.fromJson((String) msg.obj, new TypeToken<List<PathBean>>() {}.getType());
                    // Labels are added in picList order, so sp_time's position indexes the
                    // matching PathBean.
                    List<String> times = new ArrayList<>();
                    for (PathBean bean : picList) {
                        times.add(DateUtil.getDateString(bean.getPublishTime()));
                    }
                    sp_time.setAdapter(spinnerAdapter(times));
                    break;
            }
        }
    };

    private ArrayAdapter<String> names(List<Map<String, String>> list) {
        List<String> names = new ArrayList<>();
        for (Map<String, String> item : list) {
            names.add(item.get("name"));
        }
        return spinnerAdapter(names);
    }

    private ArrayAdapter<String> spinnerAdapter(List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    private void loadPic(String path) {
        // Backslashes in the server path become slashes before the join, e.g. img\a\b.png becomes
        // img/a/b.png after SERVICE_ROOT.
        currentUrl = SERVICE_ROOT + path.replaceAll("\\\\", "/");
        // Both Picasso callbacks hide the bar, so it goes away whether the load succeeds or fails.
        progressBar.setVisibility(View.VISIBLE);
        Picasso.with(this).load(currentUrl).into(iv_pic, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * onNothingSelected is left empty so each listener above overrides only onItemSelected.
     */
    private abstract static class Selected implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
