/*
 * Supplies LogWriter's IO executor with a thread named "LoginSDK-LogThread-IO" at priority 8,
 * above the normal priority of 5.
 */
package com.dortefen.loginsdk.log;

import java.util.concurrent.ThreadFactory;

class LogThreadFactory implements ThreadFactory {
	final LogWriter writer;

	LogThreadFactory(LogWriter writer) {
		this.writer = writer;
	}

	/**
	 * 构造一个优先级为 8 的线程 LoginSDK-LogThread-IO
	 */
	@Override
	public Thread newThread(Runnable r) {
		Thread thread = new Thread(r, "LoginSDK-LogThread-IO");
		thread.setPriority(8);
		return thread;
	}
}
