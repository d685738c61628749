/*
 * Listener that receives the PushBean for an incoming notification.
 */
package com.lorvitec.inter;

import com.lorvitec.bean.push.PushBean;

public interface INotificationListener {
	
	public void onNotificationCome(PushBean pb);

}
