/*
 * Collects the app-wide keys and codes that other code refers to by name: push types, event names,
 * stored-setting keys, an action string, request parameter names and small numeric type codes.
 * Every field is a compile-time constant, so readers inline the value, and a change takes effect
 * only after they are recompiled.
 */
package com.vellarex.framework.config.variables;

public class Constants {

	// 推送类型 0:舆情列表 1:推荐阅读列表
	public static final int PUSH_TYPE_WARN = 0;
	/**
	 * Push types run from 0 to 3, with the two content types first and then their cancel
	 * counterparts; each cancel value is the content value plus 2 (warn 0 gives 2, recommend 1
	 * gives 3).
	 */
	public static final int PUSH_TYPE_RECOMMEND = 1;

	public static final int PUSH_TYPE_WARN_CANCEL = 2;
	public static final int PUSH_TYPE_RECOMMEND_CANCEL = 3;

	/**
	 * Event names are case-sensitive and mix styles, for example "warning_view" versus
	 * "warnIntoReport", so copy the value exactly rather than inferring it from the constant name.
	 */
	public static final String EVENT_LOGIN = "login"; // * 登录Id以及用户角色
	public static final String EVENT_WARN_FORWARD = "warn_forward"; // 舆情转发
	public static final String EVENT_RECOMMEND_FORWARD = "recommend_forward"; // 推荐阅读转发
	public static final String EVENT_RECOMMEND_INFO = "reading_view"; // 推荐阅读浏览
	public static final String EVENT_WARN_INFO = "warning_view"; // 舆情浏览
	public static final String EVENT_REPORT_FORWARD = "report_forward"; // 简报转发
	public static final String EVENT_WARN_INTO_REPORT = "warnIntoReport"; // 舆情转简报

	/**
	 * Keys all start with "pre_", but several differ from their constant names: PRE_VERSION_NAME
	 * is "pre_version" and PRE_NIGHT_DISTURBING is "pre_no_disturbing". Any two keys with equal
	 * values would address the same entry.
	 */
	public static final String PRE_SESSION_TOKEN = "pre_sessionToken";
	public static final String PRE_CID = "pre_cid";
	public static final String PRE_USER_TYPE = "pre_userType";
	public static final String PRE_USERNAME = "pre_username";
	public static final String PRE_USER_ID = "pre_user_id"; // ID
	public static final String PRE_IS_LOGOUT = "pre_is_logout";
	public static final String PRE_VERSION_NAME = "pre_version";
	public static final String PRE_RECOMMEND_MODULE = "pre_recommend_module";
	public static final String PRE_ARTICLE_FONT_SIZE = "pre_article_font";

	public static final String PRE_AUTO_PUSH_WARN = "pre_auto_push_warn"; // 舆情自动推送
	public static final String PRE_AUTO_PUSH_RECOMMEND = "pre_auto_push_recommend"; // 推荐阅读自动推送
	public static final String PRE_NIGHT_DISTURBING = "pre_no_disturbing"; // 夜间免打扰
	public static final String PRE_WIFI_LOAD_IMG = "pre_wifi_img"; // wifi下加载图片
	public static final String PRE_AUTO_LOGIN = "pre_auto_login";
	public static final String PRE_USER_PASSWORD = "pre_user_password";
	public static final String PRE_JPUSH_ALIAS = "pre_jpush_alias";
	public static final String PRE_MOBILE_TOKEN = "pre_mobile_token";

	public static final String ACTION_SESSIONTOKEN_ERROR = "com.vellarex.yqkd.common.ACTION_SESSIONTOKEN_ERROR";

	/**
	 * Textual result codes, separate from the numeric string codes in SerivaceMassgeAndCode, where
	 * success is "0".
	 */
	public static final String RESULT_CODE_SUCCESS = "success";
	public static final String RESULT_CODE_ERROR = "error";
	/**
	 * An int, while the matching session-token failure code in SerivaceMassgeAndCode is the string
	 * "8"; comparing the two needs a conversion, as in Integer.parseInt("8") == 8.
	 */
	public static final int ERROR_CODE_LOGIN_TIMEOUT = 8;

