/*
 * Shows the isoline image for the element currently chosen in Act_Station. It sends the element
 * and the saved user id to the dzx service, and the reply comes back through BaseCallBack to the
 * fragment's Handler under ZDZDZX_ACTION. On success the returned relative path is joined to the
 * service base address and Picasso loads it into the ImageView. On failure a placeholder image and
 * a toast are shown. getData reads Act_Station.curElement each time it runs, so calling it again
 * refetches, but only after onViewCreated has bound the views it uses.
 */
package com.bridanix.nbqx.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridanix.nbqx.Activity.Act_Station;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;
import com.squareup.picasso.Picasso;

import java.util.Map;

/**
 * 自动站等值线图: 按当前要素请求dzx, 返回图片相对路径.
 */
public class Frag_StationIsoline extends Fragment {
    private TextView tv_element;
    private ImageView iv_isoline;
    private ProgressBar progressBar;
    private int userId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // -1 when no user id has been saved; it is then sent as the text "-1".
        userId = getActivity().getSharedPreferences("nbqx", Context.MODE_PRIVATE).getInt("userId", -1);
        return inflater.inflate(R.layout.frag_station_isoline, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        tv_element = (TextView) view.findViewById(R.id.tv_element);
        iv_isoline = (ImageView) view.findViewById(R.id.iv_isoline);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // Runs only after the views are bound, because getData sets the element text and shows the
        // progress bar.
        getData();
    }

    public void getData() {
        tv_element.setText(Act_Station.curElement);
        Map<String, String> params = new ArrayMap<>();
        params.put("element", Act_Station.curElement);
        params.put("userId", userId + "");
        JSONRequest jsonRequest = new JSONRequest("http://api.nbqx.example:15813/NBQXService/app/jc/zdzjc/dzx", params, new BaseCallBack(handler, BaseAPI.ZDZDZX_ACTION));
        NetWorkerUtils.getInstance(getActivity()).add(jsonRequest);
        // The bar is hidden again on every outcome: Picasso success, Picasso error, or a failed
        // request.
        progressBar.setVisibility(View.VISIBLE);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the fragment has left its activity are dropped, since
            // Picasso needs the activity.
            if (msg.what != BaseAPI.ZDZDZX_ACTION || getActivity() == null) {
                return;
            }
            if (msg.arg1 == BaseNetWork.NETWORK_SUCCESS) {
                // replaceAll's regex "\\\\" matches one literal backslash, so a returned path such
                // as img\a.png is requested as img/a.png after the base address.
                Picasso.with(getActivity()).load("http://api.nbqx.example:15813/NBQXService/" + msg.obj.toString().replaceAll("\\\\", "/"))
                        .into(iv_isoline, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
            } else {
                progressBar.setVisibility(View.GONE);
                iv_isoline.setImageResource(R.mipmap.nodata);
                // msg.obj serves as the failure text here, so the callback must put a non-null
                // object in it for both outcomes.
                ProjectUtil.showToast(msg.obj.toString());
            }
        }
    };
}
