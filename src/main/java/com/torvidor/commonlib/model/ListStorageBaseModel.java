package com.torvidor.commonlib.model;

import android.content.Context;

import com.torvidor.commonlib.model.callback.StorageModelCallBack;

/**
 * Base of the storage models for lists of T; results go back through the callback.
 */
public class ListStorageBaseModel<T> {

    protected Context context;
    protected StorageModelCallBack callback;

    public ListStorageBaseModel(Context context, StorageModelCallBack callback) {
        this.context = context;
        this.callback = callback;
    }
}
