/*
 * Makes one pass on the IO thread that moves buffered entries to disk. Rotating first means a full
 * log.txt is backed up before new entries are appended to a fresh file. Polling until the queue is
 * empty also picks up entries added during the drain, and the writer is closed after each pass.
 */
package com.dortefen.loginsdk.log;

import android.util.Log;

class SaveTask implements Runnable {
	final LogWriter writer;

	SaveTask(LogWriter writer) {
		this.writer = writer;
	}

	/**
	 * 启动一个任务，将缓冲队列中的日志从内存写入文件中。
	 */
	@Override
	public void run() {
		try {
			LogFileStore saver = new LogFileStore(writer.folderName);
			saver.rotateLog();
			if (saver.ensureWriter()) {
				while (!writer.pendingLogs.isEmpty()) {
					saver.write(writer.pendingLogs.poll());
				}
				saver.closeWriter();
			}
		} catch (Throwable throwable) {
			// Any failure is logged so that the executor task ends normally.
			Log.e(Logger.LOG_TAG, "write log failed", throwable);
		}
	}
}
