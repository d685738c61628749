/*
 * Declares one callback that handles a single incoming push bean, given a context, a notification
 * executor, a listener and a batch key.
 */
package com.lorvitec.deal;

import android.content.Context;

import com.lorvitec.bean.push.PushBean;
import com.lorvitec.inter.INotificationListener;
import com.lorvitec.notification.NotificationExecutor;

public interface IDealWithBean {

    void dealPushBean(Context context, PushBean pushBean, NotificationExecutor manager, INotificationListener iNotificationListener, String batchKey);
}
