package com.dortefen.loginsdk.log;

/**
 * 日志 Flushable 接口
 *
 */
public interface Flushable {
	/**
	 * 请求清除日志内容
	 */
	public void flush();
}
