/*
 * Holds the views of one cash-order message row: project, customer, service content, address,
 * signing time, order state and state line. It has no behaviour.
 */
package com.lorvitec.holder;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 单位抢单成功单独一个
 *
 */
public class MessCenIACInnerCashHolder{
	public TextView tv_project;//项目
	public TextView tv_domestic_customer_name_content;//客户名称
	public TextView tv_location_business_content;//服务内容
	public TextView tv_location_content;//地址
	public TextView tv_adapter_time;//签单时间
	public TextView tv_cash_order_state;//订单状态：正常签单，超时派单
	public LinearLayout ll;
	public ImageView iv_cash_order_state_line;//订单状态线
}
