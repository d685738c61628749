package com.dortefen.loginsdk.base;

/**
 * Receives one result from a presenter.
 */
public interface ResultCallback<T> {
    void onResult(T result);
}
