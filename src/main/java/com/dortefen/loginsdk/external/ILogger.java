package com.dortefen.loginsdk.external;

/**
 * Log output the host app can plug into {@link com.dortefen.loginsdk.log.Logger}.
 */
public interface ILogger {
    void setTag(String tag);

    void log(String msg);

    void log(String msg, Throwable throwable);
}
