package com.lorvitec.bean.popdetail;

/**
 * Bottom-bar data of an order detail, passed to OrderDetailCallBack.
 */
public class BottomViewBean {
}
