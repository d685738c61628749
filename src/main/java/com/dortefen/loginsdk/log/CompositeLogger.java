/*
 * Sends each log call to a supplied ILogger and also queues it for file storage through a
 * LogWriter named by the constructor's tag. Failures in the delegate are caught and reported to
 * logcat, so the file write still happens afterwards.
 */
package com.dortefen.loginsdk.log;

import android.util.Log;

import com.dortefen.loginsdk.external.ILogger;

public class CompositeLogger implements Flushable, ILogger {

	private LogWriter writer;
	private ILogger delegate;

	public CompositeLogger(String tag, ILogger delegate) {
		writer = new LogWriter(tag);
		this.delegate = delegate;
	}

	@Override
	public void setTag(String tag) {
		try {
			delegate.setTag(tag);
		} catch (Throwable throwable) {
			Log.e("Log", "custom log failed", throwable);
		}
	}

	@Override
	public void log(String msg) {
		try {
			delegate.log(msg);
		} catch (Throwable throwable) {
			Log.e("Log", "custom log failed", throwable);
		}
		writer.write(msg);
	}

	@Override
	public void log(String msg, Throwable throwable) {
		try {
			delegate.log(msg, throwable);
		} catch (Throwable delegateError) {
			Log.e("Log", "custom log failed", delegateError);
		}
		writer.writeException(msg, throwable);
	}

	@Override
	public void flush() {
		// Flushing asks the writer to delete its log folder on the IO thread; it does not push
		// pending entries to disk.
		writer.requestClear();
	}
}
