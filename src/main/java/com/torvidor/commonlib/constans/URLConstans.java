package com.torvidor.commonlib.constans;

/**
* ClassName: URLConstans 
* @Description: URL常量
* 		 		
 */
public interface URLConstans {
	
	/**
	 * 域名
	 */
	public static final String BASE_URL = "http://zhaobiao.example/";

}
