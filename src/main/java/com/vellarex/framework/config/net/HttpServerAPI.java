/*
 * Builds every server endpoint as a static string once, at class initialization, by joining path
 * segments onto two roots taken from the same system property. Most paths hang off URL_BASE, which
 * adds "/fm30-msvc/mobile" to the root. The help page uses URL directly, the version checks use
 * BASE_DOWNLOAD_URL, and two "objc:" strings use neither root. Fields initialize in textual order,
 * so each base must be declared before the paths that reference it.
 */
package com.vellarex.framework.config.net;

/**
 * The root comes from the system property "server.root" (default https://www.monitor-service.example),
 * read once when this class loads; every server path below is built on URL or BASE_DOWNLOAD_URL.
 */
public class HttpServerAPI {
	
	/**
	 * Resolves to "<root>/fm30-msvc" with no separator check; the property value is used verbatim,
	 * so a root ending in "/" yields a double slash before "fm30-msvc".
	 */
	public static final String URL = System.getProperty("server.root", "https://www.monitor-service.example") + "/fm30-msvc";
	/**
	 * Separate root for version checks and APK updates, on the same "server.root" as URL.
	 */
	public static final String BASE_DOWNLOAD_URL = System.getProperty("server.root", "https://www.monitor-service.example") + "/mobiledownload/mobile";
	/**
	 * Common prefix for most endpoints; for example, URL_LOGIN becomes
	 * "<root>/fm30-msvc/mobile/user/login". It must stay declared after URL, because an
	 * initializer that references a later static field by its simple name does not compile.
	 */
	public static final String URL_BASE = URL + "/mobile";
	
	
	 public static final String URL_LOGIN = URL_BASE+"/user/login"; //登录api
	
	 public static final String URL_QUICKLOGIN = URL_BASE+"/user/quickLogin"; //快速登陆
	 
	 public static final String URL_USER = URL_BASE+"/user"; //获取用户信息
	 
	 /**
	  * Private, so it is reachable only inside this class; the public "/setting/..." endpoints
	  * below spell out that segment on URL_BASE each time.
	  */
	 private static final String URL_SETTING = URL_BASE+"/setting"; //获取系统设置
	 
	 public static final String URL_CHANGE_PASSWORD = URL_BASE+"/user/changePwd"; //修改密码
	 
	 public static final String URL_STATISTICS = URL_BASE+"/statistics"; //统计
	 
	 public static final String URL_TREND = URL_BASE+"/statistics/trend"; //舆情趋势
	 
	 public static final String URL_W_SIMILAR_COUNT = URL_BASE+"/warning/similarCount"; //相似舆情数量
	 
	 public static final String URL_W_FILTRATE = URL_BASE+"/warning/filtrate/list"; //立即采集
	
	//舆情监测
	
	 public static final String URL_W = URL_BASE+"/warning"; //舆情列表
	
	 /**
	  * The settings endpoints from here on all sit under "<root>/fm30-msvc/mobile/setting/", each
	  * ending in a distinct action name that must match the server path exactly, including case.
	  */
	 public static final String URL_SETTING_UPDATE_TOKEN = URL_BASE+"/setting/updateMobileToken"; //更新电子令牌
	
	 public static final String URL_SETTING_QUERY_WARN_LEVEL = URL_BASE+"/setting/queryWarnLevel"; //获取预警级别
	
	 public static final String URL_SETTING_UPDATE_WARN_LEVEL = URL_BASE+"/setting/updateWarnLevel"; //更新预警级别
	
	 public static final String URL_SETTING_USER_SETTING = URL_BASE+"/setting/updateUserSetting"; //更改用户设置
	
	 public static final String URL_SETTING_SITE_TYPE = URL_BASE+"/setting/querySiteType";//获取采集源列表
	
	 public static final String URL_SETTING_WARN_RULE_CHANGE_STATUS = URL_BASE+"/setting/changeRuleStatus";//开启或关闭规则
	
