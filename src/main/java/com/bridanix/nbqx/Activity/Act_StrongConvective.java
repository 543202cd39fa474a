/*
 * Shows one of four strong-convection analysis images, chosen with a radio group. Each selection
 * maps the checked button to a picture name, posts it with the base parameters to the analysis
 * endpoint and opens the loading dialog. The handler gets the callback result, parses a list of
 * ConvectiveBean and passes the first entry's picture path to Picasso. Picasso fills the zoomable
 * PhotoView while the progress bar is visible. An empty result or a network error or failure
 * clears the image, and the dialog is dismissed after every message.
 */
package com.bridanix.nbqx.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridanix.nbqx.Base.BaseAPI;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseCallBack;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Bean.ConvectiveBean;
import com.bridanix.nbqx.R;
import com.bridanix.networker.core.JSONRequest;
import com.bridanix.networker.main.NetWorkerUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

/**
 * 强对流分析界面
 */
public class Act_StrongConvective extends BaseActivity {

    /**
     * Zoomable view that receives the downloaded picture; it is cleared with a null bitmap when
     * there is nothing to show.
     */
    private PhotoView content;
    /**
     * Shown while Picasso downloads an image and hidden again from either Picasso callback.
     */
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_strong_convective);
        initView();
    }

    private void initView() {
        Toolbar toolbar = find(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setTitle("强对流分析");
        toolbar.setLogo(R.drawable.actionbar_space_between_icon_and_title);
        setSupportActionBar(toolbar);
        // Tapping anywhere on the toolbar closes the screen.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        content = find(R.id.content);
        progressBar = find(R.id.progressBar);

        // The first button is checked only after this listener is attached, so the listener fires
        // once and the first picture name is requested as soon as the screen is built.
        RadioGroup radioGroup = find(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stays null for a checked id outside the four cases, and that value is still
                // passed on to loadData.
                String picName = null;
                switch (checkedId) {
                    case R.id.qpf:
                        picName = "6分钟降水预报";
                        break;
                    case R.id.zhfsl:
                        picName = "雷达组合反射率";
                        break;
                    case R.id.zhfsl2:
                        picName = "雷达反射率0.5";
                        break;
                    case R.id.spffy:
                        picName = "水平风反演";
                        break;
                }
                loadData(picName);
            }
        });

        ((RadioButton) findViewById(R.id.qpf)).setChecked(true);
    }

    /**
     * 请求网络数据
     * @param picName 图片名称
     */
    private void loadData(String picName) {
        // The shared base parameters are extended with picName. The callback reports back through
        // handler, tagged with QDLFX_ACTION.
        Map<String, String> params = BaseNetWork.getBaseParams();
        params.put("picName", picName);
        JSONRequest request = new JSONRequest("http://api.weather.example:15813/NBQXService/app/zy/qdlfx",params, new BaseCallBack(handler,BaseAPI.QDLFX_ACTION));
        NetWorkerUtils.addTask(getApplicationContext(),request);
        // The dialog opened here is closed in handleMessage once the callback posts its message.
        showDialog();
    }

    /**
     * arg1 1 is a JSON list of ConvectiveBean (an empty one blanks the image); 0 and -1 both
     * blank the image.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BaseAPI.QDLFX_ACTION:
                    switch (msg.arg1) {
                        case BaseNetWork.NETWORK_SUCCESS:
                            try {
                                Gson gson = new Gson();
                                // Only the first element of the parsed list is used. A reply that
                                // does not parse as a list of beans throws, and the empty catch
                                // leaves the current image and progress state as they were.
                                List<ConvectiveBean> data = gson.fromJson((String) msg.obj, new TypeToken<List<ConvectiveBean>>() {}.getType());
                                if (data == null || data.size() == 0) {
                                    content.setImageBitmap(null);
                                    break;
                                }
                                loadPic2ImageView(data.get(0).getPicPath());
                            } catch (Exception e) {
                            }
                            break;
                        case BaseNetWork.NETWORK_ERROR:
                            content.setImageBitmap(null);
                            break;
                        case BaseNetWork.NETWORK_FAIL:
                            content.setImageBitmap(null);
                            break;
                    }
                    break;
            }
            // Runs after every message, whatever its what or arg1 is, so the dialog from each
            // loadData call is closed once its reply arrives.
            dismissDialog();
        }
    };

    private void loadPic2ImageView(String url) {
        progressBar.setVisibility(View.VISIBLE);
        // The regex matches one backslash, so a path such as pic\qdl\a.png becomes pic/qdl/a.png
        // before it is appended to the service root.
        String url2 = url.replaceAll("\\\\","/");
        // Picasso loads asynchronously, and both the success and the error callback hide the
        // progress bar.
        Picasso.with(this)
                .load("http://api.weather.example:15813/NBQXService/" + url2)
                .into(content, new Callback() {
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
