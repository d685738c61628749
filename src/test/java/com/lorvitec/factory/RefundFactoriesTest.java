/*
 * Checks the two refund factories: RefundFragmentFactory turns a type string into a fragment, and
 * RefundVMFactory turns a type number into a bean class.
 */
package com.lorvitec.factory;

import static org.junit.Assert.*;

import com.lorvitec.bean.tt.RefundCloseTimeBean;
import com.lorvitec.bean.tt.RefundFirstCommitBean;
import com.lorvitec.fragment.refund.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(com.dortefen.loginsdk.SdkTestRunner.class)
public class RefundFactoriesTest {

    @Test
    public void refundTypeGivesNewPageOfItsClass() throws Exception {
        assertTrue(RefundFragmentFactory.createRefundFragment("time_close") instanceof RefundTimeCloseFragment);
        assertTrue(RefundFragmentFactory.createRefundFragment("first_refund") instanceof FirstRefundCommitFragment);
        assertTrue(RefundFragmentFactory.createRefundFragment("add_refund") instanceof RefundAgainCommitFragment);
        assertTrue(RefundFragmentFactory.createRefundFragment("refund_result") instanceof RefundResultFragment);
        // Each call builds a new fragment, so two calls with the same type give different objects.
        assertNotSame(RefundFragmentFactory.createRefundFragment("time_close"),
                RefundFragmentFactory.createRefundFragment("time_close"));
        // An unknown type string gives null rather than a default page.
        assertNull(RefundFragmentFactory.createRefundFragment("other"));
    }

    @Test
    public void refundTypeNumberGivesBeanClass() {
        // Numbers 0, 2 and 3 all give RefundCloseTimeBean; only 1 gives RefundFirstCommitBean.
        assertEquals(RefundCloseTimeBean.class, RefundVMFactory.getBeanClass(0));
        assertEquals(RefundFirstCommitBean.class, RefundVMFactory.getBeanClass(1));
        assertEquals(RefundCloseTimeBean.class, RefundVMFactory.getBeanClass(2));
        assertEquals(RefundCloseTimeBean.class, RefundVMFactory.getBeanClass(3));
        // Numbers outside 0 to 3, such as -1 and 4, give null.
        assertNull(RefundVMFactory.getBeanClass(-1));
        assertNull(RefundVMFactory.getBeanClass(4));
    }
}