	 public static final String URL_SETTING_WARN_RULE_DELETE = URL_BASE+"/setting/deleteWarnRule";//删除规则
	
	 public static final String URL_SETTING_WARN_RULE_ADD = URL_BASE+"/setting/addWarnRule";//添加规则
	
	 public static final String URL_SETTING_WARN_RULE_UPDATE = URL_BASE+"/setting/updateWarnRule";//更新规则
	 
	 public static final String URL_SETTING_WARN_RULES = URL_BASE+"/setting/queryWarnRuleList";//获取规则列表
	
	 public static final String URL_SETTING_WARN_RULE_INFO = URL_BASE+"/setting/queryWarnRule";//获取规则信息
	 
	 public static final String URL_APPLY_FOR_USE = URL_BASE+"/user/apply/freeTrial"; // 申请试用
	
	 public static final String URL_S = URL_BASE+"/search"; //所有搜索
	
	 public static final String URL_S_WARN = URL_BASE+"/search/searchWarn"; //搜索舆情
	
	 public static final String URL_S_READ_TAG = URL_BASE+"/search/readColumnName"; //获取已读搜索栏名称
	
	 public static final String URL_S_READ = URL_BASE+"/search/searchRead"; //搜索已读舆情
	
	 public static final String URL_S_ALL = URL_BASE+"/search/searchALL"; //搜索所有类型
	
	 public static final String URL_M = URL_BASE+"/monitor"; //主页专题监测
	
	 public static final String URL_M_LIST = URL_BASE+"/monitor/list"; //主页专题监测列表
	
	 public static final String URL_M_GRADE = URL_BASE+"/monitor/grade"; //我的下拨等级
	
	 public static final String URL_M_DETAIL = URL_BASE+"/monitor/detail"; //我的下拨-专题任务列表
	 
	 public static final String URL_M_DETAIL_GRADE = "objc:"+"grade://";
	 public static final String URL_M_DETAIL_REMOVE = "objc:"+"remove://";
	 
	 public static final String URL_M_SCREEN_LIST = URL_BASE+"/monitor/getScreenList";//屏显列表
	 public static final String URL_M_NOTICE = URL_BASE+"/monitor/getNotice";//我的下拨公告
				
	 public static final String URL_M_REMOVE = URL_BASE+"/monitor/remove";//取消下拨
	 
	 public static final String URL_ARTICLE_DETAIL = URL_BASE+"/article/detail"; //文章详情
	
	 public static final String URL_S_ARTICLE_LIST = URL_BASE+"/search/articleList";//相似文章
	 
	/**
	 * Root of the favorites paths; the constants that follow repeat "/favorites" on URL_BASE
	 * rather than extending this field, so changing it alone does not move them.
	 */
	public static final String URL_F = URL_BASE+"/favorites"; //读题收藏
	
	public static final String URL_F_LIST = URL_BASE+"/favorites/list"; //读题收藏列表
	
	public static final String URL_F_ADD = URL_BASE+"/favorites/addFavorite"; //添加读题收藏

	public static final String URL_F_FINDCOUNT = URL_BASE+"/favorites/findCount"; //读题收藏数量
	
	public static final String URL_F_FINDSTATE = URL_BASE+"/favorites/findFavoritState"; //查询状态
	
	public static final String URL_F_FAVORITE = URL_BASE+"/favorites/favorite"; //收藏或取消收藏
	
	
	
	/**
	 * Uses "/warning/newList", which is a different path from URL_W ("/warning") and from the
	 * filtrate list at "/warning/filtrate/list".
	 */
	public static final String URL_W_LIST = URL_BASE+"/warning/newList"; //舆情列表
	
	public static final String URL_W_SIMILAR = URL_BASE+"/warning/similar/list"; //相似舆情列表
	
	public static final String URL_W_DETAIL = URL_BASE+"/warning/detail"; //舆情详情
	 
	//专题列表
	public static final String URL_REPORT = URL_BASE+"/topic"; //专题
	
	public static final String URL_REPORT_LIST = URL_BASE+"/topic/topicList"; //专题列表
	
