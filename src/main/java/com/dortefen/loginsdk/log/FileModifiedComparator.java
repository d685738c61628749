/*
 * Orders files newest first by modification time. For example, times 100 and 200 give 1, which
 * places the older left file after the right one. LogFileStore relies on this to keep the most
 * recent backups.
 */
package com.dortefen.loginsdk.log;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator {
	final LogFileStore store;

	FileModifiedComparator(LogFileStore store) {
		this.store = store;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByModified((File) lhs, (File) rhs);
	}

	public int compareByModified(File lFile, File rFile) {
		long l = lFile.lastModified();
		long r = rFile.lastModified();
		return (l < r) ? 1 : (l == r) ? 0 : -1;
	}

}
