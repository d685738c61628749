package com.dortefen.loginsdk.fragment.base.holder;

import android.app.Activity;
import android.view.View;

import com.dortefen.loginsdk.R;

/**
 * Views of the shared title bar, looked up once in the activity's content.
 */
public class FragmentViewHolder {

    public View titleLeftButton;

    public FragmentViewHolder(Activity activity) {
        titleLeftButton = activity.findViewById(R.id.title_left_btn);
    }
}
