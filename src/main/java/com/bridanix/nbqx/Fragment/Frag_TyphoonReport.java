/*
 * Fetches a list of typhoon reports from the forecast service, builds one radio button and one
 * indicator line per report, and shows the fields and pictures of the report that is selected.
 * onViewCreated creates the loading dialog, binds the views in initView, then initData queues a
 * JSON request whose result comes back as a Message to the handler. On success parseData fills
 * dataList and builds the buttons and the views array in matching index order, then shows report
 * 0. On error, failure or an empty list, the report panel is swapped for the no-report panel.
 * parseData and onCheckedChanged share dataList and views and index both by the same position.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.TyphoonReportBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Views.CommonDialog;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The class listens to its own RadioGroup, so a tap on any generated report button is routed into
 * onCheckedChanged with that button's id.
 */
public class Frag_TyphoonReport extends Fragment implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup rg_tf;
    private LinearLayout ll;
    private TextView tv_tfbh, tv_tfqh, tv_tfqd, tv_zzr, tv_qfr, tv_fbrq, tv_fbdw, tv_zdfldj, tv_zdflsu, tv_sjfqbj, tv_qjfqbj, tv_zxqy, tv_jd, tv_tfwd, tv_tfys;
    private TextView tv_tfyx, tv_yxsk, tv_ljyb, tv_fyyb, tv_zdfyqy, tv_fycsjy, tv_bgdjb, tv_zt;
    private ImageView iv_flskt, iv_ljybt, iv_gcflybt, iv_ylskt, iv_gcylybt;
    private LinearLayout ll_ljybt, ll_flskt, ll_gcflybt, ll_ylskt, ll_gcylybt, ll_fycsjy, ll_zdfyqy;
    /**
     * Indicator lines, one per report, held at the same index as dataList so onCheckedChanged can
     * highlight the line that matches the chosen report.
     */
    private View[] views;
    private LinearLayout ll_report, ll_noReport;
    private CommonDialog commonDialog;
    /**
     * Starts empty, so a call to onCheckedChanged before data arrives loops zero times; parseData
     * replaces it with the parsed list.
     */
    private List<TyphoonReportBean> dataList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.frag_typhoon_report, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initData, because initData shows the dialog and handleMessage dismisses
        // it.
        commonDialog = new CommonDialog(getActivity());
        initView(view);
        initData();
    }

    public void initView(View view) {
        ll_report = (LinearLayout) view.findViewById(R.id.ll_report);
        ll_noReport = (LinearLayout) view.findViewById(R.id.ll_noReport);
        // The no-report panel starts hidden; only the handler's error paths or an empty list in
        // parseData make it visible.
        ll_noReport.setVisibility(View.GONE);
        rg_tf = (RadioGroup) view.findViewById(R.id.rg_tf);
        // Registered before any buttons exist; the buttons that parseData adds later report their
        // checks through this listener.
        rg_tf.setOnCheckedChangeListener(this);
        ll = (LinearLayout) view.findViewById(R.id.ll);
        iv_ljybt = (ImageView) view.findViewById(R.id.iv_ljybt);
        iv_flskt = (ImageView) view.findViewById(R.id.iv_flskt);
        iv_gcflybt = (ImageView) view.findViewById(R.id.iv_gcflybt);
        iv_ylskt = (ImageView) view.findViewById(R.id.iv_ylskt);
        iv_gcylybt = (ImageView) view.findViewById(R.id.iv_gcylybt);

        tv_tfbh = (TextView) view.findViewById(R.id.tv_tfbh);
        tv_tfqh = (TextView) view.findViewById(R.id.tv_tfqh);
        tv_tfqd = (TextView) view.findViewById(R.id.tv_tfqd);
        tv_zzr = (TextView) view.findViewById(R.id.tv_zzr);
        tv_qfr = (TextView) view.findViewById(R.id.tv_qfr);
        tv_fbrq = (TextView) view.findViewById(R.id.tv_fbrq);
        tv_fbdw = (TextView) view.findViewById(R.id.tv_fbdw);

        tv_zdfldj = (TextView) view.findViewById(R.id.tv_zdfldj);
        tv_zdflsu = (TextView) view.findViewById(R.id.tv_zdflsu);
        tv_sjfqbj = (TextView) view.findViewById(R.id.tv_sjfqbj);
        tv_qjfqbj = (TextView) view.findViewById(R.id.tv_qjfqbj);
        tv_zxqy = (TextView) view.findViewById(R.id.tv_zxqy);
        tv_jd = (TextView) view.findViewById(R.id.tv_jd);
        tv_tfwd = (TextView) view.findViewById(R.id.tv_tfwd);
        tv_tfys = (TextView) view.findViewById(R.id.tv_tfys);
        tv_tfyx = (TextView) view.findViewById(R.id.tv_tfyx);
        tv_yxsk = (TextView) view.findViewById(R.id.tv_yxsk);
        tv_ljyb = (TextView) view.findViewById(R.id.tv_ljyb);
        tv_fyyb = (TextView) view.findViewById(R.id.tv_fyyb);
        tv_zdfyqy = (TextView) view.findViewById(R.id.tv_zdfyqy);
        tv_fycsjy = (TextView) view.findViewById(R.id.tv_fycsjy);
        tv_bgdjb = (TextView) view.findViewById(R.id.tv_bgdjb);
        tv_zt = (TextView) view.findViewById(R.id.tv_zt);

        ll_ljybt = (LinearLayout) view.findViewById(R.id.ll_ljybt);
        ll_flskt = (LinearLayout) view.findViewById(R.id.ll_flskt);
        ll_gcflybt = (LinearLayout) view.findViewById(R.id.ll_gcflybt);
        ll_ylskt = (LinearLayout) view.findViewById(R.id.ll_ylskt);
        ll_gcylybt = (LinearLayout) view.findViewById(R.id.ll_gcylybt);
        ll_fycsjy = (LinearLayout) view.findViewById(R.id.ll_fycsjy);
        ll_zdfyqy = (LinearLayout) view.findViewById(R.id.ll_zdfyqy);
    }

    private void initData() {
        // The callback carries the handler and BGD_ACTION, so the response arrives as a Message
        // whose what is BGD_ACTION and whose arg1 holds the outcome.
        JSONRequest jsonRequest = new JSONRequest("http://api.forecast.example:15813/NBQXService/app/jc/tfxx/bgd", null, new BaseCallBack(handler, BaseAPI.BGD_ACTION));
        NetWorkerUtils.getInstance(getActivity()).add(jsonRequest);
        // Shown after the request is queued; handleMessage dismisses it whatever the outcome.
        commonDialog.show();
    }

    /**
     * A Handler built with no Looper binds to the Looper of the thread that constructs the
     * fragment, so handleMessage runs its view updates on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed before the switch, so every message, even one with an unhandled what,
            // closes the loading dialog.
            if (commonDialog != null) {
                if (commonDialog.isShowing()) {
                    commonDialog.dismiss();
                }
            }
            switch (msg.what) {
                case BaseAPI.BGD_ACTION:
                    // On success obj holds the response body, which parseData reads as a JSON
                    // array.
                    if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                        String resultData = msg.obj.toString();
                        parseData(resultData);
                    } else if (msg.arg1 == BaseNetWork.NETWORK_ERROR) {
                        ll_report.setVisibility(View.GONE);
                        ll_noReport.setVisibility(View.VISIBLE);
                    } else if (msg.arg1 == BaseNetWork.NETWORK_FAIL) {
                        ll_report.setVisibility(View.GONE);
                        ll_noReport.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    private void parseData(String resultData) {
        try {
            Gson gson = new Gson();
            // The TypeToken carries the generic element type, which a plain class literal cannot
            // express, so Gson builds TyphoonReportBean elements rather than generic maps.
            dataList = gson.fromJson(resultData, new TypeToken<ArrayList<TyphoonReportBean>>() {
            }.getType());
            if (dataList.size() > 0) {
                // Sized to the list so that views[i] and dataList.get(i) describe the same report.
                views = new View[dataList.size()];
                for (int i = 0; i < dataList.size(); i++) {
                    RadioButton radioButton = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.view_radiobutton, null);
                    // Weight 1.0 on every button makes them share the group's width equally; with
                    // three reports each takes a third.
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                    radioButton.setLayoutParams(params);
                    // Setting the id to the list index makes checkedId equal the index; tapping
                    // the third button passes checkedId 2, which selects dataList.get(2).
                    radioButton.setId(i);
                    radioButton.setText(dataList.get(i).getTfName());
                    rg_tf.addView(radioButton);

                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_line, null);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                    view.setLayoutParams(params2);
                    // The line gets the same id as its button, keeping the line and button pair
                    // aligned by index.
                    view.setId(i);
                    ll.addView(view);
                    views[i] = view;
                }
                rg_tf.invalidate();
                ll.invalidate();
                // Invoking the listener directly with 0 fills the fields and highlights the first
                // line as soon as the buttons are built.
                onCheckedChanged(rg_tf, 0);
            } else {
                // An empty array from the service is treated like a failed request and shows the
                // no-report panel.
                ll_report.setVisibility(View.GONE);
                ll_noReport.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Copies every text field of one report into its TextView, then shows or hides each optional
     * section depending on whether its value is null.
     */
    private void updateUI(TyphoonReportBean bean) {
        try {
            tv_tfbh.setText(bean.getTfNo());
            tv_tfqh.setText(bean.getTfQihao());
            tv_tfqd.setText(bean.getTfQd());
            tv_zzr.setText(bean.getZhizuo());
            tv_qfr.setText(bean.getQianfa());
            tv_fbrq.setText(bean.getFbdate());
            tv_fbdw.setText(bean.getFbdw());
            tv_zdfldj.setText(bean.getTfFlDj());
            tv_zdflsu.setText(bean.getTfFlSs());
            tv_sjfqbj.setText(bean.getTf10Bj());
            tv_qjfqbj.setText(bean.getTf7Bj());
            tv_zxqy.setText(bean.getTfZxqy());
            tv_jd.setText(bean.getTfWzE());
            tv_tfwd.setText(bean.getTfWzN());
            tv_tfys.setText(bean.getTfYs());
            tv_tfyx.setText(bean.getTfYx());
            tv_yxsk.setText(bean.getYxsk());
            tv_ljyb.setText(bean.getLjyb());
            tv_fyyb.setText(bean.getFyyb());

            // A null value hides the whole row container, label included, instead of showing an
            // empty text.
            if (bean.getZdfyqy() != null) {
                tv_zdfyqy.setText(bean.getZdfyqy());
                ll_zdfyqy.setVisibility(View.VISIBLE);
            } else {
                ll_zdfyqy.setVisibility(View.GONE);
            }

            if (bean.getFycsjy() != null) {
                tv_fycsjy.setText(bean.getFycsjy());
                ll_fycsjy.setVisibility(View.VISIBLE);
            } else {
                ll_fycsjy.setVisibility(View.GONE);
            }

            tv_bgdjb.setText(bean.getBgdjb());
            tv_zt.setText(bean.getBgdState());

            // Picture fields hold paths relative to the service root, so each is prefixed with the
            // base address before Glide loads it asynchronously into its ImageView.
            if (bean.getLjybPic() != null) {
                Glide.with(getActivity()).load("http://api.forecast.example:15813/NBQXService/" + bean.getLjybPic()).into(iv_ljybt);
                ll_ljybt.setVisibility(View.VISIBLE);
            } else {
                ll_ljybt.setVisibility(View.GONE);
            }
            if (bean.getFlskPic() != null) {
                Glide.with(getActivity()).load("http://api.forecast.example:15813/NBQXService/" + bean.getFlskPic()).into(iv_flskt);
                ll_flskt.setVisibility(View.VISIBLE);
            } else {
                ll_flskt.setVisibility(View.GONE);
            }
            if (bean.getGcflybPic() != null) {
                Glide.with(getActivity()).load("http://api.forecast.example:15813/NBQXService/" + bean.getGcflybPic()).into(iv_gcflybt);
                ll_gcflybt.setVisibility(View.VISIBLE);
            } else {
                ll_gcflybt.setVisibility(View.GONE);
            }
            if (bean.getYlskPic() != null) {
                Glide.with(getActivity()).load("http://api.forecast.example:15813/NBQXService/" + bean.getYlskPic()).into(iv_ylskt);
                ll_ylskt.setVisibility(View.VISIBLE);
            } else {
                ll_ylskt.setVisibility(View.GONE);
            }
            if (bean.getGcylybPic() != null) {
                Glide.with(getActivity()).load("http://api.forecast.example:15813/NBQXService/" + bean.getGcylybPic()).into(iv_gcylybt);
                ll_gcylybt.setVisibility(View.VISIBLE);
            } else {
                ll_gcylybt.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The loop matches checkedId against each list index; an id outside 0 to size minus 1
        // matches nothing and changes nothing.
        for (int i = 0; i < dataList.size(); i++) {
            if (checkedId == i) {
                updateUI(dataList.get(i));
                // Clearing every line before selecting one leaves exactly one line highlighted
                // after each change.
                for (int j = 0; j < views.length; j++) {
                    views[j].setSelected(false);
                }
                views[i].setSelected(true);
            }
        }
    }
}
