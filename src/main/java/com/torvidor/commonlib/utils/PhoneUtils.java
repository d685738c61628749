/*
 * Looks up the TelephonyManager system service from the given context and returns the device id it
 * reports, unchanged.
 */
package com.torvidor.commonlib.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
* ClassName: PhoneUtils 
* @Description: 获取手机相关信息工具类
* 		 		
 */
public class PhoneUtils {
	/**
	 * 
	* @Description: 获取手机的IMEI号
	* @return  String
	 */
	public static String getIMEI(Context context){
		TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return mTm.getDeviceId();
	}
}
