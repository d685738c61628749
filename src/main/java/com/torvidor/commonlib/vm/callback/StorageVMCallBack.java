package com.torvidor.commonlib.vm.callback;

/**
* ClassName: StorageVMCallBack 
* @Description: viewmodel与ui交互的存储接口, 涉及到网络与ui交互的viewmodel请使用{@link ListNetWorkVMCallBack}
 */
public interface StorageVMCallBack {

	/** 获取数据成功 */
	public void getDataSuccess(Object storageData);

	/** 获取数据失败 */
	public void getDataFailure();

	/** 存储数据成功 */
	public void insertDataSuccess();

	/** 存储数据失败 */
	public void insertDataFailure();

	/** 删除数据成功 */
	public void deleteDataSuccess();

	/** 删除数据失败 */
	public void deleteDataFailure();
}
