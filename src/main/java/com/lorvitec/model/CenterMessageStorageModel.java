/*
 * Storage model for lists of PushToStorageBean. The constructor only forwards the context and
 * callback to ListStorageBaseModel, so all storing and loading behavior comes from that parent
 * class.
 */
package com.lorvitec.model;

import android.content.Context;

import com.torvidor.commonlib.model.ListStorageBaseModel;
import com.torvidor.commonlib.model.callback.StorageModelCallBack;
import com.lorvitec.bean.push.PushToStorageBean;

public class CenterMessageStorageModel extends ListStorageBaseModel<PushToStorageBean> {

	public CenterMessageStorageModel(Context context, StorageModelCallBack callback) {
		super(context, callback);
	}
}
