/*
 * Accepts only names ending in ".backup", so listFiles picks up "log-123.backup" but skips
 * "log.txt" in the same folder.
 */
package com.dortefen.loginsdk.log;

import java.io.File;
import java.io.FilenameFilter;

class BackupFilter implements FilenameFilter {
    final LogFileStore store;

    BackupFilter(LogFileStore store) {
        this.store = store;
    }

    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(".backup");
    }
}
