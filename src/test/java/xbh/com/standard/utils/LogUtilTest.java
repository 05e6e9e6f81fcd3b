package xbh.com.standard.utils;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import xbh.com.standard.Helpers;

/**
 * LogUtil reads its switches once, when it loads. The config gives this class a sandbox of its own,
 * so that LogUtil loads there after the test has set them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "xbh.com.standard.utils")
public class LogUtilTest {

    private static String logFiles(File dir) throws IOException {
        StringBuilder text = new StringBuilder();
        File[] files = dir.listFiles((d, name) -> name.matches("\\d{4}-\\d{2}-\\d{2}-\\d{2}\\.log"));
        for (File file : files == null ? new File[0] : files) {
            text.append(Files.readString(file.toPath()));
        }
        return text.toString();
    }

    @Test
    public void writesHourlyLogFileWhenFilePropertyIsOn() throws Exception {
        SystemProperties.set("persist.xbh.app_logfile.enable", "true");
        Application app = RuntimeEnvironment.getApplication();
        LogUtil.init(app);
        File dir = app.getExternalFilesDir("log");
        // Entries reach the file once 5120 characters are buffered.
        for (int i = 0; i < 60; i++) {
            LogUtil.d("LogUtilTest", "entry " + i + " " + "x".repeat(100));
        }
        Helpers.until(() -> {
            try {
                return logFiles(dir).contains("LogUtilTest: entry 30 x");
            } catch (IOException e) {
                return false;
            }
        });
        assertTrue(logFiles(dir).contains("LogUtilTest: entry 0 x"));
    }
}
