/*
 * Callbacks for the stages of an HTTP request: start, progress as total and current amounts, then
 * failure with a message, success with the xUtils string response, or cancellation.
 */
package com.torvidor.commonlib.delegate;

import com.lidroid.xutils.http.ResponseInfo;

public interface HttpRequestCallBack {

	public void onLoadingStart();

	/**
	 * 
	 * @param total
	 *            数据总大小
	 * @param current
	 *            当前进度
	 */
	public void onLoading(long total, long current);

	public void onLoadingFailure(String errorMsg);

	public void onLoadingSuccess(ResponseInfo<String> responseInfo);

	public void onLoadingCancelled();

}
