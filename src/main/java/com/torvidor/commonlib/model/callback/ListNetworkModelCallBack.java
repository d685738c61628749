package com.torvidor.commonlib.model.callback;

/**
* ClassName: ListNetworkModelCallBack 
* @Description: 对此网络返回一系列的回调;<br>
* 				此callback对应ListNetWorkModel，与native交互的回调基类{@link NetworkModelCallBack}<br>
* 				@see NetworkModelCallBack
 */
public interface ListNetworkModelCallBack extends NetworkModelCallBack {

}
