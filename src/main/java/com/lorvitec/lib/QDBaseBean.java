/*
 * Abstract base for list items that render themselves. Each subclass supplies a layout id, a
 * display type and a cateId accessor pair, and either builds a new view or refills an existing
 * one. The constructor caches getLayoutId() in layout_id. getLayoutView inflates that layout
 * against a parent without attaching it.
 */
package com.lorvitec.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class QDBaseBean {

    protected String cateId;

    /**
     * Bid id, push id and bid state all default to 0 here; subclasses override them when they
     * carry such values.
     */
    public    long getBidId() {
        return 0;
    }

    public   long getPushId() {
        return 0;
    }

    public int getBidState() {
        return 0;
    }

    protected  int layout_id ;
    protected   Context context;
    protected ZBBaseAdapter<QDBaseBean> adapter;

    public abstract int getDisplayType();

    /**
     * convertView 不存在
     * 根据数据信息后， 设置界面
     */
    public abstract View initView(View convertView, LayoutInflater inflater, ViewGroup parent, Context context,ZBBaseAdapter<QDBaseBean> adapter);

    /**
     * view 存在
     * 根据数据信息后， 设置界面
     */
    public abstract void converseView(View view, Context context,ZBBaseAdapter<QDBaseBean> adapter);

    public abstract void fillDatas();

    /**
     * getLayoutId runs from this constructor before subclass field initializers, so overrides must
     * return a value that does not depend on subclass instance fields.
     */
    public QDBaseBean() {
        layout_id = getLayoutId();
    }

    public abstract int getLayoutId();

    @Override
    public String toString() {
        return "BaseBean [cateId=" + cateId + "]";
    }

    public abstract String getCateId();

    public abstract void setCateId(String cateId);

    public View getLayoutView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(getLayoutId(), parent, false);
    }

}
