/*
 * Checks that application startup reads the stored tracing opt-out before it configures
 * StatService auto tracing. It does this by reading the messages Robolectric captured under the
 * StatService log tag. lastAutoTrace picks the latest "autoTrace" message. The test compares that
 * message before and after storing the opt-out and running onCreate again.
 */
package com.melmezo.wangfuying.disableautobrightness;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    /**
     * Walks the captured log in order and overwrites last at each match, so the newest "autoTrace"
     * message wins; returns null when none was logged.
     */
    public static String lastAutoTrace() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("StatService");
        String last = null;
        for (ShadowLog.LogItem item : logs) {
            if (item.msg.startsWith("autoTrace")) last = item.msg;
        }
        return last;
    }

    @Test
    public void tracingFollowsTheStoredSwitch() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // Robolectric already ran onCreate when it created the application, with no preference
        // stored, so the first trace reports both flags true.
        assertEquals("autoTrace true true", lastAutoTrace());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_setting_key_disable_mtj", true).commit();
        // Clearing the log lets the count below see only what the second onCreate logs.
        ShadowLog.clear();
        app.onCreate();
        assertEquals("autoTrace false false", lastAutoTrace());
        // Tracing is never switched on before the opt-out is read.
        assertEquals(1, ShadowLog.getLogsForTag("StatService").stream().filter(item -> item.msg.startsWith("autoTrace")).count());
    }
}
