package com.torvidor.commonlib.model.callback;

import com.torvidor.commonlib.model.NetWorkModel;
import com.torvidor.commonlib.utils.NetBean;

/**
 * @description: 对{@link NetWorkModel}返回一系列的回调<br>
 *				只与模型层进行交互;<br>
 *				此为基类callback，与vm层进行交互则为{@link com.torvidor.commonlib.vm.callback.NetWorkVMCallBack}<br>
 *				@see com.torvidor.commonlib.vm.callback.NetWorkVMCallBack
 */
public interface NetworkModelCallBack {

	/**
	 * 预处理网络访问，如开启动画
	 */
	public void onLoadingStart();

	/**
	 * 网络访问成功回调
	 * 
	 * @param infoJson
	 *            网络访问返回的bean
	 */
	public void onLoadingSuccess(NetBean infoJson, NetWorkModel action);

	/**
	 * 网络访问失败回调
	 * 
	 * @param errorMsg
	 */
	public void onLoadingFailure(String errorMsg);

	/**
	 * 网络访问取消回调
	 */
	public void onLoadingCancell();

	/**
	 * 无网络连接
	 */
	public void noInternetConnect();

	/**
	 * 模型登录失效回调
	 */
	public void onModelLoginInvalidate();

	/**
	 * get网络版本号回调
	 */
	public void onVersionBack(String version);

}
