/*
 * Fetches a marine forecast as a JSON array from a fixed endpoint and fills ten text views with
 * tide and wave descriptions taken from its first element. onCreateView creates the loading
 * dialog, inflates the layout, binds the views and then calls initData, which queues the request
 * and shows the dialog. BaseCallBack reports back through handler with what set to HY_ACTION and
 * arg1 holding the network status. The handler dismisses the dialog first, then passes a
 * successful body to parseData or shows the message text as a toast.
 */
package com.bridanix.nbqx.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.QxOceanForecastBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.DateUtil;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.CommonDialog;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.List;

public class Frag_Ocean extends Fragment {
    private View view;
    /**
     * Five views hold tide lines, three hold wave lines, and the two time views show the publish
     * time.
     */
    private TextView tv_zh,tv_bl,tv_cx,tv_sp,tv_xsg,tv_bb,tv_nb,tv_wb,tv_oceanTime,tv_waveTime;
    private CommonDialog commonDialog;
    /**
     * Replaced by the Gson parse in parseData.
     */
    private List<QxOceanForecastBean> list = new ArrayList<>();
    private QxOceanForecastBean bean;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created before initData so that the dialog exists when the request is sent.
        commonDialog = new CommonDialog(getActivity());
        view = inflater.inflate(R.layout.frag_ocean, container, false);
        // Views are bound before the request goes out, so parseData can write to them when the
        // response arrives.
        initView();
        initData();
        return view;
    }

    private void initView() {
        tv_zh=(TextView)view.findViewById(R.id.tv_zh);
        tv_bl=(TextView)view.findViewById(R.id.tv_bl);
        tv_cx=(TextView)view.findViewById(R.id.tv_cx);
        tv_sp=(TextView)view.findViewById(R.id.tv_sp);
        tv_xsg=(TextView)view.findViewById(R.id.tv_xsg);
        tv_oceanTime=(TextView)view.findViewById(R.id.tv_oceanTime);
        tv_bb=(TextView)view.findViewById(R.id.tv_bb);
        tv_nb=(TextView)view.findViewById(R.id.tv_nb);
        tv_wb=(TextView)view.findViewById(R.id.tv_wb);
        tv_waveTime=(TextView)view.findViewById(R.id.tv_waveTime);

    }

    private void initData() {
        // The callback carries this fragment's handler and HY_ACTION, which is how the response is
        // routed back to handleMessage below.
        JSONRequest jsonRequest=new JSONRequest("http://api.weather.example:15813/NBQXService/app/jc/swhy/hy", null, new BaseCallBack(handler, BaseAPI.HY_ACTION));
        NetWorkerUtils.getInstance(getActivity()).add(jsonRequest);
        // Shown after the request is queued; handleMessage dismisses it on any result.
        commonDialog.show();
    }
    /**
     * Created without a Looper argument, so it uses the Looper of the thread that constructs the
     * fragment; parseData then updates views on that thread.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Dismissing comes first, so the dialog closes for success, error and failure alike.
            if (commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            switch (msg.what) {
                case BaseAPI.HY_ACTION:
                    // On success msg.obj is the response body; on error or failure it is the
                    // message text shown as a toast.
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                            String resultData = msg.obj.toString();
                            parseData(resultData);
                        }else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                            ProjectUtil.showToast(msg.obj.toString());
                        } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                            ProjectUtil.showToast(msg.obj.toString());
                        }
                    break;

            }
        }
    };

    private void parseData(String resultData) {
        // Any exception during parsing or formatting is caught here and ignored, and the views
        // keep whatever text they had.
        try {
            Gson gson=new Gson();
            list=gson.fromJson(resultData,new TypeToken<ArrayList<QxOceanForecastBean>>(){}.getType());
            // Only the first forecast is used; an empty array throws here, is caught below, and
            // nothing is updated.
            bean=list.get(0);
            // Each tide line gives the water temperature, then two high tides and two low tides,
            // each as a time and a height in metres; the other four stations follow the same
            // pattern.
            String zhStr="水温"+bean.getZhWaterTemp()+
                    "  第一高潮时"+bean.getZhHighTime1()+",潮高"+bean.getZhHigh1()+"米，第二高潮时"+bean.getZhHighTime2()+",潮高"+bean.getZhHigh2()+"米,第一低潮时"+bean.getZhLowTime1()+",潮高"+bean.getZhLow1()+"米，第二低潮时"+
                    bean.getZhLowTime2()+",潮高"+bean.getZhLow2()+"米";
            tv_zh.setText(zhStr);
            String blStr="水温"+bean.getBlWaterTemp()+
                    "  第一高潮时"+bean.getBlHighTime1()+",潮高"+bean.getBlHigh1()+"米，第二高潮时"+bean.getBlHighTime2()+",潮高"+bean.getBlHigh2()+"米,第一低潮时"+bean.getBlLowTime1()+",潮高"+bean.getBlLow1()+"米，第二低潮时"+
                    bean.getBlLowTime2()+",潮高"+bean.getBlLow2()+"米";
            tv_bl.setText(blStr);
            String cxStr="水温"+bean.getCxWaterTemp()+
                    "  第一高潮时"+bean.getCxHighTime1()+",潮高"+bean.getCxHigh1()+"米，第二高潮时"+bean.getCxHighTime2()+",潮高"+bean.getCxHigh2()+"米,第一低潮时"+bean.getCxLowTime1()+",潮高"+bean.getCxLow1()+"米，第二低潮时"+
                    bean.getCxLowTime2()+",潮高"+bean.getCxLow2()+"米";
            tv_cx.setText(cxStr);
            String spStr="水温"+bean.getSpWaterTemp()+
                    "  第一高潮时"+bean.getSpHighTime1()+",潮高"+bean.getSpHigh1()+"米，第二高潮时"+bean.getSpHighTime2()+",潮高"+bean.getSpHigh2()+"米,第一低潮时"+bean.getSpLowTime1()+",潮高"+bean.getSpLow1()+"米，第二低潮时"+
                    bean.getSpLowTime2()+",潮高"+bean.getSpLow2()+"米";
            tv_sp.setText(spStr);
            String xsgStr="水温"+bean.getXsgWaterTemp()+
                    "  第一高潮时"+bean.getXsgHighTime1()+",潮高"+bean.getXsgHigh1()+"米，第二高潮时"+bean.getXsgHighTime2()+",潮高"+bean.getXsgHigh2()+"米,第一低潮时"+bean.getXsgLowTime1()+",潮高"+bean.getXsgLow1()+"米，第二低潮时"+
                    bean.getXsgLowTime2()+",潮高"+bean.getXsgLow2()+"米";
            tv_xsg.setText(xsgStr);
            // The same publish time, formatted by DateUtil.getDate2YMD, labels both the tide block
            // and the wave block.
            tv_oceanTime.setText(DateUtil.getDate2YMD(bean.getPublishTime())+"  发布");
            // The three wave lines use the getters numbered 1 to 3 for height, trend and
            // direction.
            String bbStr="浪高"+bean.getWave1()+",变化趋势："+bean.getWave1Add()+",浪向"+bean.getDire1();
            tv_bb.setText(bbStr);
            String nbStr="浪高"+bean.getWave2()+",变化趋势："+bean.getWave2Add()+",浪向"+bean.getDire2();
            tv_nb.setText(nbStr);
            String wbStr="浪高"+bean.getWave3()+",变化趋势："+bean.getWave3Add()+",浪向"+bean.getDire3();
            tv_wb.setText(wbStr);
            tv_waveTime.setText(DateUtil.getDate2YMD(bean.getPublishTime())+"  发布");
        } catch (Exception e) {

        }

    }
}
