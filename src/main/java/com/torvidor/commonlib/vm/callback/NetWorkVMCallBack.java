package com.torvidor.commonlib.vm.callback;

/**
 * @description: 网络请求viewmodel回调接口, 此基类callback包括网络访问不能按列表划分的情况，如登录，获取验证码<br>
 *               如果是可划分的为其子类的callback中定义<br>
 */
public interface NetWorkVMCallBack {

	/** 开始进入网络访问 */
	public void onLoadingStart();

	/**
	 * 网络访问成功, 返回viewmodel所需的数据
	 * 
	 * @param viewModelData
	 *            与ui层所交互的数据
	 */
	public void onLoadingSuccess(Object viewModelData);

	/**
	 * 网络访问失败
	 */
	public void onLoadingError(String errorMsg);

	/** 网络访问登录失效 */
	public void onLoginInvalidate();

	/** 网络访问取消 */
	public void onLoadingCancel();

	/** 无网络访问提示 */
	public void onNoInterNetError();

	/** get网络版本号回调 */
	public void onVersionBack(String version);

}
