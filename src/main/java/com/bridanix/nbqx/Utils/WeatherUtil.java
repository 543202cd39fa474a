/*
 * Translates between three forms of a weather condition: an integer code, its name text and a
 * drawable from R.mipmap. Codes run from 0 to 33, plus 53. getWeatherName and getWeatherCode use
 * the same pairs in opposite directions, so a name produced by one maps back to the same code in
 * the other. The two getWeatherIcon overloads pick from two icon sets, icon_ by code and
 * icon_main_ by name, and both fall back to the code 0 icon for anything unmatched. Every method
 * is a stateless static lookup.
 */
package com.bridanix.nbqx.Utils;

import com.bridanix.nbqx.R;

/**
 * Description: 天气类型工具类
 */
public class WeatherUtil {

    /**
     * Returns the name for a code. A null code gives the separate placeholder text below, while a
     * non-null code with no case, such as 40, returns the empty string.
     */
    public static String getWeatherName(Integer weatherCode){
        // Starts empty so that codes without a case return "" rather than null.
        String weatherName = "";
        if (weatherCode == null){
            weatherName = "暂无";
        } else {
            // The switch unboxes weatherCode, which cannot be null at this point because of the
            // check above.
            switch (weatherCode){
                case 0:
                    weatherName = "晴";
                    break;
                case 1:
                    weatherName = "多云";
                    break;
                case 2:
                    weatherName = "阴";
                    break;
                case 3:
                    weatherName = "阵雨";
                    break;
                case 4:
                    weatherName = "雷阵雨";
                    break;
                case 5:
                    weatherName = "雷阵雨伴冰雹";
                    break;
                case 6:
                    weatherName = "雨夹雪";
                    break;
                case 7:
                    weatherName = "小雨";
                    break;
                case 8:
                    weatherName = "中雨";
                    break;
                case 9:
                    weatherName = "大雨";
                    break;
                case 10:
                    weatherName = "暴雨";
                    break;
                case 11:
                    weatherName = "大暴雨";
                    break;
                case 12:
                    weatherName = "特大暴雨";
                    break;
                case 13:
                    weatherName = "阵雪";
                    break;
                case 14:
                    weatherName = "小雪";
                    break;
                case 15:
                    weatherName = "中雪";
                    break;
                case 16:
                    weatherName = "大雪";
                    break;
                case 17:
                    weatherName = "暴雪";
                    break;
                case 18:
                    weatherName = "雾";
                    break;
                case 19:
                    weatherName = "冻雨";
                    break;
                case 20:
                    weatherName = "沙尘暴";
                    break;
                // Codes 21 to 28 each name a span of two single levels. Both icon methods show
                // each one with the icon of its second level: for example, 21 uses icon_zhongyu,
                // the same as code 8, and 26 uses icon_zhongxue, the same as code 15.
                case 21:
                    weatherName = "小到中雨";
                    break;
                case 22:
                    weatherName = "中到大雨";
                    break;
                case 23:
                    weatherName = "大到暴雨";
                    break;
                case 24:
                    weatherName = "暴雨到大暴雨";
                    break;
                case 25:
                    weatherName = "大到特大暴雨";
                    break;
                case 26:
                    weatherName = "小到中雪";
                    break;
                case 27:
                    weatherName = "中到大雪";
                    break;
                case 28:
                    weatherName = "大到暴雪";
                    break;
                case 29:
                    weatherName = "浮尘";
                    break;
                case 30:
                    weatherName = "扬沙";
                    break;
                case 31:
                    weatherName = "强沙尘暴";
                    break;
                case 32:
                    weatherName = "雨";
                    break;
                case 33:
                    weatherName = "雪";
                    break;
                // Code 53 is the only code outside the 0–33 run. Codes 34 to 52 have no case, so
                // they return the empty string.
                case 53:
                    weatherName = "霾";
                    break;
            }
        }
        return weatherName;
    }

