/*
 * Screen for reporting an incident: the user adds photos from the gallery or camera to a grid,
 * writes text, and sends both together with the current location. The grid adapter holds file
 * paths plus a trailing add-image placeholder (the drawable id as a string) while there are fewer
 * than nine photos; submit and preview strip this placeholder before use. A location listener
 * registered on the app-wide location service fills the coordinates and the address field that
 * submit sends. The camera's target path and the grid's paths are saved and restored so a
 * recreated screen keeps them. onDestroy unregisters the listener and stops the shared service.
 */
package com.bridanix.nbqx.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bridanix.nbqx.Adapters.GridViewAdapter;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.BaseNetWork;
import com.bridanix.nbqx.Base.MyApp;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Services.LocationService;
import com.bridanix.nbqx.Utils.Logger;
import com.bridanix.nbqx.Utils.ProjectUtil;
import com.bridanix.networker.core.NetCallBackListener;
import com.bridanix.networker.core.StringRequest;
import com.bridanix.networker.main.NetWorkerUtils;
import com.bridanix.networker.upload.UploadFileStack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Act_Upload extends BaseActivity implements UploadFileStack.UploadFileProgress {
    /**
     * Matched in onRequestPermissionsResult to resume the camera flow after the user answers.
     */
    private static final int REQUEST_CAMERA_PERMISSION_CODE = 102;
    private GridView gridView;
    private Button submit;
    private GridViewAdapter adapter;
    private PopupWindow photoPopup;
    private RelativeLayout locationView;
    private TextView tv_loaction;
    private EditText et_uploadContant;
    private String currentFilePath;
    private LocationService locationService;
    /**
     * Both stay 0.0 until a usable fix arrives, and in that case submit sends "0.0".
     */
    private double longitude;
    private double latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload);
        initTitle("上传灾情");
        initView();
        // initView must run first because initRecyclerView attaches the adapter to the gridView
        // found there.
        initRecyclerView();
        // A screen recreated while the camera was open gets back its photos and the camera's file.
        if (savedInstanceState != null) {
            currentFilePath = savedInstanceState.getString("currentFilePath");
            adapter.initPicture(savedInstanceState.getStringArrayList("filePaths"));
        }
        startLocation();
    }
    @Override
    protected void onDestroy() {
        // The listener is removed before the shared service is stopped, so no callback reaches
        // this destroyed screen.
        locationService.unregisterListener(myListener); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onDestroy();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentFilePath", currentFilePath);
        outState.putStringArrayList("filePaths", adapter.getData());
    }
    //Android 6.0以上权限申请结果
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION_CODE:
                // CAMERA and external write, the first two results, are both needed to open the
                // camera.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    start2Camera();
                } else {
                    ProjectUtil.showToast("无法打开相机，请允许气象通获打开相机");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    private void initView() {
        tv_loaction = find(R.id.tv_loaction);
        et_uploadContant = find(R.id.et_uploadContant);
        locationView = find(R.id.locationView);
        locationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        gridView = find(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView picture = (ImageView) view.findViewById(R.id.picture);
                // The tile's ImageView tag is read as a Boolean: true opens the preview of the
                // photos, and false opens the picture-source popup.
                preview((Boolean) picture.getTag(), position);
            }
        });
        submit = (Button)find(R.id.rightButton);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public BDLocationListener myListener = new MyLocationListener();
    private void startLocation(){
        // The service object is owned by MyApp and shared; this screen only adds its listener,
        // applies the default options and starts it.
        locationService = ((MyApp)getApplication()).locationService;
        locationService.registerListener(myListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }
    private void submit(){
        // The common base parameters come first and the report fields are added on top.
        Map<String, String> params = BaseNetWork.getBaseParams();
        SharedPreferences sp = getSharedPreferences("nbqx", MODE_PRIVATE);
        // A missing stored userId falls back to 0, which is sent as "0".
        params.put("userId", sp.getInt("userId", 0) + "");
        params.put("longitude", longitude+"");
        params.put("latitude", latitude+"");
        params.put("location", tv_loaction.getText().toString());
        params.put("content", et_uploadContant.getText().toString());
        StringRequest request = new StringRequest("http://service.example:15813/NBQXService/app/jc/zqsc/sczq/text", params, new NetCallBackListener<String>() {

            @Override
            public void onSuccess(String s) {
                Logger.i(s);
                boolean isSuccess= false;
                String errorMsg="上传失败";
                try {
                    JSONObject object = new JSONObject(s);
                    // A ResultStatus of 1 marks success; for any other status the server's
                    // ResultInfo text replaces the default error message.
                    if(object.getInt("ResultStatus")==1){
                        isSuccess=true;
                    }else{
                        errorMsg=object.getString("ResultInfo");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }finally {
                    dismissDialog();
                    if(isSuccess){
                        uploadSuccess();
                    }else{
                        uploadFail(errorMsg);
                    }
                }
            }

            @Override
            public void onFail(String s) {
                Logger.i(s);
                dismissDialog();
                uploadFail("上传失败");
            }
        });
        UploadFileStack stack = new UploadFileStack(this);
        // A copy, so removing the placeholder below does not change the grid's own list.
        ArrayList<String> filePaths = new ArrayList<>(adapter.getData());
        // Below nine photos the adapter list ends with the add-tile placeholder, so a size of 1
        // means no photos. In that case nothing is sent at all, not even the text.
        if (filePaths == null || filePaths.size() == 1){
            Logger.i("没有需要上传的文件");
        }else{
            // remove(Object) drops the placeholder entry. For example, 3 photos plus the
            // placeholder is size 4, which becomes 3 files; with nine photos there is no
            // placeholder and nothing is removed.
            filePaths.remove(R.drawable.add_img + "");
            final File[] files = new File[filePaths.size()];
            for (int i = 0; i < filePaths.size(); i++) {
                files[i] = new File(filePaths.get(i));
            }
            stack.addFiles(files);
            // The text request and the file stack are queued as one task, so the fields and photos
            // are sent together.
            NetWorkerUtils.addTask(getApplicationContext(), request, stack);
            // Dismissed by both the success and the failure callback.
            showDialog("正在上传...");
        }

    }
    private void uploadSuccess() {
        ProjectUtil.showToast("上传成功");
        finish();
    }

    private void uploadFail(String errorMsg) {
        ProjectUtil.showToast(errorMsg);
    }
    private void initRecyclerView() {
        adapter = new GridViewAdapter(this);
        gridView.setAdapter(adapter);
        // The grid starts with only the placeholder, which is what makes a size of 1 mean "no
        // photos" in submit.
        adapter.addPicture(R.drawable.add_img + "");
    }

    public void preview(boolean preview, int position) {
        if (preview) {
            Intent intent = new Intent(this, Act_Preview.class);
            intent.putExtra("position", position);
            // Positions still match after the placeholder is removed, because the placeholder is
            // always the last entry.
            ArrayList<String> lists = new ArrayList<>(adapter.getData());
            lists.remove(R.drawable.add_img + "");
            intent.putStringArrayListExtra("filePaths", lists);
            startActivityForResult(intent, 2001);
        } else {
            showPhotoPopWindow();
        }
    }

    @Override
    public void progress(long fileSize, int percent, long currentSize) {
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the grid stays as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001://相册
                    Uri uri = data.getData();
                    // If the gallery Uri cannot be resolved to a path, the exists check below
                    // keeps it out of the grid.
                    String filepath = getRealPathFromURI(uri);
                    File file = new File(filepath);
                    if (file.exists()) {
                        adapter.addPicture(filepath);
                    }
                    break;
                case 1002://相机
                    // currentFilePath was set by getOutputPhotoFile before the camera opened, or
                    // restored from saved state; the exists check skips it if the camera wrote
                    // nothing.
                    File file1 = new File(currentFilePath);
                    if (file1.exists()) {
                        adapter.addPicture(currentFilePath);
                    }
                    break;
                case 2001:
                    //重初始化数据
                    if (data != null) {
                        ArrayList<String> filePaths = data.getStringArrayListExtra("filePaths");
                        // The preview returns the photos it kept, and below nine photos the add
                        // tile is appended again so the grid keeps its last-entry rule.
                        if (filePaths.size() < 9) {
                            filePaths.add(R.drawable.add_img + "");
                        }
                        adapter.initPicture(filePaths);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Looks up the MediaStore DATA column (the file path) for the picked image and returns the
     * first row's value; any exception leaves the initial value unchanged.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String fileName = "";
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (cursor.moveToNext()) {
                fileName = cursor.getString(column_index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileName;
    }

    /**
     * 图片选择弹出窗口
     */
    private void showPhotoPopWindow() {
        View popInflate = getLayoutInflater().inflate(R.layout.menu_select_picture, null);
        // The popup fills the screen; the cancel button and the top_view area both close it, and
        // each option closes it before acting.
        photoPopup = new PopupWindow(popInflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoPopup.setAnimationStyle(R.style.popwin_anim_style);
        View view = popInflate.findViewById(R.id.cancle);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopup.dismiss();
            }
        });
        popInflate.findViewById(R.id.startCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopup.dismiss();
                // The camera opens only when both CAMERA and external write are granted; otherwise
                // three permissions are requested, and onRequestPermissionsResult checks the first
                // two.
                if (ContextCompat.checkSelfPermission(Act_Upload.this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Act_Upload.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    //提供了权限
                    start2Camera();
                } else {
                    //没有权限
                    //提请申请
                    ActivityCompat.requestPermissions(Act_Upload.this, new String[]{
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_CAMERA_PERMISSION_CODE);
                }

            }
        });
        popInflate.findViewById(R.id.startPicture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopup.dismiss();
                //打开相册的通用方法和意图
                Intent getPhoto = new Intent(Intent.ACTION_PICK, null);
                getPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                // The picked image comes back to onActivityResult under request code 1001.
                startActivityForResult(getPhoto, 1001);
            }
        });
        popInflate.findViewById(R.id.top_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopup.dismiss();
            }
        });

        photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 50);
    }

    private void start2Camera() {
        Intent getCameraImage = new Intent();
        getCameraImage.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // Besides returning the file, this also stores its path in currentFilePath, which
        // onActivityResult later reads for request 1002.
        File photoFile = getOutputPhotoFile();
        if (photoFile == null) {
            ProjectUtil.showToast("无法创建图片文件夹");
            return;
        }
        // Passing a file Uri as EXTRA_OUTPUT makes the camera write the full image to that path
        // instead of returning a thumbnail.
        Uri photoOutputUri = Uri.fromFile(photoFile);
        getCameraImage.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
        startActivityForResult(getCameraImage, 1002);
    }

    private File getOutputPhotoFile() {
        //获得SD卡公共图片目录下的文件夹对象
        File directory = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), getPackageName());

        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                Log.e(TAG, "Failed to create storage directory.");
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyMMdd_HHmmss").format(new Date());
        // The name is built from the capture time to the second, with an IMG_ prefix and a .jpg
        // extension.
        currentFilePath = directory.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
        return new File(currentFilePath);
    }
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            String mLocation=null;
            // Only GPS, network and offline fixes update the coordinates and the address; any
            // other result shows the failure text and leaves the previous coordinates in place.
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                mLocation = location.getAddrStr();
            }
            tv_loaction.setText(mLocation==null ? "定位失败" : mLocation);
        }}
}
