/*
 * Holds the views of one renovation grab-success message row: project, customer, address, signing
 * time and place, and order state with its line.
 */
package com.lorvitec.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 单位抢单成功单独一个
 *
 */
public class QDZhuangXiuMessageHolder{
	public TextView tv_project;//项目
	public TextView tv_customer_name_content;//客户名称
	public TextView tv_decorate_address_content;//地址
	public TextView tv_time_content;//签单时间
	public TextView tv_location;//签单地点
	public TextView tv_decotrate_order_state;//订单状态：正常签单，超时派单
	public LinearLayout ll;
	public ImageView iv_decorate_orderstate_line;//订单状态线
}