    /**
     * Maps a code to an icon_ drawable, and unknown codes, including 34 to 52, get icon_qing, the
     * code 0 icon. The parameter is an Integer, but the switch unboxes it, so a null code throws
     * NullPointerException instead of reaching the default, unlike in getWeatherName.
     */
    public static int getWeatherIcon(Integer weatherCode) {
        int weatherIcon;
        switch (weatherCode) {
            case 0:
                weatherIcon = R.mipmap.icon_qing;
                break;
            case 1:
                weatherIcon = R.mipmap.icon_duoyun;
                break;
            case 2:
                weatherIcon = R.mipmap.icon_yin;
                break;
            case 3:
                weatherIcon = R.mipmap.icon_zhenyu;
                break;
            case 4:
                weatherIcon = R.mipmap.icon_leizhenyu;
                break;
            case 5:
                weatherIcon = R.mipmap.icon_leizhenyubanbingbao;
                break;
            case 6:
                weatherIcon = R.mipmap.icon_yujiaxue;
                break;
            case 7:
                weatherIcon = R.mipmap.icon_xiaoyu;
                break;
            case 8:
                weatherIcon = R.mipmap.icon_zhongyu;
                break;
            case 9:
                weatherIcon = R.mipmap.icon_dayu;
                break;
            case 10:
                weatherIcon = R.mipmap.icon_baoyu;
                break;
            case 11:
                weatherIcon = R.mipmap.icon_dabaoyu;
                break;
            case 12:
                weatherIcon = R.mipmap.icon_tedabaoyu;
                break;
            case 13:
                weatherIcon = R.mipmap.icon_zhenxue;
                break;
            case 14:
                weatherIcon = R.mipmap.icon_xiaoxue;
                break;
            case 15:
                weatherIcon = R.mipmap.icon_zhongxue;
                break;
            case 16:
                weatherIcon = R.mipmap.icon_daxue;
                break;
            case 17:
                weatherIcon = R.mipmap.icon_baoxue;
                break;
            case 18:
                weatherIcon = R.mipmap.icon_wu;
                break;
            case 19:
                weatherIcon = R.mipmap.icon_dongyu;
                break;
            case 20:
                weatherIcon = R.mipmap.icon_shachenbao;
                break;
            // From code 21 onwards icons are reused: each range code takes the icon of its second
            // level, so 22 shares icon_dayu with code 9.
            case 21:
                weatherIcon = R.mipmap.icon_zhongyu;
                break;
            case 22:
                weatherIcon = R.mipmap.icon_dayu;
                break;
            case 23:
                weatherIcon = R.mipmap.icon_baoyu;
                break;
            case 24:
                weatherIcon = R.mipmap.icon_dabaoyu;
                break;
            case 25:
                weatherIcon = R.mipmap.icon_tedabaoyu;
                break;
            case 26:
                weatherIcon = R.mipmap.icon_zhongxue;
                break;
            case 27:
                weatherIcon = R.mipmap.icon_daxue;
                break;
            case 28:
                weatherIcon = R.mipmap.icon_baoxue;
                break;
            case 29:
                weatherIcon = R.mipmap.icon_fuchen;
                break;
            case 30:
                weatherIcon = R.mipmap.icon_yangsha;
                break;
            // 31 shares icon_shachenbao with 20, 32 shares icon_xiaoyu with 7 and 33 shares
            // icon_xiaoxue with 14, so these codes cannot be told apart by their icon.
            case 31:
                weatherIcon = R.mipmap.icon_shachenbao;
                break;
            case 32:
                weatherIcon = R.mipmap.icon_xiaoyu;
                break;
            case 33:
                weatherIcon = R.mipmap.icon_xiaoxue;
                break;
            case 53:
                weatherIcon = R.mipmap.icon_mai;
                break;
            // The default returns a real icon rather than a marker value, so a caller cannot tell
            // an unknown code from code 0 by the result.
            default:
                weatherIcon = R.mipmap.icon_qing;
                break;
        }
        return weatherIcon;
    }

    /**
     * Does the same lookup keyed by name text and chooses from the icon_main_ set. It matches
     * exactly the strings getWeatherName returns, so getWeatherIcon(getWeatherName(c)) lands on a
     * case for every code c in that table. A switch on a String calls hashCode on the argument, so
     * a null name throws NullPointerException.
     */
    public static int getWeatherIcon(String weatherName) {
        int weatherIcon;
        switch (weatherName) {
            case "晴":
                weatherIcon = R.mipmap.icon_main_qing;
                break;
            case "多云":
                weatherIcon = R.mipmap.icon_main_duoyun;
                break;
            case "阴":
                weatherIcon = R.mipmap.icon_main_yin;
                break;
            case "阵雨":
                weatherIcon = R.mipmap.icon_main_zhengyu;
                break;
            case "雷阵雨":
                weatherIcon = R.mipmap.icon_main_leizhengyu;
                break;
            case "雷阵雨伴冰雹":
                weatherIcon = R.mipmap.icon_main_leizhengyubanbingbao;
                break;
            case "雨夹雪":
                weatherIcon = R.mipmap.icon_main_yujiaxue;
                break;
            case "小雨":
                weatherIcon = R.mipmap.icon_main_xiaoyu;
                break;
            case "中雨":
                weatherIcon = R.mipmap.icon_main_zhongyu;
                break;
            case "大雨":
                weatherIcon = R.mipmap.icon_main_dayu;
                break;
            case "暴雨":
                weatherIcon = R.mipmap.icon_main_baoyu;
                break;
            case "大暴雨":
                weatherIcon = R.mipmap.icon_main_dabaoyu;
                break;
            case "特大暴雨":
                weatherIcon = R.mipmap.icon_main_tedabaoyu;
                break;
            case "阵雪":
                weatherIcon = R.mipmap.icon_main_zhengxue;
                break;
            case "小雪":
                weatherIcon = R.mipmap.icon_main_xiaoxue;
                break;
            case "中雪":
                weatherIcon = R.mipmap.icon_main_zhongxue;
                break;
            case "大雪":
                weatherIcon = R.mipmap.icon_main_daxue;
                break;
            case "暴雪":
                weatherIcon = R.mipmap.icon_main_baoxue;
                break;
            case "雾":
                weatherIcon = R.mipmap.icon_main_wu;
                break;
            case "冻雨":
                weatherIcon = R.mipmap.icon_main_dongyu;
                break;
            case "沙尘暴":
                weatherIcon = R.mipmap.icon_main_shachengbao;
                break;
            // As in the code-based overload, range names reuse the icon of their second level: the
            // name for code 21 maps to icon_main_zhongyu, just like the name for code 8.
            case "小到中雨":
                weatherIcon = R.mipmap.icon_main_zhongyu;
                break;
            case "中到大雨":
                weatherIcon = R.mipmap.icon_main_dayu;
                break;
            case "大到暴雨":
                weatherIcon = R.mipmap.icon_main_baoyu;
                break;
            case "暴雨到大暴雨":
                weatherIcon = R.mipmap.icon_main_dabaoyu;
                break;
            case "大到特大暴雨":
                weatherIcon = R.mipmap.icon_main_tedabaoyu;
                break;
            case "小到中雪":
                weatherIcon = R.mipmap.icon_main_zhongxue;
                break;
            case "中到大雪":
                weatherIcon = R.mipmap.icon_main_daxue;
                break;
            case "大到暴雪":
                weatherIcon = R.mipmap.icon_main_baoxue;
                break;
            case "浮尘":
                weatherIcon = R.mipmap.icon_main_fucheng;
                break;
            case "扬沙":
                weatherIcon = R.mipmap.icon_main_yangchen;
                break;
            case "强沙尘暴":
                weatherIcon = R.mipmap.icon_main_shachengbao;
                break;
            // The name for 32 shares icon_main_xiaoyu with the name for 7, and the name for 33
            // shares icon_main_xiaoxue with the name for 14.
            case "雨":
                weatherIcon = R.mipmap.icon_main_xiaoyu;
                break;
            case "雪":
                weatherIcon = R.mipmap.icon_main_xiaoxue;
                break;
            case "霾":
                weatherIcon = R.mipmap.icon_main_mai;
                break;
            // Any other string gets icon_main_qing, the icon for code 0. This includes the empty
            // string getWeatherName returns for unknown codes and its null placeholder text.
            default:
                weatherIcon = R.mipmap.icon_main_qing;
                break;
        }
        return weatherIcon;
    }

