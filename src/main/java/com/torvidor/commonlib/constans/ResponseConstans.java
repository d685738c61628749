/*
 * String constants for response codes, plus the SharedPreferences file name and keys that hold the
 * login state.
 */
package com.torvidor.commonlib.constans;

/**
 * @description: 返回的json配置常量
 *
 */
public interface ResponseConstans {

	/** code统一标识前缀 */
	public String NORMAL_REQUEST = "0";
	/** code是否登录标识 */
	public String LOGIN_REQUEST = "1";
	/**保存登录状态sharepreferences的Filename*/
	public String SP_NAME = "login_sp";
	
	/**
	 * Key for the login flag inside the SP_NAME preferences file.
	 */
	public String KEY_LOGIN_FLAGE = "loginflag";
	
	/**
	 * Key for the login token in the same file.
	 */
	public String KEY_LOGIN_TOKEN = "token";
}
