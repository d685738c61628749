package com.torvidor.commonlib.vm.callback;

/**
 * 
 * @description: 网络请求viewmodel回调接口, 带列表的一些操作的回调, 如刷新, 加载更多, 无更多内容
 *               同时包括NetWorkVMCallBack的方法
 */
public interface ListNetWorkVMCallBack extends NetWorkVMCallBack {

	/**
	 * 刷新模型数据成功
	 * 
	 * @param viewModelData
	 */
	public void onRefreshSuccess(Object viewModelData);

	/**
	 * 加载更多数据成功
	 * 
	 * @param viewModelData
	 */
	public void onLoadingMoreSuccess(Object viewModelData);

	/** 显示还有更多数据可加载 */
	public void canLoadMore();

	/** 无更多数据可加载 */
	public void loadMoreEnd();

}
