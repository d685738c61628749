/*
 * Abstract list storage view model that passes its context and callback to StorageViewModel and
 * adds a listModel field, which this constructor does not set.
 */
package com.torvidor.commonlib.vm;

import android.content.Context;

import com.torvidor.commonlib.model.ListStorageBaseModel;
import com.torvidor.commonlib.vm.callback.StorageVMCallBack;

public abstract class ListStorageViewModel extends StorageViewModel {

	protected ListStorageBaseModel listModel;

	public ListStorageViewModel(Context context, StorageVMCallBack callback) {
		super(context, callback);
	}
}
