package com.torvidor.commonlib.vm;

import android.content.Context;

import com.torvidor.commonlib.vm.callback.StorageVMCallBack;

/**
 * Base of the storage view models; results go back to the UI through the callback.
 */
public class StorageViewModel {

    protected Context context;
    protected StorageVMCallBack callback;

    public StorageViewModel(Context context, StorageVMCallBack callback) {
        this.context = context;
        this.callback = callback;
    }
}
