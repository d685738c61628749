/*
 * Implemented by the base activities, which queue each request in RequestManager and cancel them
 * all together.
 */
package com.dortefen.loginsdk.activity;

import com.dortefen.loginsdk.login.network.Request;

public interface RequestHandler {
    void doRequest(Request request);

    void cancelAllRequest();
}
