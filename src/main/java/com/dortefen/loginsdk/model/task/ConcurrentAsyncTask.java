package com.dortefen.loginsdk.model.task;

import android.os.AsyncTask;

/**
 * An AsyncTask that runs on the shared thread pool, so tasks do not wait for one another.
 */
public abstract class ConcurrentAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final void executeConcurrently(Params... params) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }
}
