/*
 * Shows a short-range precipitation forecast image under three tabs, for 0–1, 0–2 and 0–3 hours.
 * View creation and each tab tap call getData with a picture name. The reply reaches handler,
 * which passes the body text to parseData; parseData takes picUrl from the first array element and
 * loads that image with Picasso into the zoomable PhotoView. The blocking dialog is shown when a
 * request is queued and dismissed on every handler message. The progress bar appears once a reply
 * arrives and is hidden when no URL is found, on network error or failure, or when Picasso
 * finishes.
 */
package com.bridanix.nbqx.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.CommonDialog;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoView;

public class Frag_WFShortTime extends Fragment implements View.OnClickListener {

    private static final String TAG = "Frag_WFShortTime";
    private View view;
    private ImageView iv_bar1, iv_bar2, iv_bar3;
    private TextView tab_top1, tab_top2, tab_top3;
    private RelativeLayout rl_tab3;
    private PhotoView iv_short_time;
    private ProgressBar progressBar;
    private CommonDialog commonDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog must exist before getData runs below, because getData calls show on it.
        commonDialog = new CommonDialog(getActivity());
        view = inflater.inflate(R.layout.frag_wf_short_time, container, false);
        // initView has to run before getData, since handler and parseData use progressBar and
        // iv_short_time, which stay null until initView binds them.
        initView();
        // The first request matches the initial state set in initView, where tab 1 is selected and
        // its bar is shown.
        getData("1小时降水预报");
        return view;
    }

    public void initView() {
        tab_top1 = (TextView) view.findViewById(R.id.tab_top1);
        tab_top2 = (TextView) view.findViewById(R.id.tab_top2);
        tab_top3 = (TextView) view.findViewById(R.id.tab_top3);
        rl_tab3 = (RelativeLayout) view.findViewById(R.id.rl_tab3);
        // This container is made visible here so that the third tab shows whatever visibility the
        // layout gives it.
        rl_tab3.setVisibility(View.VISIBLE);
        tab_top1.setText("0-1小时");
        tab_top2.setText("0-2小时");
        tab_top3.setText("0-3小时");

        iv_bar1 = (ImageView) view.findViewById(R.id.tab_bar1);
        iv_bar2 = (ImageView) view.findViewById(R.id.tab_bar2);
        iv_bar3 = (ImageView) view.findViewById(R.id.tab_bar3);
        tab_top1.setOnClickListener(this);
        tab_top2.setOnClickListener(this);
        tab_top3.setOnClickListener(this);
        // This initial state matches the tab_top1 branch of onClick, so the screen starts as if
        // tab 1 had been tapped.
        tab_top1.setSelected(true);
        tab_top2.setSelected(false);
        tab_top3.setSelected(false);
        iv_bar1.setVisibility(View.VISIBLE);
        iv_bar2.setVisibility(View.INVISIBLE);
        iv_bar3.setVisibility(View.INVISIBLE);

        iv_short_time = (PhotoView) view.findViewById(R.id.iv_short_time);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);


    }

    /**
     * The picture name is the only request parameter. BaseCallBack returns the reply to handler as
     * a Message whose what is DLYB_ACTION, whose arg1 is the network status and whose obj is the
     * body or the error text. Each call queues its own request, and nothing cancels a request that
     * is already queued.
     */
    public void getData(String str) {
        Map<String, String> params = new ArrayMap<>();
        params.put("picName", str);
        JSONRequest jsonRequest = new JSONRequest("http://weather-api.example:15813/NBQXService/app/jc/tqyb/dlyb", params, new BaseCallBack(handler, BaseAPI.DLYB_ACTION));
        NetWorkerUtils.addTask(getActivity(), jsonRequest);
        // The dialog stays up until handler receives the reply, because handler dismisses it after
        // any message.
        commonDialog.show();
    }

    /**
     * Expects a JSON array whose first element is an object with a picUrl field. For example,
     * [{"picUrl":"a/b.png"}] gives "a/b.png", which is then appended to the service base path. An
     * empty array, a body that is not an array, or a missing picUrl throws JSONException, so
     * picUrl stays null and the "no image" toast branch runs.
     */
    private void parseData(String str) {
        String picUrl = null;
        try {
            JSONArray jsonArray = new JSONArray(str);
            // The element is turned back into text and parsed again as an object, which works only
            // when the element is itself a JSON object.
            JSONObject jsonObject = new JSONObject(jsonArray.get(0).toString());
            picUrl = jsonObject.getString("picUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (picUrl == null) {
            progressBar.setVisibility(View.GONE);
            ProjectUtil.showToast("无图片");
        } else {
            Log.i(TAG, "http://weather-api.example:15813/NBQXService/" + picUrl);
            // MemoryPolicy.NO_CACHE and NO_STORE skip reading from and writing to Picasso's memory
            // cache, and NetworkPolicy.NO_CACHE skips the HTTP cache. As a result, every tab tap
            // downloads the server's current image, even when the URL is unchanged.
            Picasso.with(getActivity()).load("http://weather-api.example:15813/NBQXService/" + picUrl).
                    memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                    networkPolicy(NetworkPolicy.NO_CACHE).into(iv_short_time, new Callback() {
                // Both callbacks only hide the progress bar, so after an error the PhotoView keeps
                // whatever image it showed before.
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
    }

    /**
     * A Handler built with no arguments uses the Looper of the thread that creates the fragment,
     * so the network callbacks' messages run on that thread and can update the views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BaseAPI.DLYB_ACTION:
                    // The bar becomes visible once a reply arrives and stays up while Picasso
                    // loads. Each branch below hides it, but an arg1 that matches none of the
                    // three statuses leaves it showing.
                    progressBar.setVisibility(View.VISIBLE);
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String str = msg.obj.toString();
                        parseData(str);
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        progressBar.setVisibility(View.GONE);
                        ProjectUtil.showToast(msg.obj.toString());
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        progressBar.setVisibility(View.GONE);
                        ProjectUtil.showToast(msg.obj.toString());
                    }
                    break;
            }
            // This runs after the switch for any what or arg1, so the dialog closes even when the
            // message is not recognised.
            if (commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
        }
    };

    /**
     * Each branch first sets the selected flags and bars so that only the tapped tab is
     * highlighted, then requests that tab's picture name. Tapping the tab already selected fetches
     * the image again.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_top1:
                tab_top1.setSelected(true);
                tab_top2.setSelected(false);
                tab_top3.setSelected(false);
                iv_bar1.setVisibility(View.VISIBLE);
                iv_bar2.setVisibility(View.INVISIBLE);
                iv_bar3.setVisibility(View.INVISIBLE);
                getData("1小时降水预报");
                break;
            case R.id.tab_top2:
                tab_top1.setSelected(false);
                tab_top2.setSelected(true);
                tab_top3.setSelected(false);
                iv_bar1.setVisibility(View.INVISIBLE);
                iv_bar2.setVisibility(View.VISIBLE);
                iv_bar3.setVisibility(View.INVISIBLE);
                getData("0-2小时降水预报");
                break;
            case R.id.tab_top3:
                tab_top1.setSelected(false);
                tab_top2.setSelected(false);
                tab_top3.setSelected(true);
                iv_bar1.setVisibility(View.INVISIBLE);
                iv_bar2.setVisibility(View.INVISIBLE);
                iv_bar3.setVisibility(View.VISIBLE);
                getData("0-3小时降水预报");
                break;
        }
    }
}
