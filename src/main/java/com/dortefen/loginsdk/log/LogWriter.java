/*
 * Keeps disk IO off the caller's thread by using two threads. write and requestClear post messages
 * to a background HandlerThread, which formats entries into pendingLogs. A single-thread executor
 * runs SaveTask and ClearTask in submission order, so a clear never overlaps a save. pendingLogs
 * is filled on the message thread and drained on the IO thread. Once stop sets the stopped flag,
 * later enqueue, save and clear requests do nothing.
 */
package com.dortefen.loginsdk.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Process;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 日志写入器，对写入操作进行统一的调度
 * <p>
 * 使用 {@link LinkedBlockingDeque} 作为日志缓冲队列，当日志数量大于 10 的时候，启用一个 {@link SaveTask} 任务执行一次日志写入的操作。
 * <p>
 * 同时向日志消息线程的 MessageQueue 注册一个 IdleHandler，用于在线程空闲的时候尝试写入日志。
 */
public class LogWriter {

	static final int MSG_ENQUEUE = 0x01;
	static final int MSG_REGISTER_IDLE = 0x02;
	static final int MSG_REQUEST_CLEAR = 0x03;

	private boolean stopped = false;
	private LogFormatter formatter = new LogFormatter();
	ExecutorService ioExecutor;
	LinkedBlockingDeque<String> pendingLogs;
	private Handler handler;
	private MessageQueue.IdleHandler idleHandler;
	String folderName;

	public LogWriter(String folderName) {
		this.folderName = folderName;
		pendingLogs = new LinkedBlockingDeque<>();
		ioExecutor = Executors.newSingleThreadExecutor(new LogThreadFactory(this));
		idleHandler = new IdleSaveHandler(this);

		HandlerThread handlerThread = new HandlerThread("LoginSDK-LogThread-Message", Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();

		handler = new LogMessageHandler(this, handlerThread.getLooper());
		// Registration goes through the handler so that Looper.myQueue() in registerIdleHandler
		// resolves to the message thread's queue rather than the caller's.
		Message message = handler.obtainMessage(MSG_REGISTER_IDLE);
		message.sendToTarget();
	}

	final void registerIdleHandler() {
		Log.d(Logger.LOG_TAG, "set idle handler for log");
		// Removing first prevents the same handler from being registered twice.
		Looper.myQueue().removeIdleHandler(idleHandler);
		Looper.myQueue().addIdleHandler(idleHandler);
	}

	final void enqueue(String msg) {
		if (!stopped) {
			String formatted = formatter.format(System.currentTimeMillis(), msg);
			pendingLogs.add(formatted);
			// The eleventh pending entry triggers a save. While the queue stays above ten, each
			// new entry schedules another save; smaller batches wait for the idle handler.
			if (pendingLogs.size() > 10) {
				scheduleSave();
			}
		}
	}

	/**
	 * 启动一个任务执行保存文件的操作
	 */
	final void scheduleSave() {
		if (stopped) {
			Log.d(Logger.LOG_TAG, "LogWriter has stopped, skip save action");
			return;
		}
		// A task may run with an empty queue, for example when scheduled by the idle handler;
		// SaveTask then only rotates the log and opens and closes the file.
		ioExecutor.execute(new SaveTask(this));
	}

	final void scheduleClear() {
		if (!stopped) {
			ioExecutor.execute(new ClearTask(this));
		}
	}

	public void write(String msg) {
		// Returns at once. Formatting happens later on the message thread, so the timestamp
		// records when the message was handled, not when write was called.
		Message message = handler.obtainMessage(MSG_ENQUEUE, msg);
		message.sendToTarget();
	}

	public void requestClear() {
		Message message = handler.obtainMessage(MSG_REQUEST_CLEAR);
		message.sendToTarget();
	}

	public void writeException(String msg, Throwable throwable) {
		write(msg + "\n" + Log.getStackTraceString(throwable));
	}

	/**
	 * 停止日志。在停止之后，写入器将不再接受任何写入请求，同时将释放线程和缓存相关的资源。
	 */
	public void stop() {
		Log.d(Logger.LOG_TAG, "stop LogWriter, release resources");
		try {
			stopped = true;
			handler.getLooper().quit();
			// shutdownNow keeps queued tasks from running, so entries not yet saved are lost and
			// then cleared.
			ioExecutor.shutdownNow();
			pendingLogs.clear();
		} catch (Throwable throwable) {
			Log.e(Logger.LOG_TAG, "stop log failed", throwable);
		}
	}
}
