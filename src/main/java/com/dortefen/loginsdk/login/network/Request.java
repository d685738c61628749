package com.dortefen.loginsdk.login.network;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;

import java.util.ArrayList;
import java.util.List;

/**
 * A request run by RequestExecutor. Its owner (the tag) can cancel it through RequestManager.
 */
public abstract class Request<T> {

    private Object tag;
    private volatile boolean canceled;
    private List<Cookie> cookies = new ArrayList<Cookie>();

    /**
     * The HTTP request to send.
     */
    public abstract HttpUriRequest toHttpRequest() throws VolleyError;

    /**
     * Turns the reply body into the result.
     */
    public abstract T parseResponse(String body) throws VolleyError;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * The cookies the client holds after the reply.
     */
    public List<Cookie> getCookies() {
        return cookies;
    }

    public void setCookies(List<Cookie> cookies) {
        this.cookies = cookies;
    }
}