	public static final String URL_REPORT_DETAIL = URL_BASE+"/topic/detail"; //专题详情
	
	public static final String URL_REPORT_CHILD_LIST = URL_BASE+"/topic/topicChildList"; //专题细分详情
	
	public static final String URL_DATA_LIST = URL_BASE+"/topic/dataList"; //专题细分详情子项列表
	
	/**
	 * Brief endpoints use the "/report" segment; the private URL_BRIEF holds the same prefix, but
	 * these fields each write it out on URL_BASE instead of referencing it.
	 */
	public static final String URL_BRIEF_LIST = URL_BASE+"/report/reportList"; //简报列表
	
	public static final String URL_BRIEF_ALL_REPORT = URL_BASE+"/report/queryAllReport"; //所有简报列表
	
	public static final String URL_BRIEF_DETAIL = URL_BASE+"/report/detail"; //简报详情
	
	public static final String URL_BRIEF_ARTICLE_LIST = URL_BASE+"/report/reportArticleList"; //简报文章列表
	
	public static final String URL_BRIEF_ADD = URL_BASE+"/report/addBrief"; //添加简报
	
	public static final String URL_BRIEF_DELETE = URL_BASE+"/report/deleteBrief"; //删除简报
	
	public static final String URL_BRIEF_UPDATE = URL_BASE+"/report/updateBrief"; //更新简报
	
	public static final String URL_BRIEF_ADD_ARTICLE = URL_BASE+"/report/addBriefArticle"; //添加简报文章
	
	public static final String URL_BRIEF_DELETE_ARTICLE = URL_BASE+"/report/deleteBriefArticle"; //删除简报文章
	
	//创建任务
	
	public static final String URL_C_TASK = URL_BASE+"/contact"; //创建任务根目录
	
	public static final String URL_C_TASK_CONTACT = URL_BASE+"/contact/list"; //联系人列表
	
	
	//推荐阅读
	public static final String URL_RECOMMEND = URL_BASE+"/reading"; //推荐阅读
	
	public static final String URL_RECOMMEND_LIST = URL_BASE+"/reading/querylist"; //推荐阅读列表
	
	public static final String URL_RECOMMEND_DETAIL = URL_BASE+"/reading/detail"; //推荐阅读详情
	
	

	//上传日志
	
	public static final String URL_UPLOAD_LOGS = URL_BASE+"/upload/uploadLog"; //上传日志
	
	
	//关于我们
	
	private static final String URL_ABOUT = URL_BASE+"/about"; 
	
	/**
	 * Built on the private URL_ABOUT, giving "<root>/fm30-msvc/mobile/about/agent".
	 */
	public static final String URL_ABOUT_US = URL_ABOUT+"/agent"; //关于我们
	
	//简报
	
	private static final String URL_BRIEF = URL_BASE+"/report"; 
	
	/**
	 * Built on URL rather than URL_BASE, so it has no "/mobile" segment:
	 * "<root>/fm30-msvc/help/help.html".
	 */
	public static final String URL_HELP = URL + "/help/help.html"; //帮助
	
	


	//apk版本更新
	
	private static final String APK_DOWNLOAD_SUFFIX = "ac_rls"; //现在下载那个版本
	
	/**
	 * Uses the download root, so it resolves outside "/fm30-msvc":
	 * "<root>/mobiledownload/mobile/ClientVersionCheck".
	 */
	public static final String APK_VERSION_CHECK = BASE_DOWNLOAD_URL+"/ClientVersionCheck";//检查版本号
	
	/**
	 * Appends the private suffix as the last path segment, giving
	 * "<root>/mobiledownload/mobile/ClientVersionUpdate/ac_rls"; changing APK_DOWNLOAD_SUFFIX
	 * changes only this path.
	 */
	public static final String APK_VERSION_UPDATE = BASE_DOWNLOAD_URL+"/ClientVersionUpdate/"+APK_DOWNLOAD_SUFFIX;
	
}
