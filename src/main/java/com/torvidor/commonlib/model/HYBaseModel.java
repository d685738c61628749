package com.torvidor.commonlib.model;

/**
 * @description: 最基础的单一访问网络的BaseModel;<br>
 * 				1.type每次网络访问时，对应一个枚举值，用于对网络结果的redirect;<br>
 */
public class HYBaseModel{

	/** 此次model所对应的标签类型 */
	public TAG type;

	/** TAG 单一访问网络时定义一个枚举值*/
	public enum TAG {
		/**
		 * One value per request kind; results are routed by the model's type.
		 */
		LOGIN, LOADMORE, REFRESH
	}
	
}