	/**
	 * Pull-down refresh is "1" here, whereas FLAG_PULLTOREFRESH below is "0", so the two pairs
	 * encode opposite values for the refresh direction and must not be mixed within one request.
	 */
	public static final String PULL_DOWN_REFRESH = "1";
	public static final String PULL_UP_REFRESH = "0";

	public static final String FLAG_LOADMORE = "1";
	public static final String FLAG_PULLTOREFRESH = "0";

	/**
	 * Parameter names are used exactly as written, in camelCase where shown (for example "keyWord"
	 * or "pageNo"), so any change of case produces a different parameter name.
	 */
	public static final String REQUEST_SESSION_TOKEN = "sessionToken";
	public static final String REQUEST_CID = "cid";
	public static final String REQUEST_ID = "id";
	public static final String REQUEST_SOLVE = "solve";
	public static final String REQUEST_DATE = "date";
	public static final String REQUEST_LIMIT = "limit";
	public static final String REQUEST_USERNAME = "username";
	public static final String REQUEST_PASSWORD = "password";
	public static final String REQUEST_USER_TYPE = "userType";
	public static final String REQUEST_LEVEL = "level";
	public static final String REQUEST_MOBILE_TOKEN = "mobileToken";
	public static final String REQUEST_FLOW_TYPE = "flowType";
	public static final String REQUEST_SUBTYPE = "subType";
	public static final String REQUEST_SORT = "sort";
	public static final String REQUEST_START = "start";
	public static final String REQUEST_STARTTIME = "startTime";
	public static final String REQUEST_OLDPWD = "oldPwd";
	public static final String REQUEST_NEWPWD = "newPwd";
	public static final String REQUEST_INFORMTYPES = "informTypes";
	public static final String REQUEST_SIZE = "size";
	public static final String REQUEST_PAGE = "page";
	public static final String REQUEST_ENDTIME = "endTime";
	public static final String REQUEST_MOBILE_TYPE = "mobileType";
	public static final String REQUEST_GUID = "guid";
	public static final String REQUEST_KEYWORD = "keyWord";
	public static final String REQUEST_TYPE = "type";
	public static final String REQUEST_URL = "url";
	public static final String REQUEST_REPORTID = "reportId";
	public static final String REQUEST_BEFORE = "before";
	public static final String REQUEST_NAME = "name";
	public static final String REQUEST_AUTHOR = "author";
	public static final String REQUEST_DEVICE = "device";
	public static final String REQUEST_READTYPE = "readType";
	public static final String REQUEST_WORD = "word";
	public static final String REQUEST_PAGENO = "pageNo"; // 相似文章
	public static final String REQUEST_SEARCH_TAG = "searchTag";
	public static final String REQUEST_TASK_ID = "taskId";
	public static final String REQUEST_TITLE = "title";
	public static final String REQUEST_CONTENT = "content";
	public static final String REQUEST_SITE = "site";
	public static final String REQUEST_GRADE = "grade";
	public static final String REQUEST_FLAG = "flag";
	public static final String REQUEST_RECEIVERS = "receivers";
	public static final String REQUEST_TASKSUBID = "taskSubId";
	/**
	 * The value is "taskType" even though the constant is named REQUEST_TASKINFO; go by the value.
	 */
	public static final String REQUEST_TASKINFO = "taskType";
	public static final String REQUEST_VERSION = "version";

	/**
	 * Search types are 1-based and run from 1 to 4, so 0 is not a valid search type here.
	 */
	public static final int TYPE_SEARCH_ALL = 1;
	public static final int TYPE_SEARCH_WARN = 2;
	public static final int TYPE_SEARCH_RECOMMEND = 3;
	public static final int TYPE_SEARCH_SIMILAR = 4;

	public static final int WARN_FILTER_MANUAL = 1; // 人为
	public static final int WARN_FILTER_PLATFORM = 2; // 平台

	/**
	 * These have the same values as Variables.FAVORITE_TYPE_WARN and FAVORITE_TYPE_READ, but as
	 * int rather than Integer; Variables also defines a type 3 that has no counterpart here.
	 */
	public static final int FAVORITE_TYPE_WARN = 1; // 舆情收藏
	public static final int FAVORITE_TYPE_RECOMMEND = 2; // 推荐收藏

	public static final int VERSION_NEW = 10; // 发布新的版本
	
}
