/*
 * Loads key–value settings once from the asset url_format.xml into a static map and serves them as
 * typed values. The static block runs on the first use of the class, so MyApp.context must already
 * be set by then. A read or parse failure is only printed, and the map keeps whatever entries were
 * stored before the failure.
 */
package com.bridanix.nbqx.Utils;

import android.content.res.AssetManager;

import com.bridanix.nbqx.Base.MyApp;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class URLConfig {
    private static final String TAG = "URLConfig";
    private static Map<String, Object> urlMap = new HashMap<>();

    static {
        Logger.i(TAG, "开始读取URL配置文件");
        AssetManager am = MyApp.context.getAssets();
        try {
            InputStream in = am.open("url_format.xml");
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = factory.newPullParser();
            pullParser.setInput(in, "UTF-8");
            int event = pullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (!pullParser.getName().equals("root")) {
                            // Each element except root maps its tag name to its text, and a
                            // repeated tag overwrites the earlier value.
                            urlMap.put(pullParser.getName(), pullParser.nextText());
                        }
                        break;
                    default:
                        break;
                }
                event = pullParser.next();
            }
            if (in != null) {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getString(String key){
        return urlMap.get(key) == null ? "" : (String)urlMap.get(key);
    }

    public static int getInt(String key){
        // Unlike the other getters this one has no default for a missing key: a null value makes
        // parseInt throw NumberFormatException.
        return Integer.parseInt((String)urlMap.get(key));
    }

    public static boolean getBoolean(String key){
        return urlMap.get(key) == null ? false : Boolean.parseBoolean((String)urlMap.get(key));
    }

    public static Long getLong(String key){
        return urlMap.get(key) == null ? 0 : Long.parseLong((String)urlMap.get(key));
    }
}
