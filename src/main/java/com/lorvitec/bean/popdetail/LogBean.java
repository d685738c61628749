package com.lorvitec.bean.popdetail;

/**
 * One log entry: the order-detail log passed to OrderDetailCallBack and uploaded by ILogExecutor.
 */
public class LogBean {
}
