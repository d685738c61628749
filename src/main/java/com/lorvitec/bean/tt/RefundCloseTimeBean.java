package com.lorvitec.bean.tt;

/**
 * Refund bean for the types RefundVMFactory maps to a closing time (0, 2 and 3).
 */
public class RefundCloseTimeBean extends RefundBaseBean {
}
