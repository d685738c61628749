package com.torvidor.commonlib.model;

/**
 * Model that runs network calls and reports through NetworkModelCallBack.
 */
public class NetWorkModel {
}
