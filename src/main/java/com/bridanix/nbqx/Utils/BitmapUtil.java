/*
 * Turns a warning type label and a colour level label into a warning-sign image from the app's
 * mipmap resources. The switch on type picks a resource-name stem, the if-chain on level adds a
 * suffix, and the finished name is resolved at runtime through the application context held in
 * MyApp.context. Any combination with no match leaves the name null, so nothing is loaded and null
 * is returned.
 */
package com.bridanix.nbqx.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bridanix.nbqx.Base.MyApp;

public class BitmapUtil {
    /**
     * Both labels must match exactly, because the switch and the equals calls compare whole
     * strings. type must not be null, since switching on a null String throws
     * NullPointerException, while a null level just matches nothing. The four level labels map to
     * the suffixes _r, _o, _y and _b in the order they are checked.
     */
    public static Bitmap getWarnSignBitmap(String type, String level){
        String name = null;
        Bitmap bitmap = null;
        // Types cover different sets of levels: some accept all four suffixes, some stop at _y,
        // and bingbao, ganhan and kongjiantianqi have only _r and _o. A level a type lacks gives
        // null.
        switch (type){
            case "暴雪":
                if("红色".equals(level)){
                    name = "baoxue_r";
                }else if("橙色".equals(level)){
                    name = "baoxue_o";
                }else if("黄色".equals(level)){
                    name = "baoxue_y";
                }else if("蓝色".equals(level)){
                    name = "baoxue_b";
                }
                break;
            case "暴雨":
                if("红色".equals(level)){
                    name = "baoyu_r";
                }else if("橙色".equals(level)){
                    name = "baoyu_o";
                }else if("黄色".equals(level)){
                    name = "baoyu_y";
                }else if("蓝色".equals(level)){
                    name = "baoyu_b";
                }
                break;
            case "冰雹":
                if("红色".equals(level)){
                    name = "bingbao_r";
                }else if("橙色".equals(level)){
                    name = "bingbao_o";
                }
                break;
            case "大风":
                if("红色".equals(level)){
                    name = "dafeng_r";
                }else if("橙色".equals(level)){
                    name = "dafeng_o";
                }else if("黄色".equals(level)){
                    name = "dafeng_y";
                }
                break;
            case "大雾":
                if("红色".equals(level)){
                    name = "dawu_r";
                }else if("橙色".equals(level)){
                    name = "dawu_o";
                }else if("黄色".equals(level)){
                    name = "dawu_y";
                }
                break;
            case "道路结冰":
                if("红色".equals(level)){
                    name = "daolujiebing_r";
                }else if("橙色".equals(level)){
                    name = "daolujiebing_o";
                }else if("黄色".equals(level)){
                    name = "daolujiebing_y";
                }
                break;
            case "干旱":
                if("红色".equals(level)){
                    name = "ganhan_r";
                }else if("橙色".equals(level)){
                    name = "ganhan_o";
                }
                break;
            case "高温":
                if("红色".equals(level)){
                    name = "gaowen_r";
                }else if("橙色".equals(level)){
                    name = "gaowen_o";
                }else if("黄色".equals(level)){
                    name = "gaowen_y";
                }
                break;
            case "寒潮":
                if("红色".equals(level)){
                    name = "hanchao_r";
                }else if("橙色".equals(level)){
                    name = "hanchao_o";
                }else if("黄色".equals(level)){
                    name = "hanchao_y";
                }else if("蓝色".equals(level)){
                    name = "hanchao_b";
                }
                break;
            case "空间天气":
                if("红色".equals(level)){
                    name = "kongjiantianqi_r";
                }else if("橙色".equals(level)){
                    name = "kongjiantianqi_o";
                }
                break;
            case "雷电":
                if("红色".equals(level)){
                    name = "leidian_r";
                }else if("橙色".equals(level)){
                    name = "leidian_o";
                }else if("黄色".equals(level)){
                    name = "leidian_y";
                }
                break;
            case "霾":
                if("红色".equals(level)){
                    name = "mai_r";
                }else if("橙色".equals(level)){
                    name = "mai_o";
                }else if("黄色".equals(level)){
                    name = "mai_y";
                }
                break;
            case "沙尘暴":
                if("红色".equals(level)){
                    name = "shachenbao_r";
                }else if("橙色".equals(level)){
                    name = "shachenbao_o";
                }else if("黄色".equals(level)){
                    name = "shachenbao_y";
                }
                break;
            case "霜冻":
                if("红色".equals(level)){
                    name = "shuangdong_r";
                }else if("橙色".equals(level)){
                    name = "shuangdong_o";
                }else if("黄色".equals(level)){
                    name = "shuangdong_y";
                }
                break;
            case "台风":
                if("红色".equals(level)){
                    name = "taifeng_r";
                }else if("橙色".equals(level)){
                    name = "taifeng_o";
                }else if("黄色".equals(level)){
                    name = "taifeng_y";
                }else if("蓝色".equals(level)){
                    name = "taifeng_b";
                }
                break;
            // This case's stem is pollution, so its assets are looked up as pollution_r,
            // pollution_o and pollution_y.
            case "重污染天气":
                if("红色".equals(level)){
                    name = "pollution_r";
                }else if("橙色".equals(level)){
                    name = "pollution_o";
                }else if("黄色".equals(level)){
                    name = "pollution_y";
                }
                break;
        }

        // The lookup runs only when a name was chosen. getIdentifier searches the mipmap type of
        // the app's own package at runtime, so a renamed or missing asset is not caught at compile
        // time and only shows when that type and level arrive.
        if(name != null){
            bitmap = BitmapFactory.decodeResource(
                    MyApp.context.getResources(),
                    MyApp.context.getResources().getIdentifier(name , "mipmap",
                            "" + MyApp.context.getPackageName()));
        }
        // Callers must handle null, which is returned for every type or level with no match.
        return bitmap;

    }
}
