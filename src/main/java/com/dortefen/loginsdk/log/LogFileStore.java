/*
 * Manages the log file and its backups in a folder under external storage. Deleting, rotating and
 * opening each first check that storage is mounted and quietly return if it is not. SaveTask
 * drives one instance per save: rotateLog, then ensureWriter, write for each entry, and finally
 * closeWriter. Each instance holds at most one FileWriter, opened lazily in append mode.
 */
package com.dortefen.loginsdk.log;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.dortefen.loginsdk.utils.file.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;

/**
 * 日志文件管理，日志包含：
 * <ul>
 * <li>默认日志文件：BASE_DIR_NAME/tag/log.txt，用于存储最近的日志。</li>
 * <li>日志备份文件：BASE_DIR_NAME/tag/log-{时间戳}.backup，当日志文件过大的时候，将日志备份为一个新的文件，文件名拼接上时间。</li>
 * </ul>
 * <br/>
 * 然后提供创建目录{@link #getLogDir()}、创建文件{@link #getLogFile(File)}，备份文件{@link #rotateLog()}和删除日志{@link #deleteLogDir()}等功能。
 *
 */
public class LogFileStore {

    private static final String BASE_DIR_NAME = ".loginsdk";
    private static final String LOG_FILE_NAME = "log.txt";
    /**
     * log.txt is rotated once it reaches 102,400 bytes.
     */
    private static final long MAX_LOG_SIZE = 100 * 1024;                  // 100K
    /**
     * A rough cap on total backup size of 1,048,576 bytes; trimBackups can exceed it by up to one
     * file.
     */
    private static final long MAX_BACKUP_SIZE = 1024 * 1024;

    private String folderName;
    private FileWriter writer;

    public LogFileStore(String folderName) {
        this.folderName = folderName;
    }

    public void deleteLogDir() {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Log.d(Logger.LOG_TAG, "external storage card does not exist");
            return;
        }

        String dirPath = getLogDirPath();
        // Removes only the folder for this folderName; other folders under the base directory
        // stay.
        FileUtils.deleteDir(dirPath);
    }

    public void rotateLog() {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Log.d(Logger.LOG_TAG, "external storage card does not exist");
            return;
        }

        File dir = getLogDir();
        if (dir == null) {
            Log.d(Logger.LOG_TAG, "unable to create log folder");
            return;
        }

        File file = getLogFile(dir);
        if (file == null) {
            Log.d(Logger.LOG_TAG, "log file does not exist");
            return;
        }

        // Below the limit nothing is rotated and backups are not trimmed, so trimming happens only
        // on rotation.
        if (file.length() < MAX_LOG_SIZE) {
            return;
        }

        long current = System.currentTimeMillis();
        // The timestamped name, such as "log-<millis>.backup", matches BackupFilter's suffix, so
        // the file is counted when trimming.
        File backup = new File(dir, "log-" + current + '.' + "backup");
        // The original is deleted only after a successful copy. A failed copy leaves log.txt to
        // keep growing rather than losing entries.
        if (FileUtils.copyFile(file, backup)) {
            file.delete();
        }

        trimBackups(dir);
    }

    private void trimBackups(File dir) {
        File[] files = dir.listFiles(new BackupFilter(this));
        if (files != null && files.length > 0) {
            // Sorted newest first, so the running total below keeps recent backups and deletes
            // older ones.
            Arrays.sort(files, 0, files.length, new FileModifiedComparator(this));
            long current = 0;
            for (File file : files) {
                // The check uses the total before adding the current file, so the file that
                // crosses the cap is kept. For example, backups of 600K, 500K and 300K keep the
                // first two (1,100K in total) and delete the 300K one.
                if (current <= MAX_BACKUP_SIZE) {
                    current = current + file.length();
                } else {
                    file.delete();
                }
            }
        }
    }

    private void openWriter() {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            Log.d(Logger.LOG_TAG, "external storage card does not exist");
            return;
        }

        File dir = getLogDir();
        if (dir == null) {
            Log.d(Logger.LOG_TAG, "unable to create log folder");
            return;
        }

        File file = getLogFile(dir);
        if (file == null) {
            Log.d(Logger.LOG_TAG, "log file does not exist");
            return;
        }

        try {
            // Append mode, so each save adds to log.txt rather than overwriting it; after a
            // rotation getLogFile has just created it empty.
            writer = new FileWriter(file, true);
            Log.d(Logger.LOG_TAG, "open new file writer");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when storage is unmounted, when the folder or file cannot be created, or when
     * the FileWriter fails to open. Callers must then skip write and closeWriter.
     */
    public boolean ensureWriter() {
        if (writer == null) {
            openWriter();
        }

        return (writer != null);
    }

    public void write(@NonNull String msg) {
        try {
            // Without an open writer the message is dropped silently, and IO errors are printed
            // and swallowed.
            if (writer != null){
                writer.write(msg);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires an open writer, which SaveTask guarantees by calling this only after ensureWriter
     * returns true. The field stays set, so later writes on this instance only print an
     * IOException.
     */
    public void closeWriter() {
        try {
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    private File getLogFile(File dir) {
        File file = new File(dir, LOG_FILE_NAME);
        // Creates log.txt when it is missing. Returns null if creation throws or the path is still
        // not a regular file, for example when a directory named log.txt exists.
        if (!(file.exists() && file.isFile())) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return (file.exists() && file.isFile()) ? file : null;
    }

    @Nullable
    private File getLogDir() {
        File dir = new File(getLogDirPath());
        if (!(dir.exists() && dir.isDirectory())) {
            // A failed mkdirs is retried once before the method gives up and returns null.
            boolean created = dir.mkdirs();
            if (!created) {
                created = dir.mkdirs();
                if (!created) {
                    dir = null;
                }
            }
        }
        return dir;
    }

    @NonNull
    private String getLogDirPath() {
        StringBuilder builder = new StringBuilder();
        // The resulting path is <external storage>/.loginsdk/<folderName>.
        builder.append(Environment.getExternalStorageDirectory()).append(File.separator);
        builder.append(BASE_DIR_NAME).append(File.separator);
        builder.append(folderName);
        builder.trimToSize();
        return builder.toString();
    }
}
