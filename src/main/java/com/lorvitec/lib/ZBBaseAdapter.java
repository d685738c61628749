package com.lorvitec.lib;

import android.widget.BaseAdapter;

/**
 * List adapter over items of type T (QDBaseBean rows).
 */
public abstract class ZBBaseAdapter<T> extends BaseAdapter {
}
