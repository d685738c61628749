/*
 * Network request callback that reports a start, success with a message, failure with an error
 * message, or cancellation.
 */
package com.lorvitec.inter;

public interface INetworkCallBack {

	public abstract void onSuccess(String msg);

	public abstract void onFailure(String errorMsg);
	
	public abstract void onStartWork();
	
	public abstract void onCancel();
	
}
