/*
 * Shared string constants in three groups: result codes, bid state values and action codes. The
 * codes are numeric strings, and the groups overlap: "1" and "2" are both result codes and action
 * codes. A value is therefore meaningful only alongside the group it is compared against.
 */
package com.lorvitec.inter;

public interface MDConstans {

	/**返回码*********/
	public final String RESULT = "0";		//返回码
	public final String DAOJISHI = "1";		//倒计时
	public final String SYS_NOTI = "2";		//系统通知
	/**bidState******/
	public final String BID_WAITING = "waiting";
	/**
	 * Unlike the other groups, bid states are plain words with mixed case, so comparisons must use
	 * these exact spellings.
	 */
	public final String BID_FAILURED = "bidFailed";
	public final String BID_SUCCESS = "bidSuccess";
	/**动作******/
	public final String ACTION_LOAD_MORE_REFRESH = "1";	//上拉加载
	/**
	 * Action codes run from "1" to "19", each used once, so a new action needs a value not already
	 * in this group.
	 */
	public final String ACTION_PULL_TO_REFRESH = "2";	//下拉刷新
	public final String ACTION_QIANG_DAN = "3";	//抢单
	public final String ACTION_DETAILS = "4";		//详情
	public final String ACTION_PUSH = "5";		//推送
	public final String ACTION_MANUAL_NEXT_ORDER = "6";		//手动下一单
	public final String ACTION_AUTO_NEXT_ORDER = "7";		//自动下一单
	public final String ACTION_REFRESH_YUE = "8";		//刷新余额
	public final String ACTION_EXIT = "9";		//退出
	public final String ACTION_OPEN_VOLUMN = "10";		//打开音量
	public final String ACTION_CLOSE_VOLUMN = "11";		//关闭音量
	public final String ACTION_MANUAL_CLOSE = "12";		//手动关闭
	public final String ACTION_AUTO_CLOSE = "13";		//自动关闭
	public final String ACTION_UP_TEL = "14";
	public final String ACTION_DOWN_TEL = "15";
	public final String ACTION_MESSAGE_BAR = "16";		//消息条
	public final String ACTION_CLOSE_MESSAGE_BAR = "17";		//关闭消息条
	public final String ACTION_CONTINUE_QD = "18";		//继续抢单
	public final String ACTION_CLOSE_RESULT = "19";		//关闭结果

}
