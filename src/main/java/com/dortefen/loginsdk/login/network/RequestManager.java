/*
 * Tracks each submitted request in a shared list while a cached pool thread runs it through the
 * SDK's single RequestExecutor. The worker removes the request when it finishes or fails.
 * cancelAll marks and drops every request of a matching owner, and the executor then rejects a
 * marked request before sending or after the reply.
 */
package com.dortefen.loginsdk.login.network;

import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.login.network.manager.NetworkManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests in the background for an owner (an activity) and cancels them all when the owner
 * goes away.
 */
public class RequestManager {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final List<Request> REQUESTS = new ArrayList<Request>();

    public static void addRequest(final Request request, Object owner) {
        request.setTag(owner);
        synchronized (REQUESTS) {
            REQUESTS.add(request);
        }
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NetworkManager.getInstance().getRequestExecutor().execute(request);
                } catch (VolleyError e) {
                    // Errors, a cancelled request among them, end here and are only logged; the
                    // parsed result of a successful run is not used by this method.
                    Logger.logThrowable("request failed", e);
                } finally {
                    synchronized (REQUESTS) {
                        REQUESTS.remove(request);
                    }
                }
            }
        });
    }

    public static void cancelAll(Object owner) {
        synchronized (REQUESTS) {
            Iterator<Request> it = REQUESTS.iterator();
            while (it.hasNext()) {
                Request request = it.next();
                // Identity comparison: only the very same owner object matches, not an equal one.
                if (request.getTag() == owner) {
                    request.cancel();
                    it.remove();
                }
            }
        }
    }
}
