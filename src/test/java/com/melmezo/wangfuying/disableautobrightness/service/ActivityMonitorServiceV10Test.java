/*
 * Drives the accessibility monitor with window-state events for made-up packages. It checks the
 * brightness settings, notifications, toasts, event log and decision statistics that result. setUp
 * replaces the statistics singleton and puts GAME in game mode at level 80. It also turns on toast
 * and notification feedback, then creates and connects the service. Because the event log is a
 * shared singleton, each test first takes its size and compares later sizes against it. The last
 * tests reach the chart and log screens through the guide's settings entries, to check that the
 * recorded data gets there.
 */
package com.melmezo.wangfuying.disableautobrightness.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;

import com.github.mikephil.charting.data.PieDataSet;
import com.melmezo.wangfuying.disableautobrightness.R;
import com.melmezo.wangfuying.disableautobrightness.bean.internal.Event;
import com.melmezo.wangfuying.disableautobrightness.ui.GuideActivity;
import com.melmezo.wangfuying.disableautobrightness.ui.GuideActivityTest;
import com.melmezo.wangfuying.disableautobrightness.ui.LogActivity;
import com.melmezo.wangfuying.disableautobrightness.ui.StatisticsChartActivity;
import com.melmezo.wangfuying.disableautobrightness.util.GameModeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityMonitorServiceV10Test {
    private static final String GAME = "com.example.game";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The assertions read this after sending events and expect it to grow, so they depend on it
     * being the singleton's live list.
     */
    private final List<Event> log = LogServiceIsNotAService.getInstance().getEventList();
    private ActivityMonitorServiceV10 service;

    @Before
    public void setUp() throws Exception {
        newProcess();
        GameModeUtil.enableGameMode(app, GAME);
        GameModeUtil.setBrightnessLevel(app, GAME, 80);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_setting_key_use_toast", true)
                .putBoolean("pref_setting_key_use_notification", true).commit();
        service = Robolectric.setupService(ActivityMonitorServiceV10.class);
        service.onServiceConnected();
    }

    /** Statistics as a new process of the app starts with them. */
    private static void newProcess() throws ReflectiveOperationException {
        // Swapping the private static instance for a fresh object drops the counts held in memory,
        // while anything already saved stays stored.
        Field instance = StatisticsServiceIsNotAService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new StatisticsServiceIsNotAService());
    }

    private void enter(String packageName) {
        // Only window-state changes carrying a package name are sent, as when an app's window
        // comes to the front.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        service.onAccessibilityEvent(event);
    }

    private int autoMode() throws Settings.SettingNotFoundException {
        return Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
    }

    private int notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size();
    }

    @Test
    public void gameModeAppTurnsAutoBrightnessOffUntilLeft() throws Exception {
        // Starting from automatic mode, entering GAME must switch to manual at level 80. It must
        // also post one notification, show the enter toast and log exactly one event naming GAME.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        enter("com.example.normal");
        int logged = log.size();
        enter(GAME);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, autoMode());
        assertEquals(80, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(1, notifications());
        assertEquals(app.getString(R.string.service_monitor_enter_game_mode_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(logged + 1, log.size());
        assertEquals(GAME, log.get(log.size() - 1).getPackage().getPackageName());

        // Passing through the system UI and back to GAME keeps game mode: brightness stays manual
        // and no new event is logged.
        enter("com.android.systemui");
        enter(GAME);
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, autoMode());
        assertEquals(logged + 1, log.size());

        // Leaving for an ordinary app restores automatic mode and removes the notification. It
        // also logs a second event naming the app left for.
        enter("com.example.normal");
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, autoMode());
        assertEquals(0, notifications());
        assertEquals(app.getString(R.string.service_monitor_exit_game_mode_ok), ShadowToast.getTextOfLatestToast());
        assertEquals(logged + 2, log.size());
        assertEquals("com.example.normal", log.get(log.size() - 1).getPackage().getPackageName());

        // The system may interrupt the service before it is destroyed.
        service.onInterrupt();
        service.onDestroy();
    }

    @Test
    public void autoBrightnessOffIsLeftAlone() throws Exception {
        // When brightness is already manual, entering and leaving the game changes nothing: the
        // level stays 200, nothing is logged and no notification is posted.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        int logged = log.size();
        enter(GAME);
        enter("com.example.normal");
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, autoMode());
        assertEquals(200, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(logged, log.size());
        assertEquals(0, notifications());
    }

    /**
     * Sums every bucket the statistics singleton returns, giving the total number of recorded
     * decisions.
     */
    private static int counted() {
        int sum = 0;
        for (int count : StatisticsServiceIsNotAService.getInstance().get()) {
            sum += count;
        }
        return sum;
    }

    /** What tapping the guide's settings entry at position starts. */
    private static Intent settingsEntry(int position) {
        // Builds the guide and taps the settings entry at position; the result is the intent that
        // tap started, or null if it started none.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        GuideActivityTest.clickSetting(guide, position);
        return shadowOf(guide).getNextStartedActivity();
    }

    /** Opens the chart from its settings entry and returns its groups. */
    private PieDataSet openChart() {
        // Entry 4 is the statistics chart; entry 5 opens the log.
        Intent intent = settingsEntry(4);
        StatisticsChartActivity chart = Robolectric.buildActivity(StatisticsChartActivity.class, intent).setup().get();
        return chart.<com.github.mikephil.charting.charts.PieChart>findViewById(R.id.activity_statistics_chart_pie_chart).getData().getDataSet();
    }

    @Test
    public void eachDecisionIsCountedOnceAcrossSavesAndProcesses() throws Exception {
        // Two window events make two decisions, and with two records of 45 ms the total is 4. The
        // ten groups are 10 ms wide, so 45 falls in index 4, "40~50 ms", with value 2. The two
        // decisions' counts sit in index 0, and opening the chart leaves the total unchanged.
        enter("com.example.normal");
        enter(GAME);
        assertEquals(2, counted());
        StatisticsServiceIsNotAService.getInstance().record(45);
        StatisticsServiceIsNotAService.getInstance().record(45);
        PieDataSet groups = openChart();
        assertEquals(10, groups.getEntryCount());
        assertEquals("40~50 ms", groups.getEntryForIndex(4).getLabel());
        assertEquals(2f, groups.getEntryForIndex(4).getValue(), 0);
        assertEquals(2f, groups.getEntryForIndex(0).getValue(), 0);
        assertEquals(4, counted());

        // A new process: its first decision restores the one saved before and saves again.
        newProcess();
        enter("com.example.normal");
        enter(GAME);
        assertEquals(3, counted());
        // Opening the chart in the new process must not add to the total of 3.
        openChart();
        assertEquals(3, counted());
    }

    @Test
    public void logKeepsTheLast200InOrderAndOpensFromSettings() {
        // Of 205 entries the log keeps only the newest 200, so p0 to p4 are dropped, leaving p5
        // first and p204 last.
        for (int i = 0; i < 205; i++) {
            LogServiceIsNotAService.getInstance().add("p" + i, "");
        }
        assertEquals(200, log.size());
        assertEquals("p5", log.get(0).getPackage().getPackageName());
        assertEquals("p204", log.get(199).getPackage().getPackageName());

        Intent intent = settingsEntry(5);
        assertEquals(LogActivity.class.getName(), intent.getComponent().getClassName());
        // Only checks that the log screen builds from the settings intent and has a content view.
        assertTrue(Robolectric.buildActivity(LogActivity.class, intent).setup().get().findViewById(android.R.id.content) != null);
    }
}
