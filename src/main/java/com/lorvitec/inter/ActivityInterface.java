/*
 * Declares setup hooks for an activity: one that initializes its controls and one that initializes
 * its events.
 */
package com.lorvitec.inter;

public interface ActivityInterface {

	/**
	 * 初始化控件
	 */
	public void initControl();

	/**
	 * 初始化事件
	 */
	public void initEvent();

}
