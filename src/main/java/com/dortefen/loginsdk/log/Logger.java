package com.dortefen.loginsdk.log;

import android.util.Log;

import com.dortefen.loginsdk.external.ILogger;

/**
 * SDK 日志输出工具类
 *
 */
public class Logger {

    public static final String LOG_TAG = "LOGIN_SDK";
    public static boolean enabled = false;

    public static void logTagged(String TAG, String MSG) {
        log(TAG + "#" + MSG);
    }

    public static void logDetailed(String TAG, String MSG, String STATUS, String... values) {
        if (isEnabled()) {
            StringBuilder builder = new StringBuilder();
            if (values == null) {
                builder.append("");
            } else {
                for (int index = 0; index < values.length; index++) {
                    builder.append(values[index]).append("|\t");
                }
            }
            builder.trimToSize();
            log(TAG + "#" + MSG + "| " + STATUS + "|\t" + builder);
        }
    }

    public static void logTaggedError(String TAG, String MSG, Throwable THROWABLE) {
        logThrowable(TAG + "#" + MSG, THROWABLE);
    }

    /**
     * 日志输出，输出格式：TAG#MSG
     *
     * @param TAG 日志 Tag
     * @param MSG 日志正文 Message
     * @deprecated use {@link #logTagged(String, String)} instead.
     */
    @Deprecated
    public static void logPlain(String TAG, String MSG) {
        log(TAG + "#" + MSG);
    }

    /**
     * 错误日志输出
     *
     * @param TAG       日志 Tag
     * @param MSG       日志正文 Message
     * @param THROWABLE {@link Throwable} 错误
     * @deprecated use {@link #logTaggedError(String, String, Throwable)} instead.
     */
    @Deprecated
    public static void logPlainError(String TAG, String MSG, Throwable THROWABLE) {
        logThrowable(TAG + "#" + MSG, THROWABLE);
    }

    /**
     * 传统输出格式日志输出
     *
     * @param TAG : 日志 Tag
     * @param MSG : 日志正文 Message
     * @deprecated use {@link #logTagged(String, String)} instead.
     */
    @Deprecated
    public static void logLegacy(String TAG, String MSG) {
        log(TAG + "#" + MSG);
    }


    /**
     * 错误日志传统输入格式
     *
     * @param TAG       日志 Tag
     * @param MSG       日志正文 Message
     * @param THROWABLE {@link Throwable} 错误信息
     * @deprecated use {@link #logTaggedError(String, String, Throwable)} instead.
     */
    @Deprecated
    public static void logLegacyError(String TAG, String MSG, Throwable THROWABLE) {
        logThrowable(TAG + "#" + MSG, THROWABLE);
    }

    /**
     * 传统错误日志输出
     *
     * @param MSG       日志正文 Message
     * @param THROWABLE {@link Throwable} 错误信息
     * @deprecated use {@link #logThrowable(String, Throwable)} instead.
     */
    @Deprecated
    public static void logException(String MSG, Throwable THROWABLE) {
        logThrowable(MSG, THROWABLE);
    }

    /**
     * 输出替代格式日志
     *
     * @param TAG 日志 Tag
     * @param MSG 日志正文 Message
     * @deprecated use {@link #logTagged(String, String)} instead.
     */
    @Deprecated
    public static void logAlt(String TAG, String MSG) {
        log(TAG + "#" + MSG);
    }

    /**
     * 替代格式错误日志输出
     *
     * @param TAG       日志 Tag
     * @param MSG       日志正文 Message
     * @param THROWABLE {@link Throwable} 错误信息
     * @deprecated use {@link #logTaggedError(String, String, Throwable)} instead.
     */
    @Deprecated
    public static void logAltError(String TAG, String MSG, Throwable THROWABLE) {
        logThrowable(TAG + "#" + MSG, THROWABLE);
    }

    public static void log(String msg) {
        if (isEnabled()) {
            try {
                delegate.log(msg);
            } catch (Throwable throwable) {
                Log.i(LOG_TAG, "log failed", throwable);
            }
        }
    }

    public static void logThrowable(String msg, Throwable throwable) {
        if (isEnabled()) {
            try {
                delegate.log(msg, throwable);
            } catch (Exception e) {
                Log.i(LOG_TAG, "log failed", e);
            }
        }
    }

    private static ILogger delegate;

    public static void setDelegate(ILogger logger) {
        delegate = logger;
        if (delegate != null) {
            delegate.setTag(LOG_TAG);
        }
    }

    public static void flush() {
        if (delegate instanceof Flushable) {
            ((Flushable) delegate).flush();
        }
    }

    private static boolean isEnabled() {
        return enabled && delegate != null;
    }
}
