/*
 * Downloads an upgrade description over HTTP, stores it in the app's files directory and
 * broadcasts its parsed contents. getVersionCheck or startDownloadService binds
 * DownloadUpgradeXMLService with the URL as an extra. onBind wraps that URL in an UpgradeBinder,
 * and the connection callback calls getUpgradeXML on it. That method copies the response to
 * upgradeFile/upgrade.xml on a background thread, then send2BroadcastReceiver runs parseXml on the
 * saved file and sends the resulting UpgradeBean to UpgradeReceiver. Download and parsing share
 * only that file path, so parsing must come after a finished download.
 */
package com.bridanix.nbqx.Utils;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Xml;

import com.bridanix.nbqx.Base.MyApp;
import com.bridanix.nbqx.Bean.UpgradeBean;
import com.bridanix.nbqx.BroadcastReceivers.UpgradeReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class UpgradeUtil {

    public static void getVersionCheck(){
        startDownloadService("http://api.weather-service.example:15813/NBQXService/upgrade.xml");
    }

    public static void startDownloadService(String url){
        Intent intent = new Intent(MyApp.context, DownloadUpgradeXMLService.class);
        intent.putExtra("url", url);
        // BIND_AUTO_CREATE creates the service if needed, so onBind receives this intent and its
        // url extra.
        MyApp.context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // The cast holds because the service runs in this process and onBind returns the
                // UpgradeBinder object directly.
                DownloadUpgradeXMLService.UpgradeBinder upgradeBinder = (DownloadUpgradeXMLService.UpgradeBinder)iBinder;
                upgradeBinder.getUpgradeXML();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        }, Context.BIND_AUTO_CREATE);
    }

    public static class DownloadUpgradeXMLService extends Service {
        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            // The extra is read once here, and the binder keeps it as its download address.
            String urlPath = intent.getStringExtra("url");
            return new UpgradeBinder(urlPath);
        }

        public class UpgradeBinder extends Binder {

            private String downloadUrl = null;

            public UpgradeBinder(final String url) {
                downloadUrl = url;
            }

            public void getUpgradeXML() {
                // Network I/O runs off the calling thread, and the method itself returns at once.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        InputStream is = null;
                        OutputStream os = null;
                        try {
                            URL url = new URL(downloadUrl);
                            HttpURLConnection connection = null;
                            connection = (HttpURLConnection) url.openConnection();
                            // A non-200 status shows a toast and returns. The finally block still
                            // runs, so the service is stopped and nothing is written or broadcast.
                            if (connection.getResponseCode() != 200){
                                ProjectUtil.showToast("应用程序更新地址错误");
                                return;
                            }
                            String upgradeXmlPath = MyApp.context.getFilesDir() + "/upgradeFile/upgrade.xml";
                            File file = new File(upgradeXmlPath);
                            Logger.e("MyApp.context.getFilesDir()", "" + MyApp.context.getFilesDir());
                            // Creating the upgradeFile folder first lets createNewFile succeed
                            // when the folder does not yet exist; an existing file is simply
                            // overwritten by the stream below.
                            if (!file.exists()) {
                                String upgradeDirPath = MyApp.context.getFilesDir() + "/upgradeFile";
                                File folder = new File(upgradeDirPath);
                                folder.mkdirs();
                                file.createNewFile();
                            }

                            is = connection.getInputStream();
                            os = new FileOutputStream(file);

                            // Copies the body in 4096-byte chunks until read returns -1 at the end
                            // of the stream.
                            byte[] buffer = new byte[1024 * 4];
                            int size = 0;

                            while ((size = is.read(buffer)) != -1) {
                                os.write(buffer, 0, size);
                            }
                            os.close();
                            is.close();
                            // The streams are closed before parsing so the whole file is on disk
                            // when parseXml reads it. The finally block closes them again, which
                            // has no effect on streams that are already closed.
                            send2BroadcastReceiver();
                        }catch (Exception e){
                            e.printStackTrace();
                        }finally {
                            try {
                                if (is != null){
                                    is.close();
                                }
                                if (os != null){
                                    os.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // Runs on every path, success or failure, so the service ends after
                            // each download attempt.
                            stopSelf();
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Reads upgrade.xml into an UpgradeBean and returns null when the file is missing, cannot be
     * parsed or has no upgrade element. A failure after the upgrade element was seen returns a
     * partly filled bean.
     */
    public static UpgradeBean parseXml() {
        UpgradeBean upgradeBean = null;
        InputStream is = null;
        try {
            is = new FileInputStream(MyApp.context.getFilesDir() + "/upgradeFile/upgrade.xml");
        } catch (FileNotFoundException e) {
            // is stays null here and parsing below goes on with it; any exception that raises is
            // caught by the second catch.
            ProjectUtil.showToast("升级文件未找到");
            e.printStackTrace();
        }
        try {
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(is, "UTF-8");
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT){
                String nodeName = null;
                switch (eventType){
                    case XmlPullParser.START_TAG:
                        nodeName = pullParser.getName();
                        switch (nodeName){
                            case "upgrade":
                                // A child tag met before upgrade hits a null bean, and the
                                // resulting exception is caught below, so the method returns null.
                                upgradeBean = new UpgradeBean();
                                break;
                            case "version_code":
                                // next moves from the start tag to its text event, so getText
                                // returns the element's content. A non-numeric version_code makes
                                // parseInt throw into the catch.
                                pullParser.next();
                                upgradeBean.setVersion_code(Integer.parseInt(pullParser.getText()));
                                break;
                            case "app_name":
                                pullParser.next();
                                upgradeBean.setApp_name(pullParser.getText());
                                break;
                            case "upgrade_url":
                                pullParser.next();
                                upgradeBean.setUpgrade_url(pullParser.getText());
                                break;
                            case "upgrade_title":
                                pullParser.next();
                                upgradeBean.setUpgrade_title(pullParser.getText());
                                break;
                            case "upgrade_content":
                                pullParser.next();
                                upgradeBean.setUpgrade_content(pullParser.getText());
                                break;
                            default:
                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    default:
                        break;
                }
                eventType = pullParser.next();
            }
        }catch (Exception e){
            ProjectUtil.showToast("升级文件解析错误");
            e.printStackTrace();
        }
        return upgradeBean;
    }

    private static void send2BroadcastReceiver() {
        UpgradeBean upgradeBean = parseXml();
        Intent mIntent = new Intent(MyApp.context, UpgradeReceiver.class);
        // upgradeBean may be null here when parsing failed, so the receiver can get a null extra.
        mIntent.putExtra("UpgradeBean", upgradeBean);
        MyApp.context.sendBroadcast(mIntent);
    }
}
