package com.lorvitec.notification;

/**
 * Raises the notifications for push beans handled by an IDealWithBean.
 */
public class NotificationExecutor {
}
