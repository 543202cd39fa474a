/*
 * Runs a throttled update check on a background thread: run() does nothing unless checkInterval
 * milliseconds have passed since the time stored under versioncheckTime. When enough time has
 * passed, it fetches a semicolon-separated record from URL_VERSIONCHECK and compares its version
 * code with the installed one for packageName. It then posts the outcome to a
 * VersionDownloadHandler as NOT_INSTALLED, HAS_NEWVERSION or IS_NEWVERSION. The stored check time
 * lives in a preferences file that VersionDownloadHandler also rewrites, so its resets decide when
 * the next check runs.
 */
package com.bridanix.nbqx.AutoUpdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查Apk是否有新的版本
 */

public class VersionCheck extends Thread  {
    private static final String TAG = "VersionCheck";


    /** 存储Context信息 */
    private Context context;

    /** 包名 */
    private String packageName;
    /** URL_VERSIONCHECK */
    private String URL_VERSIONCHECK;

    private VersionDownloadHandler handler;

    // 版本检查使用的SharedPreferences文件名
    private static final String CHECKUPDATE = "YUEXUN_CHECK_VERSION";

    //检查版本时间间隔
    private long checkInterval = 0;

    /**
     * 是否要显示最新版本提醒消息：1 为显示，0 为不显示
     */
    private int isShow = 1;

    /**
     * 构造函数
     *
     * @param context   参见{@link #context}
     * @param URL_VERSIONCHECK   参见{@link #URL_VERSIONCHECK}
     * @param packageName 参见{@link #packageName}
     * @param checkInterval 参见{@link #checkInterval}
     * @param isShow 参见{@link #isShow}
     */
    public VersionCheck(Context context, String URL_VERSIONCHECK, String packageName, long checkInterval,int isShow) {
        Log.i("VersionCheck", "VersionCheck");
        // No Looper is passed to the handler, so it binds to the thread calling this constructor;
        // that thread must have a looper, and run() posts to it from the worker thread so the
        // dialogs appear there.
        handler = new VersionDownloadHandler(context);
        this.context = context;
        this.URL_VERSIONCHECK = URL_VERSIONCHECK;
        this.packageName = packageName;
        // Milliseconds; 0 makes every run() perform the check.
        this.checkInterval = checkInterval;
        // Sent as arg2; the handler reads it only for IS_NEWVERSION, showing the up-to-date toast
        // when it is 1.
        this.isShow=isShow;

    }

    /**
     * 当前Android系统是否已经安装了相应的包名所示的应用
     *
     * @return 若当前Android手机已经安装了相应的包名所示的应用，返回true，否则返回false。
     */
    private boolean isPackageInstalled() {
        boolean result = false;
        PackageInfo packageInfo = null;

        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which leaves
            // packageInfo null and the result false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (null != packageInfo) {
            result = true;
        }

