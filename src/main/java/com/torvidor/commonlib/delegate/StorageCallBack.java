/*
 * Success and failure callbacks for get, insert and delete storage operations; only a successful
 * get passes data.
 */
package com.torvidor.commonlib.delegate;

public interface StorageCallBack {

	public void getDataSuccess(Object storageData);

	public void getDataFailure();

	public void insertDataSuccess();

	public void insertDataFailure();

	public void deleteDataSuccess();

	public void deleteDataFailure();

}
