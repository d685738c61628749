package com.lorvitec.bean.tt;

/**
 * Refund bean for the first refund commit (type 1 in RefundVMFactory).
 */
public class RefundFirstCommitBean extends RefundBaseBean {
}
