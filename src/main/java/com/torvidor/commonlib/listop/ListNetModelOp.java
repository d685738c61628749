/*
 * Operations a list model offers: refresh, load more, and load cached data.
 */
package com.torvidor.commonlib.listop;

public interface ListNetModelOp {

	public void refresh();

	public void loadMore();

	public void loadCache();

}
