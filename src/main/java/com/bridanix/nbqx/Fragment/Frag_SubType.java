/*
 * Shows a list of subscription types, each with a "提醒" and a "告警" threshold, and saves the user's
 * choices to the server. onCreateView reads the user id and builds the loading dialog, then
 * onViewCreated calls initView, which builds placeholder rows from the subType string array,
 * attaches the adapter to the static dataList and requests the user's saved settings. The handler
 * closes the dialog on every reply, and a DYLX_ACTION success goes to parseData, which rebuilds
 * dataList. The confirm button calls sendRequest, which posts every row back as a pair of level
 * records.
 */
package com.bridanix.nbqx.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Adapters.SubTypeAdapter;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.SubTypeBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.nbqx.Views.CommonDialog;
import com.bridanix.nbqx.Views.DividerLine;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Frag_SubType extends Fragment implements View.OnClickListener {

    private static final String TAG = "Frag_SubType";
    private Button bt_type_sure;
    private RecyclerView rv_subType;
    private SubTypeAdapter mAdapter;
    /**
     * Static, so it is shared by every instance of this fragment and by the static
     * EditTextListener; the adapter holds this same list, so edits here show after a notify.
     */
    static ArrayList<SubBean> dataList = new ArrayList<SubBean>();
    /**
     * Type names from the subType array; they fix which types get a row and in what order, and
     * server records with other types are dropped.
     */
    private List<String> datas = new ArrayList<String>();
    /**
     * Flat list of per-level records that initView and parseData regroup into one SubBean per
     * type.
     */
    private List<SubTypeBean> subDatas = new ArrayList<SubTypeBean>();
    /**
     * Stays 0 when the "nbqx" preferences hold no userId.
     */
    private int userId=0;
    private CommonDialog commonDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read here because initView, which runs later in onViewCreated, stamps this id into every
        // placeholder bean.
        userId = getActivity().getSharedPreferences("nbqx",Context.MODE_PRIVATE).getInt("userId",0);
        commonDialog=new CommonDialog(getActivity());
        return inflater.inflate(R.layout.frag_sub_type, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_type_sure:
                //保存到自己服务器
                sendRequest();
                break;
        }
    }

    /**
     * Each row yields two records: first one "提醒" record per row carrying value1, then one "告警"
     * record per row carrying value2, both with the row's selected flag. With 3 rows the list
     * holds 6 entries, indexes 0–2 reminders and 3–5 alarms. The whole list is sent as one JSON
     * string under the "json" key, and the reply comes back to the handler as INSERTDYLX_ACTION.
     */
    private void sendRequest() {

        List<SubTypeBean> sendData=new ArrayList<SubTypeBean>();
        for (int i = 0; i < dataList.size(); i++) {
            SubBean bean = dataList.get(i);
            SubTypeBean subTypeBean=new SubTypeBean(userId,bean.type,bean.value1,"提醒",bean.selected);
            Log.i(TAG,bean.type+"提醒:"+bean.value1);
            sendData.add(subTypeBean);
        }
        for (int i = 0; i < dataList.size(); i++) {
            SubBean bean = dataList.get(i);
            SubTypeBean subTypeBean=new SubTypeBean(userId,bean.type,bean.value2,"告警",bean.selected);
            Log.i(TAG,bean.type+"告警:"+bean.value2);
            sendData.add(subTypeBean);
        }

        Gson gson=new Gson();
        String json=gson.toJson(sendData);
        Logger.e("send",json);
        Map<String, String> params = new HashMap<>();
        params .put("json", json);
        JSONRequest jsonRequest=new JSONRequest("http://api.weather-app.example:15813/NBQXService/app/jc/sktx/insertdylx", params, new BaseCallBack(handler,BaseAPI.INSERTDYLX_ACTION));
        NetWorkerUtils.getInstance(getActivity()).add(jsonRequest);
        // The handler dismisses this dialog when the reply message arrives.
        commonDialog.show();
    }

    public void initView(View view) {
        datas = Arrays.asList(getResources().getStringArray(R.array.subType));

        // For N types this adds N "提醒" records and then N "告警" records, all with value "0" and
        // selected 0.
        for (int i = 0; i < datas.size(); i++) {
            SubTypeBean subTypeBean=new SubTypeBean(userId,datas.get(i),"0","提醒",0);
            subDatas.add(subTypeBean);
        }

        for (int i = 0; i < datas.size(); i++) {
            SubTypeBean subTypeBean=new SubTypeBean(userId,datas.get(i),"0","告警",0);
            subDatas.add(subTypeBean);
        }

        // A row is built only when exactly two records share the type; a type with one or three
        // matching records gets no row. With the defaults each type matches one record of each
        // level, giving value1 "0", value2 "0", selected 0.
        for (int i = 0; i < datas.size(); i++) {
            List<SubTypeBean> tempData=new ArrayList<SubTypeBean>();
            for (int j = 0; j < subDatas.size(); j++) {
                if(datas.get(i).equals(subDatas.get(j).getType())){
                    tempData.add(subDatas.get(j));
                }
            }

            if(tempData.size()==2){
                SubBean bean = new SubBean();
                bean.type = datas.get(i);
                // The selected flag comes from the first record of the pair only.
                bean.selected=tempData.get(0).getSelected();
                // The level, not the position in the pair, picks the target field; if both records
                // have the same level, the other field stays null.
                if("提醒".equals(tempData.get(0).getLevel())){
                    bean.value1 = tempData.get(0).getValue();
                }else if("告警".equals(tempData.get(0).getLevel())){
                    bean.value2 = tempData.get(0).getValue();
                }
                if("提醒".equals(tempData.get(1).getLevel())){
                    bean.value1 = tempData.get(1).getValue();
                }else if("告警".equals(tempData.get(1).getLevel())){
                    bean.value2 = tempData.get(1).getValue();
                }
                dataList.add(bean);
            }
        }


        bt_type_sure = (Button) view.findViewById(R.id.bt_type_sure);
        bt_type_sure.setOnClickListener(this);

        rv_subType = (RecyclerView) view.findViewById(R.id.rv_subType);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerLine dividerLine=new DividerLine(0);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.grey_line));
        rv_subType.addItemDecoration(dividerLine);
        rv_subType.setLayoutManager(linearLayoutManager);

        // The adapter keeps the dataList reference, so parseData can clear and refill that list
        // and then just notify.
        mAdapter = new SubTypeAdapter(dataList);
        mAdapter.setOnItemClickListener(new SubTypeAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Flips the check icon's selected state on the item view, then mirrors it into the
                // row: checked sets selected to 1 and shows the value panel, unchecked sets 0 and
                // hides it.
                view.findViewById(R.id.iv_check).setSelected(!view.findViewById(R.id.iv_check).isSelected());
                Logger.e(position);
                if (view.findViewById(R.id.iv_check).isSelected()) {
                    view.findViewById(R.id.ll_value).setVisibility(View.VISIBLE);
                    EditText et_value1 = (EditText) view.findViewById(R.id.et_value1);
                    EditText et_value2 = (EditText) view.findViewById(R.id.et_value2);

                    dataList.get(position).selected=1;
                    dataList.set(position, dataList.get(position));
                } else {
                    view.findViewById(R.id.ll_value).setVisibility(View.GONE);
                    dataList.get(position).selected=0;
                }
            }
        });
        rv_subType.setAdapter(mAdapter);
        // Called after the adapter is attached, so the notify in parseData has an adapter to
        // refresh.
        getData();
    }


    //查询定阅类型内容（下面列表）
    private void getData( ){
        Map<String ,String> params=new HashMap<String, String>();
        params.put("userId",""+userId);
        JSONRequest jsonRequest = new JSONRequest("http://api.weather-app.example:15813/NBQXService/app/jc/sktx/dylx", params, new BaseCallBack(handler,BaseAPI.DYLX_ACTION));
        NetWorkerUtils.getInstance(getActivity()).add(jsonRequest);
        commonDialog.show();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment. Every
     * message closes the loading dialog before it is dispatched. For both request kinds, error and
     * failure show msg.obj as a toast.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //请求后隐藏加载框
            if (commonDialog != null && commonDialog.isShowing()) {
                commonDialog.dismiss();
            }
            switch (msg.what){
                case BaseAPI.DYLX_ACTION:
                    if(msg.arg1==BaseNetWork.NETWORK_SUCCESS){
                        //请求成功
                        String resultData = msg.obj.toString();
                        parseData(resultData);
                    }else if(msg.arg1==BaseNetWork.NETWORK_ERROR){
                        ProjectUtil.showToast("类型订阅"+msg.obj.toString());
                    }else if(msg.arg1==BaseNetWork.NETWORK_FAIL){
                        ProjectUtil.showToast("类型订阅"+msg.obj.toString());
                    }
                    break;
                case BaseAPI.INSERTDYLX_ACTION:
                    if(msg.arg1==BaseNetWork.NETWORK_SUCCESS){
                        //请求成功
                        Logger.e(msg.obj.toString());
                        ProjectUtil.showToast("保存成功");
                    }else if(msg.arg1==BaseNetWork.NETWORK_ERROR){
                        ProjectUtil.showToast(msg.obj.toString());
                    }else if(msg.arg1==BaseNetWork.NETWORK_FAIL){
                        ProjectUtil.showToast(msg.obj.toString());
                    }
                    break;
            }
        }
    };
    /**
     * Replaces both lists with the server's records and regroups them as initView does. For
     * example, records {A, "告警", "30"} and {A, "提醒", "20"} give row A with value1 "20", value2
     * "30" and the selected flag of the "告警" record, because it comes first.
     */
    private void parseData(String resultData) {
        dataList.clear();
        subDatas.clear();
        Logger.e("get", resultData);
        Gson gson=new Gson();
        List<SubTypeBean> resultList  = gson.fromJson(resultData, new TypeToken<ArrayList<SubTypeBean>>() {}.getType());
        subDatas.addAll(resultList);
        for (int i = 0; i < datas.size(); i++) {
            List<SubTypeBean> tempData=new ArrayList<SubTypeBean>();
            for (int j = 0; j < subDatas.size(); j++) {
                if(datas.get(i).equals(subDatas.get(j).getType())){
                    tempData.add(subDatas.get(j));
                }
            }

            if(tempData.size()==2){
                SubBean bean = new SubBean();
                bean.type = datas.get(i);
                bean.selected=tempData.get(0).getSelected();
                if("提醒".equals(tempData.get(0).getLevel())){
                    bean.value1 = tempData.get(0).getValue();
                }else if("告警".equals(tempData.get(0).getLevel())){
                    bean.value2 = tempData.get(0).getValue();
                }
                if("提醒".equals(tempData.get(1).getLevel())){
                    bean.value1 = tempData.get(1).getValue();
                }else if("告警".equals(tempData.get(1).getLevel())){
                    bean.value2 = tempData.get(1).getValue();
                }
                dataList.add(bean);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    // value1 holds the "提醒" threshold, value2 the "告警" threshold
    public class SubBean {
        public String type;
        public String value1;
        public String value2;
        /**
         * 1 when the row is checked or one of its values has been edited, 0 when unchecked.
         */
        public int selected;
    }

    // Writes the edited threshold back into the shared list and marks the item selected
    public static class EditTextListener implements TextWatcher {
        List<SubBean> list;
        EditText editText;
        int position;

        /**
         * position indexes both the given list and the static dataList, so it must be a valid row
         * index.
         */
        public EditTextListener(List<SubBean> datas, int position, EditText editText) {
            this.list = datas;
            this.editText = editText;
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * The EditText's id picks the field to update; any other id changes neither value but
         * still marks the row selected, and the bean is also stored into the static dataList at
         * the same position.
         */
        @Override
        public void afterTextChanged(Editable s) {
            Log.i(TAG,"11111111111111111111111");
            SubBean bean=list.get(position);
            bean.selected=1;
            if(editText.getId()==R.id.et_value1){
                bean.value1=editText.getText().toString();
            }
            if(editText.getId()==R.id.et_value2){
                bean.value2=editText.getText().toString();
            }
            dataList.set(position,bean);

        }
    }
}
