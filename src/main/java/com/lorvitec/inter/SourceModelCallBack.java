/*
 * Load callback that reports the start, a result string on success, or an error string.
 */
package com.lorvitec.inter;

public interface SourceModelCallBack {
	public void onLoadSuccess(String result);
	public void onLoadError(String error);
	public void onLoadStart();
}
