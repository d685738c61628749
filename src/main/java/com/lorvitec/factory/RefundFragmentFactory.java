/*
 * Turns a refund type string into a new fragment: it looks up the class in a fixed table and
 * builds it through the inherited reflective makeProduct.
 */
package com.lorvitec.factory;

import com.lorvitec.fragment.refund.FirstRefundCommitFragment;
import com.lorvitec.fragment.refund.RefundAgainCommitFragment;
import com.lorvitec.fragment.refund.RefundBaseFragment;
import com.lorvitec.fragment.refund.RefundResultFragment;
import com.lorvitec.fragment.refund.RefundTimeCloseFragment;

import java.util.HashMap;
import java.util.Map;

public class RefundFragmentFactory extends BaseFactory {

    /**
     * Filled once in the static block. Keys must match exactly, so a new refund screen needs its
     * own entry here.
     */
    private static Map<String, Class<? extends RefundBaseFragment>> sources = new HashMap<>();
    static {
        sources.put("time_close", RefundTimeCloseFragment.class);
        sources.put("first_refund", FirstRefundCommitFragment.class);
        sources.put("add_refund", RefundAgainCommitFragment.class);
        sources.put("refund_result", RefundResultFragment.class);
    }

    public static RefundBaseFragment createRefundFragment(String refundType) throws IllegalAccessException, ClassNotFoundException, InstantiationException {

        RefundBaseFragment fragment = null;
        // An unknown type finds no class, so the method returns null instead of throwing, and
        // callers must check for null.
        final Class<? extends RefundBaseFragment> clz = sources.get(refundType);
        if(clz != null) {
            fragment = makeProduct(clz);
        }

        return fragment;
    }
}
