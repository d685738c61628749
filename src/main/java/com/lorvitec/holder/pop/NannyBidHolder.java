/*
 * Plain holder of public view references for one nanny order entry: the item view, a style icon
 * and a type icon, title and time, main fee and original fee, location, budget, start time and
 * time texts, the grab button and a bottom view. Callers fill and read these fields directly;
 * nothing here sets them.
 */
package com.lorvitec.holder.pop;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class NannyBidHolder {
    public View nanny_item;
    public ImageView grab_style;
    public TextView grab_nanny_title;
    public TextView grab_nanny_time;
    public ImageView iv_nanny_type;
    public TextView tv_main_fee;
    public TextView tv_main_origin_fee;
    public TextView tv_nanny_location_content;
    public TextView tv_nanny_budget_content;
    public TextView tv_nanny_startTime_content;         //开始时间
    public TextView tv_nanny_time_content;
    public Button grab_nanny_knock;                    //抢单按钮

    public View view_nanny_bottom;
}
