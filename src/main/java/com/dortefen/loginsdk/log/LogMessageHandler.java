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
		case 1:
			writer.enqueue(msg.obj.toString());
			break;
		case 2:
			writer.registerIdleHandler();
			break;

		case 3:
			writer.scheduleClear();
			break;
		
		default:
			break;
		}
	}
}
