/*
 * Download callback that reports progress as total and current amounts, the resulting File on
 * success, an xUtils HttpException with a message on failure, or cancellation.
 */
package com.lorvitec.inter;

import com.lidroid.xutils.exception.HttpException;

import java.io.File;

public interface downloadListener {
	 public void onSuccess(File f); 
	 public void onFailure(HttpException error, String msg); 
	 public void onLoading(long total, long current);
	 public void onCancelled();
	 
}
