package com.dortefen.loginsdk.callback;

/**
 * The presenters' {@link com.dortefen.loginsdk.base.ResultCallback} under the name the views use.
 */
public interface ResultCallback<T> extends com.dortefen.loginsdk.base.ResultCallback<T> {
}
