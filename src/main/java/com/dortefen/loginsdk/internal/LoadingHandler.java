package com.dortefen.loginsdk.internal;

import com.dortefen.loginsdk.views.base.RequestLoadingView;

/**
 * status takes one of the RESULT_* constants below. The view argument is varargs, so callers may
 * pass none.
 */
public interface LoadingHandler {
    /**
     * 成功
     */
    int RESULT_SUCCESS = 0;

    /**
     * 失败
     */
    int RESULT_FAILURE = 1;

    /**
     * 关闭（取消）
     */
    int RESULT_CLOSED = 2;

    /**
     * 显示等待框接口
     *
     * @param status            RESULT_SUCCESS|RESULT_FAILURE|RESULT_CLOSED
     * @param message           显示信息
     * @param requestLoadingView 显示控件
     */
    void showLoading(int status, String message, RequestLoadingView... requestLoadingView);

}
