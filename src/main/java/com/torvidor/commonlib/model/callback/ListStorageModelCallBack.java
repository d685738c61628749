package com.torvidor.commonlib.model.callback;

/**
* ClassName: ListStorageModelCallBack 
* @Description: 对此存储返回一些列回调;<br>
* 				此callback对应ListStorageModel，与native交互的回调基类{@link StorageModelCallBack}<br>
* 				@see StorageModelCallBack
 */
public interface ListStorageModelCallBack extends StorageModelCallBack {

	
}
