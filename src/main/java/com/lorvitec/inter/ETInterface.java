/*
 * Callback that receives a changed string value through onChanged.
 */
package com.lorvitec.inter;

public interface ETInterface {
	
	public void onChanged(String s);
	
}
