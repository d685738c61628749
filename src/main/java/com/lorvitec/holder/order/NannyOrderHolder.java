/*
 * Holds the views of one maternity-nanny order row: signing time, state text and line, title,
 * address, customer name, location and root view.
 */
package com.lorvitec.holder.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 月嫂订单
 */
public class NannyOrderHolder {
	public TextView tv_time_nanny_qd_content;
	public TextView tv_order_state;//订单状态：正常签单，超时派单
	public TextView tv_nanny_order_title;
	public TextView tv_nanny_address_content;//地址
	public TextView tv_customer_name_content;//客户名称
	public TextView tv_nanny_location;
	public ImageView iv_order_state_line;//订单状态线
	public View ll;
}
