package com.lorvitec.fragment.refund;

/**
 * Refund page for the type "refund_result"; RefundFragmentFactory creates it through its public no-arg
 * constructor.
 */
public class RefundResultFragment extends RefundBaseFragment {
}
