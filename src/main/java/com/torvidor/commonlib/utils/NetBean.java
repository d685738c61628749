package com.torvidor.commonlib.utils;

/**
 * Bean returned by a network call, passed to NetworkModelCallBack.
 */
public class NetBean {
}
