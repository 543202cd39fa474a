/*
 * Holds the app's endpoint table and request codes. Each URL constant is SERVER_IP with a relative
 * route appended. Each int constant is a request code: a code given to BaseCallBack comes back as
 * Message.what on the reply, so one handler can tell several requests apart. Every member is a
 * static final compile-time constant, which Java inlines into the classes that use it, so those
 * classes must be recompiled after a value here changes.
 */
package com.bridanix.nbqx.Base;

public class BaseAPI {
	/**
	 * Declared apart from the other codes; it goes with URL_DZZH below.
	 */
	public static final int DZZH_ACTION = 1010;
	/**
	 * Every route below is appended straight onto this base. The base therefore has to keep its
	 * trailing slash, and routes are written without a leading one. For example, URL_LOGIN is this
	 * value followed by app/jc/login/dologin.
	 */
	public static final String SERVER_IP = "http://api.service-host.example:15813/NBQXService/";

	/**
	 * Routes under app/jc, app/zy, app/zh and app/common are kept together in one table, so a base
	 * change moves every one of them at once.
	 */
	public static final String URL_BGD = SERVER_IP + "app/jc/tfxx/bgd";
	public static final String URL_CGYB = SERVER_IP + "app/common/cgcpyb";
	public static final String URL_DLYB = SERVER_IP + "app/jc/tqyb/dlyb";
	public static final String URL_DTLB = SERVER_IP + "app/jc/hjjc/dtlb";
	public static final String URL_DYLX = SERVER_IP + "app/jc/sktx/dylx";
	public static final String URL_DYQY = SERVER_IP + "app/jc/sktx/dyqy";
	public static final String URL_DZZH = SERVER_IP + "app/jc/zhyj/dzzh";
	public static final String URL_FEEDBACK = SERVER_IP + "app/common/feedback";
	public static final String URL_GQSK = SERVER_IP + "app/zy/gqsk/select";
	/**
	 * Shares its app/zy/gqsk base with URL_GQSK and URL_GQZDZXQ, but ends in tqzk.
	 */
	public static final String URL_GQTQYB = SERVER_IP + "app/zy/gqsk/tqzk";
	public static final String URL_GQWEATHER = SERVER_IP + "app/zy/hyyb/select";

	/**
	 * Resolves to exactly the same address as URL_GQSK; only the constant name differs.
	 */
	public static final String URL_GQZDZ = SERVER_IP + "app/zy/gqsk/select";
	/**
	 * Same base as URL_GQZDZ, with selectf in place of select.
	 */
	public static final String URL_GQZDZXQ = SERVER_IP + "app/zy/gqsk/selectf";
	public static final String URL_GZXX = SERVER_IP + "app/zy/fhxx/show";
	public static final String URL_HDTQ = SERVER_IP + "app/common/hyyb/haiDaoInfo";
	public static final String URL_HQTQ = SERVER_IP + "app/common/hyyb/hqtq";
	public static final String URL_HY = SERVER_IP + "app/jc/swhy/hy";
	public static final String URL_INSERTDYLX = SERVER_IP + "app/jc/sktx/insertdylx";
	public static final String URL_INSERTDYQY = SERVER_IP + "app/jc/sktx/insertdyqy";
	public static final String URL_JCCL = SERVER_IP + "app/jc/jcfu/jccl";
	public static final String URL_JCDX = SERVER_IP + "app/jc/jcfu/jcdx";
	public static final String URL_JTQX = SERVER_IP + "app/common/jtqx";
	public static final String URL_LOGIN = SERVER_IP + "app/jc/login/dologin";
	public static final String URL_LSSJ = SERVER_IP + "app/common/history/sjtj";
	public static final String URL_LYQX = SERVER_IP + "app/common/lyqx";
	public static final String URL_MAIN = SERVER_IP + "app/jc/main";
	public static final String URL_MAIN4ZH = SERVER_IP + "app/common/main";
	public static final String URL_SHANDIAN = SERVER_IP + "app/zh/sddw/getPic";
	public static final String URL_SHZS = SERVER_IP + "app/common/shzs/data";
	public static final String URL_SKQX = SERVER_IP + "app/jc/swhy/sk";
	public static final String URL_TQTQ = SERVER_IP + "app/common/history/tqtq";
	public static final String URL_TXNR = SERVER_IP + "app/jc/sktx/txnr";
	public static final String URL_TXNRXQ = SERVER_IP + "app/jc/sktx/txnrxq";
	public static final String URL_ZCQ = SERVER_IP + "app/common/zcqyb";
	/**
	 * Breaks the URL_ prefix pattern, but it is built the same way as the others.
	 */
	public static final String UPDATE_ZONE = SERVER_IP + "app/jc/updateUserZone";

