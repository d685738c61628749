package com.lorvitec.fragment.refund;

/**
 * Refund page for the type "first_refund"; RefundFragmentFactory creates it through its public no-arg
 * constructor.
 */
public class FirstRefundCommitFragment extends RefundBaseFragment {
}
