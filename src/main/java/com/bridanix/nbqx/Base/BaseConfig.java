/*
 * Collects fixed key names and map defaults, plus one mutable static, ADDCITYID, which starts at 0
 * and is shared by anything in the process that reads or writes it.
 */
package com.bridanix.nbqx.Base;

/**
 * 全局配置常量.
 *
 * 保存一些APP运行中需设置的静态数据.
 *
 *
 */
public class BaseConfig {
    /**
     * Three alias keys, one for each user kind: zy, jc and zh.
     */
    public static final String ALIAS_ZY = "aliasZy";
    public static final String ALIAS_JC = "aliasJc";
    public static final String ALIAS_ZH = "aliasZh";
    public static final String SPFNAME = "nbqx";
    /**
     * Plain string keys; every reader and writer has to use the same constant.
     */
    public static final String ZONEID = "zoneId";
    public static final String USERID = "userId";
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    public static final String NIGHT = "night";
    public static final String ISLOGIN = "isLogin";
    public static final String ISFIRSTIN = "isFirstIn";
    public static final String DB_Citytq = "Citytq";
    public static final String DB_TqjbMain = "TqjbMain";
    public static final String DB_JcdxMain = "JcdxMain";
    public static final String DB_MENU = "Menu";
    public static final String DB_CITY = "City";
    public static final String DB_AREA = "Area";

    public static final String TIME_BROADCAST = "com.bridanix.nbqx.time";

    /**
     * Not final, so any code can change it. The value lasts only as long as the process.
     */
    public static long ADDCITYID = 0;

    /**
     * 宁波市中心.
     */
    public static final double CenterLat = 29.8697803;
    /**
     * Latitude and longitude in decimal degrees. The Port pair is a second centre, used alongside
     * MapZoom4ZY.
     */
    public static final double CenterLng = 121.5719604;
    public static final double PortCenterLat = 29.901896;
    public static final double PortCenterLng = 122.052470;
    public static final float MapZoom = 10;
    public static final float MapZoom4ZY = 11.15f;

}
