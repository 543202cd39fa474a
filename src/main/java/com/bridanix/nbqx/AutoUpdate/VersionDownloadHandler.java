/*
 * Turns status messages into UI on the looper it was created on. NOT_INSTALLED starts a download
 * at once, while HAS_NEWVERSION shows an update dialog whose confirm button starts one. The
 * remaining codes drive one reused ProgressDialog, report failure, or open the finished package
 * for installation. Each download runs on a DownloadFile thread that receives this handler, and
 * starting a new download or cancelling the dialog interrupts the current thread. mustUpdate is
 * static, so the latest HAS_NEWVERSION message decides it for every instance.
 */
package com.bridanix.nbqx.AutoUpdate;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bridanix.nbqx.R;

import java.io.File;

/**
 * 描述  处理版本更新提醒与安装包下载
 */
public class VersionDownloadHandler extends Handler {
    /**
     * 包含具体Context对象
     */
    private Context context;
    /**
     * 服务端最新版本安装包下载链接
     */
    private String urlDownload;
    /**
     * 下载进度对话框包含具体的对象
     */
    private ProgressDialog versionPd;
    /**
     * 下载线程
     */
    private DownloadFile downloadthread;

    /**
     * 指示Android安装程序不存在的状态码
     */
    public final static int NOT_INSTALLED = 100;
    /**
     * 提醒有新的APK安装包
     */
    public final static int HAS_NEWVERSION = 200;
    /**
     * 下载失败的状态码
     */
    public final static int DOWNLOAD_FAIL = 300;
    /**
     * 下载进度条增长的状态码
     */
    public final static int INCREASE_PROGRESS = 400;
    /**
     * 完成下载的状态码
     */
    public final static int FINISHED_PROGRESS = 500;

    /**
     * 已是最新版本的状态码
     */
    public final static int IS_NEWVERSION = 600;

    //是否强制更新
    public static boolean mustUpdate = false;

    /**
     * 构造函数，完成实例化
     *
     * @param context 参见{@link #context}
     */
    protected VersionDownloadHandler(Context context) {
        this.context = context;
    }

