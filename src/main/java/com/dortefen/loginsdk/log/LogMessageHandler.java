/*
 * Performs LogWriter's work on its message thread. The three message codes map to enqueue,
 * idle-handler registration and clear scheduling, and unknown codes are ignored. MSG_ENQUEUE needs
 * a non-null obj, because toString is called on it.
 */
package com.dortefen.loginsdk.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LogMessageHandler extends Handler {
	final LogWriter writer;

	LogMessageHandler(LogWriter logWriter, Looper looper) {
		super(looper);
		writer = logWriter;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case LogWriter.MSG_ENQUEUE:
			writer.enqueue(msg.obj.toString());
			break;
		case LogWriter.MSG_REGISTER_IDLE:
			writer.registerIdleHandler();
			break;

		case LogWriter.MSG_REQUEST_CLEAR:
			writer.scheduleClear();
			break;
		
		default:
			break;
		}
	}
}
