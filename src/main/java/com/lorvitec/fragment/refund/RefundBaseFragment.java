package com.lorvitec.fragment.refund;

import android.support.v4.app.Fragment;

/**
 * Base of the refund pages built by RefundFragmentFactory.
 */
public abstract class RefundBaseFragment extends Fragment {
}
