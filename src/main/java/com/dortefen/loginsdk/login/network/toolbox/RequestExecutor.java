/*
 * Sends each request through one Apache HttpClient whose shared BasicCookieStore keeps cookies
 * between calls, reads the whole reply as UTF-8 and hands it to the request's parser. Cancellation
 * is checked before sending and again after the reply, so a request cancelled mid-flight is not
 * parsed. A transport failure, a status outside 200–299 or a parse failure each surface as a
 * VolleyError.
 */
package com.dortefen.loginsdk.login.network.toolbox;

import com.dortefen.loginsdk.login.network.Request;
import com.dortefen.loginsdk.login.network.VolleyError;

import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Runs a request on the calling thread and returns the parsed reply. Cookies are kept across
 * requests in one store.
 */
public class RequestExecutor {

    private final CookieStore cookieStore = new BasicCookieStore();
    private final CloseableHttpClient client = HttpClients.custom()
            .useSystemProperties()
            .setDefaultCookieStore(cookieStore)
            .build();

    public <T> T execute(Request<T> request) throws VolleyError {
        if (request.isCanceled()) {
            throw new VolleyError("request cancelled");
        }
        String body;
        try {
            CloseableHttpResponse response = client.execute(request.toHttpRequest());
            try {
                int status = response.getStatusLine().getStatusCode();
                HttpEntity entity = response.getEntity();
                // The body is read before the status check, and the response is closed in finally,
                // so the connection is released even on an error status.
                body = entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
                if (status < 200 || status >= 300) {
                    throw new VolleyError("HTTP " + status);
                }
            } finally {
                response.close();
            }
        } catch (IOException e) {
            throw new VolleyError(String.valueOf(e.getMessage()), e);
        }
        // Gives the request the cookies in the shared store, including those set by earlier
        // requests.
        request.setCookies(cookieStore.getCookies());
        if (request.isCanceled()) {
            throw new VolleyError("request cancelled");
        }
        return request.parseResponse(body);
    }
}
