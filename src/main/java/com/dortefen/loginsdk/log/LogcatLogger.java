/*
 * Writes every message to logcat at debug level, including messages with a throwable, under the
 * tag last passed to setTag; Logger.setDelegate passes LOG_TAG.
 */
package com.dortefen.loginsdk.log;

import android.util.Log;

import com.dortefen.loginsdk.external.ILogger;

/**
 * 将日志输出到 logcat
 *
 */
public class LogcatLogger implements ILogger {
	String tag;

	@Override
	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public void log(String msg) {
		Log.d(tag, msg);
	}


	@Override
	public void log(String msg, Throwable throwable) {
		Log.d(tag, msg, throwable);
	}

}
