/*
 * Caches the views of one renovation grab-list row: details, knock button, type icons and root
 * item, plus separate original-price and activity-price labels.
 */
package com.lorvitec.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class RenovationViewHolder
{
	public TextView title;
	public TextView location;
	public TextView distance;
	public TextView space;
	public TextView decorate_type;
	public TextView budget;
	public TextView time;
	public Button knock;
	public ImageView grab_style;
	public ImageView iv_renovation_type;
	public View item;
	//原价
	public TextView tvOriginalPrice;
	//活动价
	public TextView tvActivePrice;
	//底部view
	public View view_bottom;
}
