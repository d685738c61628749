package com.lorvitec.enums;

/**
 * Kinds of title bar content, from balance and countdown through to system notices.
 */
public enum TitleBarType{
	/**
	 * 余额
	 */
	YUE, 
	/**
	 * 倒计时
	 */
	DAOJISHI, 
	/**
	 * 签单结果.成功
	 */
	QDRESULT_SUCCESS, 
	/**
	 * 签单结果.失败
	 */
	QDRESULT_FAILURE, 
	/**
	 * 新订单
	 */
	NEW_ORDER,
	/**
	 * 网络错误
	 */
	NETWORK_ERROR,
	/**
	 * 系统通知
	 */
	SYS_NOTI
}
