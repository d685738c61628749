/*
 * Runs on LogWriter's message thread whenever that thread's queue goes idle, and schedules a save.
 * Returning true keeps it registered for every later idle period.
 */
package com.dortefen.loginsdk.log;

import android.os.MessageQueue;
import android.util.Log;

class IdleSaveHandler implements MessageQueue.IdleHandler {
	final LogWriter writer;

	IdleSaveHandler(LogWriter writer) {
		this.writer = writer;
	}

	@Override
	public boolean queueIdle() {
		Log.d(Logger.LOG_TAG, "active save action for idle");
		writer.scheduleSave();
		return true;
	}
}
