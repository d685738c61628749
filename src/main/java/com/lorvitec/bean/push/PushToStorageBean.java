package com.lorvitec.bean.push;

/**
 * A push message as kept by CenterMessageStorageModel.
 */
public class PushToStorageBean {
}