	/**
	 * Points at an XML file under the service root rather than an app route; pairs with
	 * UPGRADE_ACTION.
	 */
	public static final String URL_UPGRADE = SERVER_IP + "upgrade.xml";// 升级
	public static final String URL_LOGIN4ZY = SERVER_IP + "app/zy/login/doLogin";
	public static final String URL_MAIN4ZY = SERVER_IP + "app/zy/main";
	public static final String URL_QDLFC = SERVER_IP + "app/zy/qdlfx";
	public static final String URL_QXYB = SERVER_IP + "app/jc/jcfu/qxyb";
	public static final String URL_QXZB = SERVER_IP + "app/zy/qxzb/select";
	public static final String URL_RGYB = SERVER_IP + "app/jc/tqyb/rgyb";
	public static final String URL_ZD_RQK = SERVER_IP + "app/zy/tjfx/selectzone";
	public static final String URL_ZDZD_RQK = SERVER_IP + "app/zy/tjfx/select";
	/**
	 * URL_ZDZDZX and URL_ZDZLB share the app/jc/zdzjc base and differ only in the last segment.
	 */
	public static final String URL_ZDZDZX = SERVER_IP + "app/jc/zdzjc/dzx";
	public static final String URL_ZDZLB = SERVER_IP + "app/jc/zdzjc/liebiao";
	public static final String URL_ZHDL = SERVER_IP + "app/common/login/dologin";
	public static final String URL_SKT = SERVER_IP + "app/zy/main/skt";// 主页实况图
	public static final String URL_SK = SERVER_IP + "app/jc/hjjc/sk";
	public static final String URL_SW = SERVER_IP + "app/jc/swhy/sw";
	public static final String URL_WXYT = SERVER_IP + "app/common/wxyt/satellitepic";
	public static final String URL_TQLD = SERVER_IP + "app/common/wxyt/radarpic";
	public static final String URL_TFLJ = SERVER_IP + "app/jc/tfxx/tflj";
	/**
	 * Paired with ZONE_ACTION; UPDATE_ZONE above is a separate route under app/jc.
	 */
	public static final String URL_ZONE = SERVER_IP + "app/common/zone/select";
	/**
	 * These three constants take their names as they stand, but they point at the app/jc/cstq
	 * routes cid, csss and jwdss, not at the sktx insert routes. They pair with CSTQ_ACTION,
	 * CSSS_ACTION and CID_ACTION.
	 */
	public static final String CSTQ_INSERTDYQY = SERVER_IP + "app/jc/cstq/cid";
	public static final String CSSS_INSERTDYQY = SERVER_IP + "app/jc/cstq/csss";
	public static final String CID_INSERTDYQY = SERVER_IP + "app/jc/cstq/jwdss";
	/**
	 * The only route here that sits under system/ rather than app/.
	 */
	public static final String URL_ZQSC = SERVER_IP + "system/audit/selectall";
	public static final String URL_YCTQ = SERVER_IP + "app/common/hyyb/yctq";
	/**
	 * Pairs with VERCODE_ACTION.
	 */
	public static final String URL_VERCODE = SERVER_IP + "app/zy/login/getValidate";// 验证码
	public static final String URL_XZSJ = SERVER_IP + "app/jc/tqyb/zdsj";
	public static final String URL_XZJXH = SERVER_IP + "app/jc/tqyb/xzjxh";
	public static final String URL_YZTQ = SERVER_IP + "app/jc/jcfu/yztq";
	public static final String URL_YJYA = SERVER_IP + "app/zy/yjya/select";
	/**
	 * The three SZYB routes differ only in their last segment (first, second, three), and they map
	 * in order to SZYB_FIRST_ACTION, SZYB_SECOND_ACTION and SZYB_PIC_ACTION.
	 */
	public static final String URL_SZYB_FIRST = SERVER_IP + "app/zy/szyb/select/first";
	public static final String URL_SZYB_SECOND = SERVER_IP + "app/zy/szyb/select/second";
	public static final String URL_SZYB_PIC = SERVER_IP + "app/zy/szyb/select/three";
	public static final String URL_TJFX_DRQK = SERVER_IP + "app/zy/tjfx/orderby";// 统计分析当日情况
	public static final String URL_QXDX = SERVER_IP + "app/zy/dxAll";
	public static final String URL_UPDATE_PUSH = SERVER_IP + "/app/push/updateConfig";// 更新推送消息
	public static final String URL_GET_PUSH = SERVER_IP + "/app/push/getConfig";// 获取推送消息
	/**
	 * Both YJXH routes sit under app/jc/zhyj, the same base as URL_DZZH.
	 */
	public static final String URL_YJXHLB = SERVER_IP + "app/jc/zhyj/yjxh/liebiao";
	public static final String URL_YJXHDT = SERVER_IP + "app/jc/zhyj/yjxh/ditu";
	/**
	 * The text and picture routes share app/jc/zqsc/sczq and pair with SCZQ_TEXT_ACTION and
	 * SCZQ_PIC_ACTION.
	 */
	public static final String URL_SCZQ_TEXT = SERVER_IP + "app/jc/zqsc/sczq/text";
	public static final String URL_SCZQ_PIC = SERVER_IP + "app/jc/zqsc/sczq/pic";

