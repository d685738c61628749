package com.torvidor.commonlib.model.callback;

/**
 * ClassName: StorageModelCallBack
 * 
 * @Description: 操作数据的回调, 包括将数据存储到本地, 将数据从本地取出, 将数据插入到数据库中, 将数据从数据库中删除; 存储方式可以是文件(xml, json),
 *               数据库(sqlite),Preference也属于存储类<br>
 */
public interface StorageModelCallBack {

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