        return result;
    }

    /**
     * 获取当前Android手机上对应包名应用的版本号码
     *
     * @return 当前Android手机上对应包名应用的版本号码
     */
    private int getVersionCode() {
        // Stays -1 when the package is not installed; run() only calls this after
        // isPackageInstalled() has returned true.
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * 获取服务端数据方法
     *
     * @param url
     *            请求地址
     * @return 服务端返回的数据，失败时为null
     */
    private String getServerdata(String url) {
        // A null or empty address raises NullPointerException instead of returning null, and
        // nothing in run() catches it.
        if (url == null || "".equals(url))
            throw new NullPointerException("url 不能为null");
        String result = null;
        try {
            URL serverUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) serverUrl
                    .openConnection();
            connection.connect();
            InputStream is = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, "UTF-8"));
            String temp = null;
            // Lines are joined with no separator, so the record must not rely on line breaks; an
            // empty body leaves result null, which run() treats as a failed fetch.
            while (null != (temp = reader.readLine())) {
                if (result == null) {
                    result = temp;
                } else {
                    result = result + temp;
                }
            }
            reader.close();
            connection.disconnect();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 包含业务实现的函数
     */
    public void run() {

        SharedPreferences prefer = context.getSharedPreferences(CHECKUPDATE,
                0);
        // CHECKUPDATE must match the file name VersionDownloadHandler uses literally. The time is
        // stored as a string of epoch milliseconds, and the default "0" lets the first check pass.
        // Example: stored 1000, now 5000, interval 3000 gives 4000 >= 3000, so the check runs.
        String lastCheckTime = prefer.getString("versioncheckTime", "0");
        long lastTime = Long.parseLong(lastCheckTime);
        if ((System.currentTimeMillis() - lastTime) >= checkInterval) {
            // 记录下本次验证版本的时间
            SharedPreferences.Editor editor = prefer.edit();
            // The time is saved before fetching, so a failed fetch also waits a full interval;
            // VersionDownloadHandler resets it to 0 after showing an update so the next run checks
            // again.
            editor.putString("versioncheckTime", String.valueOf(System.currentTimeMillis()));
            editor.commit();

            // 获取服务端数据
            String serverData= getServerdata(URL_VERSIONCHECK);
            if (serverData == null) {
                Log.e("devuser", "服务端数据不能为Null");
                // A failed fetch is posted as IS_NEWVERSION, so with isShow 1 the handler shows
                // the up-to-date toast.
                sendHandlerMsg(VersionDownloadHandler.IS_NEWVERSION,isShow, "");
            } else {
                // 解析数据
                String[] str = serverData.split(";");
                // Records with fewer than five fields send no message. Field 0 is "code,name",
                // field 1 the download link, field 2 the forced-update flag and field 4 the
                // release notes; field 3 is not read.
                if (str.length >= 5) {
                    Log.i("VersionCheck","服务端数据 ："+ serverData);
                    // If the package is missing, only the link is posted, and the handler starts
                    // downloading it without asking.
                    if (!isPackageInstalled()) {
                        // 当前Android手机没有安装相应的包名所示的安卓应用软件
                        sendHandlerMsg(VersionDownloadHandler.NOT_INSTALLED, isShow,str[1]);
                    } else {
                        String[] strs = str[0].split(",");
                        String[] returnObject=null;
                        int lCode = 0;
                        int sCode = 0;
                        lCode = getVersionCode();
                        Log.i("VersionCheck",String.valueOf(lCode));
                        try {
                            // A non-numeric code ends run() without posting anything.
                            sCode = Integer.parseInt(strs[0].trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        int what;
                        // Example: record "12,2.1;L;true;x;notes" with installed code 10 gives 12
                        // > 10, so the handler receives {"2.1", "L", "notes", "true"}, the order
                        // its HAS_NEWVERSION case reads.
                        if (sCode > lCode) {
                            what = VersionDownloadHandler.HAS_NEWVERSION;
                            // 构造更新信息。数组中各元素分别表示：服务端版本号，下载服务端最新版本安装包的链接，版本更新说明信息，是否强制更新
                            returnObject = new String[] { strs[1], str[1], str[4], str[2] };
                        } else {
                            what = VersionDownloadHandler.IS_NEWVERSION;
                        }
                        // For IS_NEWVERSION returnObject stays null; the handler does not read obj
                        // in that case.
                        sendHandlerMsg(what, isShow,returnObject);
                    }

                }
            }


        }


    }

    /**
     * 从assets中读取版本信息
     *
     * @return 读取到的版本信息，失败时为null
     */
    private String readFromAsset() {
        String updateInfo = null;
        try {
            InputStream is = context.getAssets().open("LatestVersion.txt");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            updateInfo = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return updateInfo;
    }


    /**
     * 发送Handler消息
     *
     * @param what 参见{@link Message}中的what字段
     * @param arg2 参见{@link Message}中的arg2字段
     * @param obj  参见{@link Message}中的obj字段
     */
    private void sendHandlerMsg(int what, int arg2, Object obj) {
        // obtainMessage binds the message to handler, so sendToTarget queues it on the handler's
        // thread.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.arg2 = arg2;
        msg.obj = obj;
        msg.sendToTarget();
    }
}
