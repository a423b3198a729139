/*
 * Holds display and request defaults plus the app's storage paths. The path fields depend on
 * Android's Environment and are computed at runtime when the class first initializes, unlike the
 * literal constants.
 */
package com.vellarex.framework.config.variables;

import android.os.Environment;

public class Variables {
	
	/**
	 * These boxed Integers come from autoboxing, which caches -128 to 127, so == happens to work
	 * for these small values; equals or unboxing is the dependable comparison.
	 */
	public static final Integer WARN_LEVEL_ALL = 0;
	public static final Integer WARN_LEVEL_URGENT= 1;
	public static final Integer WARN_LEVEL_EMERGENCY= 2;
	public static final Integer WARN_LEVEL_ORDINARY= 3;
	
	public static final Integer WARN_GRADE_NEGATIVE = 1;
	public static final Integer WARN_GRADE_POSITIVE = 2;
	public static final Integer WARN_GRADE_NEUTRAL = 3;
	
	public static final Integer IS_FAVORITE = 1;
	public static final Integer NO_FAVORITE = 0;
	
	public static final Integer FAVORITE_TYPE_WARN = 1;
	public static final Integer FAVORITE_TYPE_READ = 2;
	public static final Integer FAVORITE_TYPE_TASK = 3;
	
	public static final int DEFAULT_MENU_LAYOUT = 1;
	public static final int SUBMENU_LAYOUT = 2;
	public static final int TIME_MENU_LAYOUT = 3;
	public static final int EDIT_MENU_LAYOUT = 4;
	
	/**
	 * Page sizes are kept as strings, "20" per page and "6" for the home view, so use
	 * Integer.parseInt before any arithmetic.
	 */
	public static final String LIMIT = "20";
	
	public static final String HOME_LIMIT = "6";
	
	public static final String MOBILE_DEVICE = "ac";
	
	//专题类型
	
	public static final String TYPE_COMMENT = "1";
	
	public static final String TYPE_WEXIN = "2";
	
	public static final String TYPE_WEBO = "3";
	
	public static final String TYPE_BBS = "4";
	
	public static final String FAVORITE_ADD = "添加成功";
	
	public static final String FAVORITE_DELETE = "删除成功";
	
	/**
	 * Evaluated once at class initialization, and every APP_ path below derives from it; for
	 * example, APP_LOG_SDPATH is SDPATH + "/YuQingKuaiDi/log".
	 */
	public static final String SDPATH = Environment.getExternalStorageDirectory().getPath();

	// app自身目录
	public static final String APP_SDPATH = SDPATH + "/YuQingKuaiDi";
	// app缓存目录
	public static final String APP_CACHE_SDPATH = APP_SDPATH + "/cache";
	// app日志目录
	public static final String APP_LOG_SDPATH = APP_SDPATH + "/log";
	// 图片缓存目录
	public static final String APP_PICTURES_SDPATH = APP_SDPATH + "/pictures";
	// 照相目录
	public static final String APP_PHOTOES_SDPATH = APP_SDPATH + "/photoes";
	
}
