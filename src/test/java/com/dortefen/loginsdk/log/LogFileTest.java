/*
 * Checks how the SDK Logger fans out through a CompositeLogger. The host ILogger hears each line
 * at once, while a background thread writes the line to a file under external storage, rotates
 * full logs into numbered backups, trims old backups and empties the folder on flush. Because that
 * file work happens off the test thread, the test seeds the folder and then polls the disk.
 * tearDown resets the static delegate and the enabled flag so later tests start with logging off.
 */
package com.dortefen.loginsdk.log;

import static org.junit.Assert.*;

import android.os.Environment;

import com.dortefen.loginsdk.SdkTestRunner;
import com.dortefen.loginsdk.external.ILogger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(SdkTestRunner.class)
public class LogFileTest {

    @After
    public void tearDown() {
        // Logger's state is static, so leaving the delegate set would send later tests' lines to
        // this test's list.
        Logger.setDelegate(null);
        Logger.enabled = false;
    }

    @Test
    public void hostLoggerAndFileGetLinesFullLogRotatesOldBackupsTrimmedFlushClears() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), ".loginsdk/t");
        dir.mkdirs();
        File log = new File(dir, "log.txt");
        fill(log, 100 * 1024, 0);
        for (int i = 1; i <= 3; i++) {
            // The backups get modification times of 1000, 2000 and 3000 ms, which makes log-1 the
            // oldest. Together with the 100 KB log, that is 1600 KB on disk before rotation.
            fill(new File(dir, "log-" + i + ".backup"), 500 * 1024, i * 1000L);
        }
        final List<String> seen = new ArrayList<>();
        Logger.enabled = true;
        // The "t" passed here matches the subfolder seeded under .loginsdk, where the file output
        // is expected to land.
        Logger.setDelegate(new CompositeLogger("t", new ILogger() {
            public void setTag(String tag) { seen.add("tag " + tag); }
            public void log(String msg) { seen.add(msg); }
            public void log(String msg, Throwable t) { seen.add(msg + " " + t.getMessage()); }
        }));
        Thread.sleep(300); // the log thread has gone idle once before the lines come
        Logger.logTagged("A", "hello");
        Logger.logThrowable("boom", new IllegalStateException("bad"));
        // The host logger hears, in order and on the calling thread, its tag set once, the tagged
        // line as tag#message, and the throwable line as the message followed by the exception's
        // message.
        assertEquals(Arrays.asList("tag LOGIN_SDK", "A#hello", "boom bad"), seen);

        String text = "";
        // Polls up to 200 times at 50 ms, about ten seconds, until the throwable's text has
        // reached the file.
        for (int i = 0; i < 200 && !text.contains("IllegalStateException: bad"); i++) {
            Thread.sleep(50);
            text = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        }
        // Each line gets a date-time prefix, and the throwable line is followed by the exception's
        // own line; (?s) lets the rest of the trace match anything.
        assertTrue(text, text.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d A#hello\n"
                + "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d boom\njava.lang.IllegalStateException: bad\n(?s).*"));
        // the 100 KB log went to a new backup; backups past 1 MB, oldest first, are deleted
        List<String> names = new ArrayList<>(Arrays.asList(dir.list()));
        // The listing is passed as the failure message so that a wrong count shows which files
        // remain.
        assertEquals(names.toString(), 4, names.size());
        assertFalse(names.contains("log-1.backup"));
        assertTrue(names.contains("log-2.backup") && names.contains("log-3.backup"));

        Logger.flush();
        // the folder is emptied; an idle save may open a fresh empty log.txt
        boolean cleared = false;
        for (int i = 0; i < 200 && !cleared; i++) {
            Thread.sleep(50);
            String[] left = dir.list();
            // The folder counts as cleared when it is gone (a null listing), when it is empty, or
            // when it holds just a zero-length log.txt.
            cleared = left == null || left.length == 0 || left.length == 1 && log.length() == 0;
        }
        assertTrue(cleared);
    }

    private static void fill(File f, int size, long modified) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        if (modified > 0) {
            f.setLastModified(modified);
        }
    }
}
