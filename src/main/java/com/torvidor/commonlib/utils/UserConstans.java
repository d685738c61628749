/*
 * Static holder for one user id shared across the process, replaced through setUserId.
 */
package com.torvidor.commonlib.utils;

public class UserConstans {
	public static String USER_ID = "";
	public static void setUserId(String user_id) {
		UserConstans.USER_ID = user_id;
	}
}
