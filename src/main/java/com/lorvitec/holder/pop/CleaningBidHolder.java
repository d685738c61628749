/*
 * Plain holder of public view references for one cleaning order entry: the whole item, a style
 * icon and a type icon, title and time, original and active price, location, size and service time
 * texts, a grab button and a bottom view. It has no logic; callers assign and read the fields
 * directly.
 */
package com.lorvitec.holder.pop;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class CleaningBidHolder {
    public View cleaning_item;
    public  ImageView grab_style;
    public  TextView grab_cleaning_title;
    public  TextView grab_cleaning_time;
    public  ImageView iv_cleaning_type;
    public  TextView tv_cleaning_orignalprice;
    public  TextView tv_cleaning_activeprice;
    public  TextView tv_cleaning_location_content;
    public  TextView tv_cleaning_size_content;
    public  TextView tv_cleaning_service_time_content;
    public  Button grab_cleaning_knock;

    public View cleaning_bottom;

}
