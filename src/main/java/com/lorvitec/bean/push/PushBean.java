package com.lorvitec.bean.push;

/**
 * One incoming push message.
 */
public class PushBean {
}
