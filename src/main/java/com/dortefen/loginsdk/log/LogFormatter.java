/*
 * Prefixes a log message with its time in the form "yyyy-MM-dd HH:mm:ss" and ends it with a
 * newline. One Date and one SimpleDateFormat are reused across calls, so calls must not overlap;
 * LogWriter calls it only from its message thread.
 */
package com.dortefen.loginsdk.log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日志格式化工具类
 *
 */
public class LogFormatter {
	private Date date;
	private SimpleDateFormat formatter;

	public LogFormatter() {
		super();

		// 日期输出格式：yyyy-MM-dd HH:mm:ss
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		date = Calendar.getInstance().getTime();
	}

	public String format(long time, String msg) {
		// Overwrites the shared Date instead of allocating a new one per message.
		date.setTime(time);

		String format = formatter.format(date);
		return format + " " + msg + "\n";
	}

}
