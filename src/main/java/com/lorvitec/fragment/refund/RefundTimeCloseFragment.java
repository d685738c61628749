package com.lorvitec.fragment.refund;

/**
 * Refund page for the type "time_close"; RefundFragmentFactory creates it through its public no-arg
 * constructor.
 */
public class RefundTimeCloseFragment extends RefundBaseFragment {
}
