package com.dortefen.loginsdk.model.task;

import android.os.AsyncTask;

/**
 * Stops tasks a page no longer waits for.
 */
public class TaskManager {

    /**
     * Cancels a task that has not finished yet, interrupting it if it runs; null is ignored.
     */
    public static void cancel(AsyncTask<?, ?, ?> task) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }
}
