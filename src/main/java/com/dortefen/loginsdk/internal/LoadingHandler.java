package com.dortefen.loginsdk.internal;

import com.dortefen.loginsdk.views.base.RequestLoadingView;

/**
 * status takes one of the LOADING_* constants below. The view argument is varargs, so callers may
 * pass none.
 */
public interface LoadingHandler {
    /**
     * 设置无Loading框
     */
    int LOADING_NONE = 0;

    /**
     * 设置显示Loading框
     */
    int LOADING_SHOWN = 1;

    /**
     * 设置关闭Loading框
     */
    int LOADING_HIDDEN = 2;

    /**
     * 显示等待框接口
     *
     * @param status            LOADING_NONE|LOADING_SHOWN|LOADING_HIDDEN
     * @param message           显示信息
     * @param requestLoadingView 显示控件
     */
    void showLoading(int status, String message, RequestLoadingView... requestLoadingView);

}
