/*
 * Converts epoch-millisecond strings to display text, and checks whether the current clock time
 * falls inside a daily window. Each formatting method parses its argument with Long.parseLong,
 * stores the Date in the shared static date field and formats it with one of the preset patterns,
 * so a non-numeric string throws NumberFormatException. timeAdd builds its base timestamp through
 * StrToLong, and isCurrentInTimeScope works only from the system clock.
 */
package com.bridanix.nbqx.Utils;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * These formatters use the device's default locale and time zone, so the same timestamp can
     * format differently in different zones.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    static SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
    static SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    static SimpleDateFormat sdf3 = new SimpleDateFormat("MM月dd日");
    static SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd");
    static SimpleDateFormat sdf5 = new SimpleDateFormat("dd日HH时");
    static SimpleDateFormat sdf6 = new SimpleDateFormat("MM月dd日HH时");
    static Date date = null;
    //将时间戳转为字符串
    public static String getDateString(String s) {
        long ts = Long.parseLong(s);
        date = new Date(ts);
        return sdf.format(date);
    }

    public static String getDate2HHmm(String s) {
        long ts = Long.parseLong(s);
        date = new Date(ts);
        return sdf1.format(date);
    }

    public static String getDate2YMD(String s) {
        long ts = Long.parseLong(s);
        date = new Date(ts);
        return sdf2.format(date);
    }

    public static String getDate2MD(String s) {
        long ts = Long.parseLong(s);
        date = new Date(ts);
        return sdf3.format(date);
    }

    public static String getDate2yyyyMMdd(String s) {
        long ts = Long.parseLong(s);
        date = new Date(ts);
        return sdf4.format(date);
    }

    public static String getDate2ddHH(String s) {
        long ts = Long.parseLong(s);
        date = new Date(ts);
        return sdf5.format(date);
    }

    public static String getDate2MMddHH(String s) {
        long ts = Long.parseLong(s);
        date = new Date(ts);
        return sdf6.format(date);
    }

    public static String getWeek(String s){
        String[] weekOfDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        long ts = Long.parseLong(s);
        date = new Date(ts);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one gives an index
        // into the array that starts with Sunday; a Monday gives 2, then index 1.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayOfWeek < 0) {
            dayOfWeek = 0;
        }
        return weekOfDays[dayOfWeek];
    }

    //日，小时加小时数
    public static String timeAdd(String year, String month, String day, String date, String ptime ){
        // The date argument is the hour and fills the HH field; minutes and seconds are fixed at
        // zero before parsing.
        Long date1 = StrToLong(year+"-"+month+"-"+day+" "+date+":00:00");
        // ptime is a number of hours turned into milliseconds. For example, "3" becomes 3 ×
        // 3600000 = 10800000, which is added to the base, and the sum is returned as a string.
        Long l = Long.parseLong(ptime)*60l*60l*1000l;
        date1 += l;
        return String.valueOf(date1);
    }

    //将字符串转为时间戳
    public static long StrToLong(String time){
        // Uses its own pattern with seconds, unlike the shared sdf, and parses in the default time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 判断当前系统时间是否在设定的时间区间
     * beginHour:开始的小时，例如22
     * beginMin:开始的分钟，例如20
     * endHour：结束的小时，例如8
     * endMin:结束的分钟,例如25
     * 当前时间为22：20-8：25之间
     * */
    public static boolean isCurrentInTimeScope(int beginHour, int beginMin, int endHour, int endMin){
        boolean result = false;
        final long aDayInMillis = 1000 * 60 * 60 * 24;
        final long currentTimeMillis = System.currentTimeMillis();

        Time now = new Time();
        now.set(currentTimeMillis);

        Time startTime = new Time();
        startTime.set(currentTimeMillis);
        startTime.hour = beginHour;
        startTime.minute = beginMin;

        Time endTime = new Time();
        endTime.set(currentTimeMillis);
        endTime.hour = endHour;
        endTime.minute=endMin;

        // A start at or after the end means the window crosses midnight, as in 22:20 to 8:25.
        // Equal start and end also land here, and then every time of day matches.
        if (!startTime.before(endTime)) {
            // Moving start back one day makes the range run from yesterday's start to today's end,
            // which catches early-morning times such as 07:00.
            startTime.set(startTime.toMillis(true) - aDayInMillis);
            result = !now.before(startTime) && !now.after(endTime); // startTime
            // <= now
            // <=
            // endTime

            Time startTimeInThisDay = new Time();
            startTimeInThisDay
                    .set(startTime.toMillis(true) + aDayInMillis);
            // A time after today's start, such as 23:00, lies outside the shifted range but inside
            // tonight's part of the window, so it also counts.
            if (!now.before(startTimeInThisDay)) {
                result = true;
            }
        } else {
            // 比如 now = 10:00 start = 08:00 end = 13:00
            result = !now.before(startTime) && !now.after(endTime); // startTime
            // <=
            // now
            // <=
            // endTime
        }

        return result;

    }
}
