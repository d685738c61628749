/*
 * Holds the views of one cleaning order row: location, signing time, state text and line, title,
 * address, customer name and root view.
 */
package com.lorvitec.holder.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 保洁订单
 */
public class CleanindOrderHolder {
	public TextView tv_cleaning_location;
	public TextView tv_cleaning_qd_time_content;
	public TextView tv_cleaning_order_state;//订单状态：正常签单，超时派单
	public TextView tv_cleaning_order_title;
	public TextView tv_clean_address_content;//地址
	public TextView tv_customer_name_content;//客户名称
	public ImageView iv_cleaning_order_state_line;//订单状态线
	public View ll;
}
