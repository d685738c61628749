/*
 * Holds the views of one affiliate grab-list row: keywords, title, budget, knock image, row view
 * and time. It has no behaviour of its own.
 */
package com.lorvitec.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class AffiliateGrabHolder{
	// 投标关键字
	public TextView grab_affiliates_investKeywords;
	// 标题
	public TextView grab_affiliates_title;
	// 预算
	public TextView grab_affiliates_budget;
	// 敲标
	public ImageView grab_affiliates_knock;
	// 关联item
	public View affiliates_item;
	// 时间
	public TextView grab_affiliates_time;
}
