/*
 * Callback that delivers a LogBean and a BottomViewBean together in a single call.
 */
package com.lorvitec.inter;

import com.lorvitec.bean.popdetail.BottomViewBean;
import com.lorvitec.bean.popdetail.LogBean;

public interface OrderDetailCallBack {

	/**
	 *  加载数据完毕后回调
	 * @param bean
	 * @param bottomViewBean
	 */
	public void back(LogBean bean, BottomViewBean bottomViewBean);

}
