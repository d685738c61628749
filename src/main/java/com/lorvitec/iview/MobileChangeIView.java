/*
 * View contract for changing a mobile number: it toggles submit availability and validate-number
 * availability, and disabling the latter passes a count of seconds.
 */
package com.lorvitec.iview;

public interface MobileChangeIView {
	public void onSubmitEnabled();
	
	public void onSubmitUnEnabled();
	
	public void validateNumberEnabled();
	
	public void validateNumberUnEnabled(int second);
}
