/*
 * Shows, for the element currently selected in Act_Station, each station's value in a numbered
 * list. onCreateView reads the stored user id, onViewCreated builds the dialog, sets up the list
 * and calls getData, which sends the element and user id. The handler dismisses the dialog; on
 * success parseData replaces the list from the reply's "values" array, and on a failure or error
 * the list is emptied and a toast is shown. getData reads Act_Station.curElement when it is
 * called, so another call fetches for whatever element is current then.
 */
package com.bridanix.nbqx.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Activity.Act_Station;
import com.bridanix.nbqx.Adapters.RecyclerAdapter;
import com.bridanix.nbqx.Adapters.RecyclerHolder;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.StationListBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.CommonDialog;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_StationList extends Fragment {
    private RecyclerView rv_staiton;
    private RecyclerAdapter<StationListBean> mAdapter;
    private List<StationListBean> data = new ArrayList<>();
    private LinearLayout ll_station;
    private TextView tv_element;
    private CommonDialog commonDialog;
    //userid
    private int userId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.e("oncreateView");
        userId = getActivity().getSharedPreferences("nbqx", Context.MODE_PRIVATE).getInt("userId", -1);
        return inflater.inflate(R.layout.frag_station_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Logger.e("onViewCreated");
        commonDialog = new CommonDialog(getActivity());
        initView(view);
        getData();
    }

    /**
     * Sets up the header bar, the element label and the list with a 1-unit grey divider and an
     * adapter over data.
     */
    public void initView(View view) {

        ll_station = (LinearLayout) view.findViewById(R.id.ll_station);

        tv_element = (TextView) view.findViewById(R.id.tv_element);

        ll_station.setBackgroundResource(R.mipmap.hydrological_bar);

        rv_staiton = (RecyclerView) view.findViewById(R.id.rv_staiton);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_staiton.setLayoutManager(linearLayoutManager);
        DividerLine dividerLine = new DividerLine(0);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        rv_staiton.addItemDecoration(dividerLine);
        mAdapter = new RecyclerAdapter<StationListBean>(getActivity(), R.layout.item_station, data) {
            @Override
            public void onBindData(RecyclerHolder holder, StationListBean model, int position) {
                ((TextView) holder.getView(R.id.tv_stationNum)).setText((position + 1) + "");
                ((TextView) holder.getView(R.id.tv_station)).setText(model.getStationName());
                // The value is rounded half-up to two places, so 7.5 shows as 7.50; anything the
                // BigDecimal constructor rejects by throwing shows as "0.0" instead.
                try{
                    ((TextView) holder.getView(R.id.tv_element)).setText(new BigDecimal(model.getValue()).setScale(2,BigDecimal.ROUND_HALF_UP) + "");
                }catch(Exception e){
                    ((TextView) holder.getView(R.id.tv_element)).setText("0.0");
                }
                ((TextView) holder.getView(R.id.tv_area)).setText(model.getZoneName());
                ((TextView) holder.getView(R.id.tv_time)).setText(DateUtil.getDate2HHmm(model.getObservTime()));
            }
        };
        rv_staiton.setAdapter(mAdapter);
    }

    public void getData() {
        // The header label and the request both use the element as it stands when getData is
        // called.
        tv_element.setText(Act_Station.curElement);
        Map<String, String> params = new ArrayMap<>();
        Logger.e("frag_stationlist:" + Act_Station.curElement);
        params.put("element", Act_Station.curElement);
        params.put("userId", userId + "");
        // BaseCallBack posts the result to handler with what set to ZDZLB_ACTION; the dialog shown
        // next stays up until that message arrives.
        JSONRequest jsonRequest = new JSONRequest("http://api.nbqx.example:15813/NBQXService/app/jc/zdzjc/liebiao", params, new BaseCallBack(handler, BaseAPI.ZDZLB_ACTION));
        NetWorkerUtils.getInstance(getActivity()).add(jsonRequest);
        commonDialog.show();
    }

    /**
     * A failure or error empties the list and refreshes it, so rows from an earlier element are
     * not left showing beside the toast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            switch (msg.what) {
                case BaseAPI.ZDZLB_ACTION:
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String resultData = msg.obj.toString();
                        parseData(resultData);
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        data.clear();
                        mAdapter.notifyDataSetChanged();
                        ProjectUtil.showToast(msg.obj.toString());
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        data.clear();
                        mAdapter.notifyDataSetChanged();
                        ProjectUtil.showToast(msg.obj.toString());
                    }
                    break;
            }
        }
    };

    /**
     * The list is cleared and then filled from the reply's "values" array; if that key is missing
     * or not an array, values stays null and nothing is added.
     */
    private void parseData(String resultData) {
        if (!data.isEmpty()) {
            data.clear();
        }
        String values = null;
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(resultData);
            JSONArray jsonArray = jsonObject.getJSONArray("values");
            values = jsonArray.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty array passes this check: "[]" has length 2, parses to an empty list, and the
        // notify then shows no rows.
        if (values != null && values.length() > 0) {
            List<StationListBean> list = gson.fromJson(values, new TypeToken<ArrayList<StationListBean>>() {
            }.getType());
            data.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }
}
