package com.lorvitec.fragment.refund;

/**
 * Refund page for the type "add_refund"; RefundFragmentFactory creates it through its public no-arg
 * constructor.
 */
public class RefundAgainCommitFragment extends RefundBaseFragment {
}