	// Action

	public static final int LOGIN_ACTION = 1001;
	/**
	 * Codes in the 3000s sit beside codes in the 1000s and 2000s. Any int works, because only the
	 * handler that reads Message.what interprets it.
	 */
	public static final int LOGIN4ZY_ACTION = 3001;
	public static final int ZHDL_ACTION = 3030;// 综合登录



	/**
	 * Each code is a plain int constant, so it can serve as a case label in a handler's switch on
	 * Message.what.
	 */
	public static final int ZONE_ACTION = 1002;
	public static final int MAIN_ACTION = 1003;
	public static final int YCTQ_ACTION = 3042;
	public static final int MAIN4ZY_ACTION = 3009;
	public static final int MAIN4ZH_ACTION = 3041;// 首页-综合
	public static final int QDLFX_ACTION = 3018;
	public static final int QXDX_ACTION = 3019;
	public static final int QXZB_ACTION = 3011;
	public static final int JCCL_ACTION = 1005;
	/**
	 * Each second-variant code is its base code times ten plus one, for example 1005 becomes
	 * 10051. This keeps a second request to the same route apart from the first in the handler.
	 */
	public static final int JCCL_ACTION2 = 10051;
	public static final int JCDX_ACTION = 1004;
	public static final int JCDX_ACTION2 = 10041;
	public static final int YZTQ_ACTION = 1006;
	public static final int YZTQ_ACTION2 = 10061;
	public static final int QXYB_ACTION = 1007;
	public static final int QXYB_ACTION2 = 10071;
	public static final int XZJXH_ACTION = 1008;

	public static final int XZSJ_ACTION = 1009;

	public static final int YJXHLB_ACTION = 1012;
	public static final int YJXHDT_ACTION = 1011;

	public static final int TQLD_ACTION = 1013;

	public static final int WXYT_ACTION = 1014;

	public static final int SHZS_ACTION = 1019;

