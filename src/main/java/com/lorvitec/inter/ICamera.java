/*
 * Single-method callback that asks the implementer to refresh its displayed data.
 */
package com.lorvitec.inter;

public interface ICamera {

	/**
	 * 刷新界面
	 */
	public void fillDatas() ;
	
}
