/*
 * Hook that receives an xUtils DbUtils handle to carry out a database upgrade.
 */
package com.torvidor.commonlib.sql;

import com.lidroid.xutils.DbUtils;

public  interface SqlUpgradeCallback {

	public void onUpgrade(DbUtils db);
	
}
