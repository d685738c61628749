/*
 * Caches the views of one private on-site dispatch row so they are found once and reused. It holds
 * no logic, and binding code sets and reads every field directly.
 */
package com.lorvitec.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 私人登门派单Holder
 */
public final class DomesticRegisterViewHolder
{
	public TextView title;
	public TextView tv_business_content;
	public TextView tv_main_fee;
	public TextView location;
	public TextView tv_main_origin_fee;
	public TextView time;
	public Button knock;
	public ImageView grab_style;
	// 加上时间、地址
	public TextView grab_domesticregister_time_delegate;
	public TextView grab_domesticregister_need_location_delegate;
	public View view_cash_bottom;
	public ImageView iv_domesticregister_type;

	/**
	 * The row's root view, kept apart from its child views.
	 */
	public View item;
}