	public static final int TXNR_ACTION = 1020;
	public static final int TXNRXQ_ACTION = 1021;
	public static final int DYLX_ACTION = 1022;
	public static final int INSERTDYLX_ACTION = 1023;
	public static final int DYQY_ACTION = 1024;
	public static final int INSERTDYQY_ACTION = 1025;

	public static final int UPGRADE_ACTION = 1033;

	public static final int SKQX_ACTION = 1034;

	/**
	 * 实况天气.
	 */
	public static final int SKT_ACTION = 3003;

	/**
	 * The 2000-range codes go with the cstq, audit and zqsc routes.
	 */
	public static final int CSTQ_ACTION = 2001;
	public static final int CSSS_ACTION = 2002;
	public static final int CID_ACTION = 2006;

	/**
	 * 获取天气实况信息.
	 */
	public static final int SK_ACTION = 1017;
	/**
	 * 获取预报天气信息.
	 */
	public static final int DLYB_ACTION = 1032;
	/**
	 * The TJFX codes 3012 to 3014 match URL_TJFX_DRQK, URL_ZDZD_RQK and URL_ZD_RQK.
	 */
	public static final int YJYA_ACTION = 3010;
	public static final int TJFX_DRQK_ACTION = 3012;// 当日情况
	public static final int TJFX_ZDZ_ACTION = 3013;
	public static final int TJFX_ZD_ACTION = 3014;

	public static final int DTLB_ACTION = 1018;

	public static final int SW_ACTION = 1026;

	public static final int HY_ACTION = 1027;

	/**
	 * 提交意见反馈.
	 */
	public static final int FEEDBACK_ACTION = 1028;
	public static final int RGYB_ACTION = 1029;
	public static final int ZDZLB_ACTION = 1030;

	public static final int ZDZDZX_ACTION = 1031;

	public static final int ZQSC_ACTION = 2003;

	public static final int TFLJ_ACTION = 1015;

	public static final int LSSJ_ACTION = 3039;

	public static final int GQSK_ACTION = 3004;
	public static final int GQZDZ_ACTION = 3005;
	public static final int GQTQYB_ACTION = 3007;
	/**
	 * Paired with URL_GQWEATHER.
	 */
	public static final int GQWEATHER_ACTION = 3044;
	
	public static final int GQZDZXQ_ACTION = 3006;
	public static final int GZXX_ACTION = 3008;

	public static final int JTQX_ACTION = 3031;

	public static final int TQTQ_ACTION = 3040;

	/**
	 * These two codes have no matching URL constant in this class.
	 */
	public static final int DSYB_ACTION = 3032;
	public static final int DQYB_ACTION = 3033;


	/**
	 * Paired with URL_HDTQ and URL_HQTQ.
	 */
	public static final int HDTQ_ACTION = 3036;
	public static final int HQTQ_ACTION = 3037;


	public static final int LYQX_ACTION = 3038;
	public static final int ZCQYB_ACTION = 3035;
	public static final int MRTX_ACTION = 3034;

	public static final int VERCODE_ACTION = 3002;

	public static final int BGD_ACTION = 1016;
	/**
	 * The three SZYB codes are consecutive, from 3015 to 3017.
	 */
	public static final int SZYB_FIRST_ACTION = 3015;
	public static final int SZYB_SECOND_ACTION = 3016;
	public static final int SZYB_PIC_ACTION = 3017;

	public static final int SCZQ_PIC_ACTION = 2005;
	public static final int SCZQ_TEXT_ACTION = 2004;
	/**
	 * Paired with URL_SHANDIAN.
	 */
	public static final int SHANDIAN_ACTION = 3043;

	/**
	 * 推送
	 */
	public static final int UPDATE_PUSH_ACTION = 3045;// 更新推送消息
	/**
	 * Paired with URL_GET_PUSH, as 3045 above is paired with URL_UPDATE_PUSH.
	 */
	public static final int GET_PUSH_ACTION = 3044;// 获取推送消息
}