    /**
     * Inverts getWeatherName over its 35 names (codes 0 to 33 plus 53), so for example the name
     * for 53 gives back 53. As with any String switch, a null name throws NullPointerException.
     */
    public static int getWeatherCode(String weatherName){
        int weatherCode;
        // Matching uses String.equals, so the text must match exactly, with no trimming or case
        // folding.
        switch (weatherName){
            case "晴":
                weatherCode = 0;
                break;
            case "多云":
                weatherCode = 1;
                break;
            case "阴":
                weatherCode = 2;
                break;
            case "阵雨":
                weatherCode = 3;
                break;
            case "雷阵雨":
                weatherCode = 4;
                break;
            case "雷阵雨伴冰雹":
                weatherCode = 5;
                break;
            case "雨夹雪":
                weatherCode = 6;
                break;
            case "小雨":
                weatherCode = 7;
                break;
            case "中雨":
                weatherCode = 8;
                break;
            case "大雨":
                weatherCode = 9;
                break;
            case "暴雨":
                weatherCode = 10;
                break;
            case "大暴雨":
                weatherCode = 11;
                break;
            case "特大暴雨":
                weatherCode = 12;
                break;
            case "阵雪":
                weatherCode = 13;
                break;
            case "小雪":
                weatherCode = 14;
                break;
            case "中雪":
                weatherCode = 15;
                break;
            case "大雪":
                weatherCode = 16;
                break;
            case "暴雪":
                weatherCode = 17;
                break;
            case "雾":
                weatherCode = 18;
                break;
            case "冻雨":
                weatherCode = 19;
                break;
            case "沙尘暴":
                weatherCode = 20;
                break;
            case "小到中雨":
                weatherCode = 21;
                break;
            case "中到大雨":
                weatherCode = 22;
                break;
            case "大到暴雨":
                weatherCode = 23;
                break;
            case "暴雨到大暴雨":
                weatherCode = 24;
                break;
            case "大到特大暴雨":
                weatherCode = 25;
                break;
            case "小到中雪":
                weatherCode = 26;
                break;
            case "中到大雪":
                weatherCode = 27;
                break;
            case "大到暴雪":
                weatherCode = 28;
                break;
            case "浮尘":
                weatherCode = 29;
                break;
            case "扬沙":
                weatherCode = 30;
                break;
            case "强沙尘暴":
                weatherCode = 31;
                break;
            case "雨":
                weatherCode = 32;
                break;
            case "雪":
                weatherCode = 33;
                break;
            case "霾":
                weatherCode = 53;
                break;
            // Unmatched names return 0, the same as the name for code 0. A round trip for an
            // unknown code such as 40 therefore goes 40 to "" and then to 0, and the placeholder
            // text for a null code also maps to 0.
            default:
                weatherCode = 0;
                break;
        }
        return weatherCode;
    }
}
