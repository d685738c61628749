/*
 * Defines six storage operation codes (save and get for files, SQLite and SharedPreferences) and a
 * dispatcher method that takes one of these codes.
 */
package com.torvidor.commonlib.file;

public class StorageTools {

	/** 数据操作类型：保存文件 */
	public static final int SAVE_FILE = 1;
	/** 数据操作类型：获取文件 */
	public static final int GET_FILE = 2;
	/** 数据操作类型：保存sqlite */
	public static final int SAVE_SQLITE = 3;
	/** 数据操作类型：获取sqlite */
	public static final int GET_SQLITE = 4;
	/** 数据操作类型：保存SharedPreferences */
	public static final int SAVE_PREFERENCES = 5;
	/** 数据操作类型：获取SharedPreferences */
	public static final int GET_PREFERENCES = 6;

	public void data(int storageType) {

		// Every value, including the six codes, reaches the default branch, so the call returns
		// with no effect.
		switch (storageType) {
		default:
			break;
		}
	}
}
