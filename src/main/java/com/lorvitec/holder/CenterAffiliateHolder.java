package com.lorvitec.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 消息中心列表--已报名列表--关联单位
 */
public class CenterAffiliateHolder
{
	// 投标关键字
	public TextView	investKeywords;
	// 标题
	public TextView	consultCategory;
	// 预算
	public TextView	budget;
	// 时间
	public TextView	time;
	// 过期
	public RelativeLayout rl_maybe_not;
	// 各个item
	public View ll;
	//联系电话
	public TextView tv_telephone;
	//短信
	public TextView tv_message;
	//已联系
	public ImageView btn_alreadry_contact;
}
