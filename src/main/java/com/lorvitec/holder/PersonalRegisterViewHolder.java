/*
 * Caches the views of one unit on-site dispatch row: title, location, time, content, fee, original
 * fee, knock button, type icons, bottom view and root item.
 */
package com.lorvitec.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 单位登门派单Holder
 */
public final class PersonalRegisterViewHolder
{
	public TextView title;
	public TextView grab_domesticregister_location;
	public TextView time;
	public TextView tv_business_content;
	public TextView tv_main_fee;
	public TextView tv_main_origin_fee;
	public Button knock;
	public ImageView grab_style;
	public View view_personal_bottom;
	public ImageView iv_personalregister_type;
	public View item;
}
