package com.lorvitec.bean.tt;

/**
 * Base of the refund beans that RefundVMFactory maps refund types to.
 */
public class RefundBaseBean {
}
