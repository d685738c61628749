package com.lorvitec.log;

import android.content.Context;

import com.lorvitec.bean.popdetail.LogBean;
import java.util.List;

/**
 * Uploads a batch of log entries, with a context passed on each call.
 */
public interface ILogExecutor {
	
	
	/**
	 * 上传日志
	 */
	public void upload(List<LogBean> lb, Context context); 

}
