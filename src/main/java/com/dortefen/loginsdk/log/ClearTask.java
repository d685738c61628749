/*
 * Runs on LogWriter's IO executor and deletes that writer's whole log folder. Any failure is
 * logged rather than escaping the task.
 */
package com.dortefen.loginsdk.log;

import android.util.Log;

class ClearTask implements Runnable {
	final LogWriter writer;

	ClearTask(LogWriter writer) {
		this.writer = writer;
	}

	@Override
	public void run() {
		try {
			LogFileStore saver = new LogFileStore(writer.folderName);
			saver.deleteLogDir();
		} catch (Throwable throwable) {
			Log.e(Logger.LOG_TAG, "clear log failed", throwable);
		}
	}
}