    /**
     * 下载进度条
     */
    private void startDownload() {


        // The dialog is created once and reused by later downloads; its title, style, message and
        // progress are reset on every call.
        if (versionPd == null) {
            versionPd = new ProgressDialog(context);

        }

        versionPd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface arg0) {
                // Cancelling the dialog, by back press or by cancel() in FINISHED_PROGRESS,
                // interrupts the running download thread.
                if (downloadthread != null)
                    downloadthread.interrupt();
            }
        });

        versionPd.setTitle("升级安装");
        versionPd
                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        versionPd.setMessage("下载中...");
        versionPd.setProgress(0);
        versionPd.show();

        // An earlier thread is interrupted before downloadthread is overwritten, since the
        // reference to it is lost afterwards.
        if (downloadthread != null)
            downloadthread.interrupt();
        // 启动线程下载。
        downloadthread = new DownloadFile(context, urlDownload, this);
        downloadthread.start();


    }

    /**
     * 打开下载完成的文件
     *
     * @param f 已下载完成的文件
     */
    private void openFile(File f) {
        Intent intent = new Intent();
        // Needed because context need not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // The package-archive MIME type routes the file URI to the system installer.
        intent.setDataAndType(Uri.fromFile(f),
                "application/vnd.android.package-archive");
        context.startActivity(intent);

    }

    @Override
    @SuppressLint("InflateParams")
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case NOT_INSTALLED:
                // 没有安装相应的安装程序
                urlDownload = (String) msg.obj;
                startDownload();
                break;
            case HAS_NEWVERSION:
                // 提醒有新的安装文件
                String[] updateInfo = (String[]) msg.obj;
                // Only a four-element array is accepted: version name, download link, release
                // notes, forced flag.
                if (updateInfo != null && updateInfo.length == 4) {
                    urlDownload = updateInfo[1];
                    String tip;
                    // Any letter case of "true" forces the update; every other value, including
                    // null, leaves it optional.
                    if ("true".equalsIgnoreCase(updateInfo[3])) {
                        tip = "检测到最新" + updateInfo[0] + "版，升级之后可以使用以下功能：(必须更新)";
                        mustUpdate = true;
                    } else {
                        tip = "检测到最新" + updateInfo[0] + "版：";
                        mustUpdate = false;
                    }

                    final View view = LayoutInflater.from(context).inflate(R.layout.updateversion, null);
                    final Dialog querenDialog = new Dialog(view.getContext(), R.style.style_openDialog);

                    final TextView title = (TextView) view.findViewById(R.id.title);

                    final TextView content = (TextView) view.findViewById(R.id.content);
                    title.setText(tip);

                    String str = updateInfo[2];
                    // Turns the two-character sequence backslash-n from the record into real line
                    // breaks, since VersionCheck joins the body without newlines.
                    String strReplace = str.replace("\\n", "\n");

                    content.setText(strReplace);


                    final Button sureBtn = (Button) view.findViewById(R.id.sureBtn);

                    sureBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startDownload();
                            // Confirming stamps the current time, so the next VersionCheck.run()
                            // waits a full interval again.
                            setCheckTime(System.currentTimeMillis(), context);
                            querenDialog.dismiss();
                        }
                    });
                    final Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // While forced, this button does nothing; it is also hidden below.
                            if (!mustUpdate)
                                querenDialog.dismiss();
                        }
                    });

                    // Width is 320 dp converted to pixels; height follows the content.
                    querenDialog.setContentView(view, new ViewGroup.LayoutParams(dip2px(320), ViewGroup.LayoutParams.WRAP_CONTENT));
                    querenDialog.setCanceledOnTouchOutside(true);


                    // Forced updates disable back and outside-touch dismissal, overriding the line
                    // above, so confirming is the only way out.
                    if(mustUpdate){
                        querenDialog.setCanceledOnTouchOutside(false);
                        querenDialog.setCancelable(false);
                        cancelBtn.setVisibility(View.GONE);
                    }

                    // Right after showing, before any choice, the status flag is set to true and
                    // the check time to 0, which lets VersionCheck.run() pass its interval test
                    // next time unless confirm stamps a new time.
                    querenDialog.show();

                    //标识有更新
                    setVersionStatus(true, context);
                    //清除上次检测时间
                    setCheckTime(0L, context);


                }
                break;
            case DOWNLOAD_FAIL:
                // 存在下载进度条则进行销毁
                if (versionPd != null) {
                    versionPd.dismiss();
                }
                Toast.makeText(context, "由于网络错误，软件更新失败", Toast.LENGTH_SHORT)
                        .show();
                break;
            case INCREASE_PROGRESS:
                // 更新下载进度
                if (versionPd != null) {
                    // arg1 is applied directly, against the dialog's default maximum of 100.
                    versionPd.setProgress(msg.arg1);
                }
                break;
            case FINISHED_PROGRESS:
                // 设置进度条到100%，并且销毁相应的进度条对话框
                if (versionPd != null) {
                    versionPd.setProgress(100);
                    // cancel() also fires the listener set in startDownload, which interrupts
                    // downloadthread.
                    versionPd.cancel();
                }
                // 当前下载好的应用安装包的路径
                String filePath = (String) msg.obj;
                // obj must be the downloaded file's path as a String.
                openFile(new File(filePath));
                break;
            case IS_NEWVERSION:
                // Only with arg2 equal to 1 is the toast shown and the status flag cleared; silent
                // checks leave the stored status unchanged.
                if (msg.arg2 == 1) {
                    Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();

                    // 设置版本状态
                    setVersionStatus(false, context);
                }
                break;
            default:
                break;
        }

    }



    /**
     * 记录版本检测时间
     */
    public static void setCheckTime(long time, Context context) {
        // Same file and key as VersionCheck.run(); the value is stored as a string because run()
        // parses it back with Long.parseLong.
        SharedPreferences prefer = context.getSharedPreferences("YUEXUN_CHECK_VERSION",
                0);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString("versioncheckTime", String.valueOf(time));
        editor.commit();
    }

    /**
     * 设置版本状态
     */
    public static void setVersionStatus(boolean status, Context context) {
        SharedPreferences prefer = context.getSharedPreferences("YUEXUN_CHECK_VERSION",
                0);
        SharedPreferences.Editor editor = prefer.edit();
        // Becomes true once an update dialog has been shown and false after a visible up-to-date
        // result.
        editor.putBoolean("status", status);
        editor.commit();
    }

    /**
     * 版本状态
     */
    public static boolean getVersionStatus(Context context) {
        SharedPreferences prefer = context.getSharedPreferences("YUEXUN_CHECK_VERSION",
                0);
        // Defaults to false when the flag was never written.
        return prefer.getBoolean("status", false);
    }

    private int dip2px(int dpValue) {
        // Example: 320 dp at density 2.0 gives 640.5, truncated to 640; adding 0.5 rounds to the
        // nearest pixel.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void showDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("下载提醒").setMessage("是否下载该文件");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDownload();
                setCheckTime(System.currentTimeMillis(), context);
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!mustUpdate)
                    dialog.dismiss();
            }
        });

        dialog.show();
    }
}
