/*
 * Shared result codes kept as numeric strings, such as "0" for success and "-1" for failure, plus
 * one message text; as compile-time constants, their values are copied into each class that reads
 * them.
 */
package com.vellarex.framework.config;

public class SerivaceMassgeAndCode {
	
	public final static String RESULT_SUCCESS = "0";
	
	public final static String RESULT_FAIL = "-1";
	
	public final static String RESULT_FAIL_SESSIONTOKEN = "8";
	
	public final static String NAMEORPASSWORD_ERROR = "1";
	
	public final static String NO_USER = "2";
	
	public final static String PASSWORD_OLD_ERROR = "8";
	
	public final static String SERVER_ERROR = "9";
	
	public final static String FILE_LENGTH_OUT = "13";
	
	public final static String FILE_ERROR= "14";
	
	public final static String USER_NO_USED= "15";
	
	public final static String SERIVACE_USER_ERROR="用户未登录或在其他地方登录";
	
}
