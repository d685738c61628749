/*
 * Maps an integer refund type to its bean class. Types 0, 2 and 3 share RefundCloseTimeBean, and 1
 * uses RefundFirstCommitBean.
 */
package com.lorvitec.factory;

import android.util.SparseArray;

import com.lorvitec.bean.tt.RefundBaseBean;
import com.lorvitec.bean.tt.RefundCloseTimeBean;
import com.lorvitec.bean.tt.RefundFirstCommitBean;

public class RefundVMFactory extends BaseFactory {

    private static SparseArray<Class> sources = new SparseArray<>();

    static {
        sources.append(0, RefundCloseTimeBean.class);
        sources.append(1, RefundFirstCommitBean.class);
        sources.append(2, RefundCloseTimeBean.class);
        sources.append(3, RefundCloseTimeBean.class);
    }

    public static Class<? extends RefundBaseBean> getBeanClass(int type) {

        // Any type outside 0 to 3 is absent from the SparseArray, so this returns null.
        return sources.get(type);
    }

}
