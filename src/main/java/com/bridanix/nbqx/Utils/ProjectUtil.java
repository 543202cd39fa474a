/*
 * Collects static helpers used across the app: the update address for the build variant, version
 * and phone-number checks, toasts from any thread, dp/px conversion, screen size, and file
 * download through the networker library. Most helpers use MyApp.context, so they need the
 * application to have set it first. A download reports its result through downloadEnded, which
 * shows a toast and closes BaseActivity's loading dialog.
 */
package com.bridanix.nbqx.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.Base.MyApp;
import com.bridanix.nbqx.BuildConfig;
import com.bridanix.nbqx.R;
import com.bridanix.networker.core.NetCallBackListener;
import com.bridanix.networker.core.Request;
import com.bridanix.networker.core.StringRequest;
import com.bridanix.networker.download.DownLoadStack;
import com.bridanix.networker.main.NetWorkerUtils;

import java.io.File;
import java.util.regex.Pattern;

/**
 * 项目通用工具
 */
public class ProjectUtil {

    /**
     * Stays null until judgeVersion has run. It also stays null when BuildConfig.version is not 1,
     * 2 or 3.
     */
    public static String URL_CHECKVER;// 更新接口

    /**
     * Bound to the main looper, so toasts posted from worker threads run on a thread that has a
     * looper, which Toast needs.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 按版本设置更新接口地址，与Act_Set相同
     */
    public static void judgeVersion(Context context) {
        // Each variant code picks its own string resource, which is then passed through
        // URLConfig.getString.
        switch (BuildConfig.version) {
            case 1:
                URL_CHECKVER = URLConfig.getString(context.getResources().getString(R.string.check_jc_update));
                break;
            case 2:
                URL_CHECKVER = URLConfig.getString(context.getResources().getString(R.string.check_zy_update));
                break;
            case 3:
                URL_CHECKVER = URLConfig.getString(context.getResources().getString(R.string.check_zh_update));
                break;
        }
    }

    public static String getVersionName() throws PackageManager.NameNotFoundException {
        // Asks for this app's own package name, so the declared exception is there because the
        // signature requires it.
        return MyApp.context.getPackageManager().getPackageInfo(MyApp.context.getPackageName(), 0).versionName;
    }

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isPhoneNum(String phoneNum) {
        // A 1, then a digit from 3 to 9, then nine more digits. "13812345678" matches;
        // "12812345678" and any 10-digit number do not. phoneNum must not be null.
        return Pattern.matches("^1[3-9]\\d{9}$", phoneNum);
    }

    public static void showToast(int resId) {
        showToast(MyApp.context.getResources().getString(resId));
    }

    /**
     * 可在任意线程调用，非主线程时转到主线程显示
     */
    public static void showToast(final String msg) {
        // Comparing loopers shows the toast directly on the main thread and posts it there from
        // any other thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApp.context, msg, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MyApp.context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. 3 dp at density 1.5 is 4.5 +
        // 0.5 = 5.0, so 5. 10 dp at density 1.5 is 15.5, so 15.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 25 px at density 2 is 12.5 + 0.5 = 13.0, so 13.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm with the display size available to the app, which can exclude system
        // bars.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 路径或地址的最后一段
     */
    public static String getFileName(String path) {
        // With no slash, lastIndexOf gives -1 and the whole string comes back. A trailing slash
        // gives an empty name.
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * 下载url到folderPath目录，文件名为地址最后一段解码后的名字，结果以Toast提示，结束时关闭最近显示的加载框
     */
    public static void downloadFile(String url, String folderPath) {
        // Creates any missing folders on the path; a folder that already exists is left unchanged.
        new File(folderPath).mkdirs();
        // Uri.decode restores escaped characters in the last segment, so ".../my%20file.pdf" is
        // saved as "my file.pdf".
        final String filePath = folderPath + "/" + Uri.decode(getFileName(url));
        StringRequest request = new StringRequest(Request.Method.GET, url, new NetCallBackListener<String>() {
            @Override
            public void onSuccess(String result) {
                // DownLoadStack answers an empty body when the whole file arrived.
                downloadEnded(TextUtils.isEmpty(result) ? "文件已下载到" + filePath : "下载失败");
            }

            @Override
            public void onFail(String error) {
                downloadEnded("下载失败");
            }
        });
        // DownLoadStack performs the request and writes to filePath. The progress callback is
        // empty, so no progress is shown.
        NetWorkerUtils.addTask(MyApp.context, request, new DownLoadStack(filePath, new DownLoadStack.DownLoadProgress() {
            @Override
            public void progress(int fileSize, int percent, long downloadedSize) {
            }
        }));
    }

    /** 下载结束：Toast提示结果，关闭最近显示的加载框 */
    private static void downloadEnded(String toast) {
        showToast(toast);
        // Null-checked because no loading dialog may have been shown.
        if (BaseActivity.dialogScreen != null) {
            BaseActivity.dialogScreen.dismissDialog();
        }
    }
}
