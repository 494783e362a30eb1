/*
 * Robolectric tests that start GuideActivity and check how it reacts to the permission and
 * accessibility grants it needs, and to the settings list it shows. grantBoth sets both grants up
 * front. start builds the activity and drains the main looper so work posted during startup has
 * run before any assert. clickSetting taps one row of the settings list, and colorPrimary reads
 * the theme colour back. Tests that check started activities first clear or read the shadow's
 * queue, so each assert sees only the launch it expects.
 */
package com.melmezo.wangfuying.disableautobrightness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.ListView;

import com.melmezo.wangfuying.disableautobrightness.R;
import com.melmezo.wangfuying.disableautobrightness.service.ActivityMonitorServiceV10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;


@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Grants the runtime permissions and turns the app's accessibility service on in secure
     * settings. The enabled-services entry has the "package/ServiceClassName" form that Android
     * keeps in that setting. It must be called before start, because the activity checks the
     * grants while it starts.
     */
    static void grantBoth(Application app) {
        shadowOf(app).grantPermissions(GuideActivity.REQUIRED_PERMISSIONS);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + ActivityMonitorServiceV10.class.getName());
    }

    private GuideActivity start(Intent intent) {
        // setup() runs the lifecycle through resume. The idle that follows runs anything the
        // activity posted to the main looper.
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void withoutGrantsBothButtonsShowDisabledAndTheGuideStays() {
        // Setting the write-settings app op to MODE_ERRORED means the app has no right to change
        // system settings, so that button must show as disabled.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        GuideActivity activity = start(null);
        int disabled = app.getColor(R.color.colorDisabled);
        for (Button button : new Button[]{activity.mButtonAccessibility, activity.mButtonWriteSetting}) {
            assertEquals(disabled, ((ColorDrawable) button.getBackground()).getColor());
        }
        assertEquals(app.getString(R.string.activity_guide_accessibility_disabled), activity.mButtonAccessibility.getText().toString());
        assertEquals(app.getString(R.string.activity_guide_write_setting_permission_disabled), activity.mButtonWriteSetting.getText().toString());
        assertFalse(activity.isFinishing());
        // The request the activity made lists WRITE_EXTERNAL_STORAGE as its second permission, at
        // index 1.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);

        // Drops the launches queued at startup, so the next read returns the activity opened by
        // the click.
        shadowOf(activity).clearNextStartedActivities();
        activity.mButtonAccessibility.performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // Lets the first click's posted work finish before the second click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.mButtonWriteSetting.performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withBothGrantsTheGuideOpensTheListUnlessStandby() {
        grantBoth(app);
        GuideActivity activity = start(null);
        assertEquals(app.getColor(R.color.colorEnabled), ((ColorDrawable) activity.mButtonAccessibility.getBackground()).getColor());
        // With both grants in place, the guide opens the list of configured packages and finishes
        // itself.
        assertEquals(ConfiguredPackagesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A true "standby" extra keeps the guide open even though both grants are present.
        GuideActivity standby = start(new Intent(app, GuideActivity.class).putExtra("standby", true));
        assertNull(shadowOf(standby).getNextStartedActivity());
        assertFalse(standby.isFinishing());
    }

    /**
     * Builds the row's view from the adapter and clicks it with its id, as a tap would. It then
     * idles the looper so the dialog or setting change the click posts has taken effect.
     */
    public static void clickSetting(GuideActivity activity, int position) {
        ListView list = activity.findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int colorPrimary(GuideActivity activity) {
        TypedValue value = new TypedValue();
        // With resolveRefs set to true, the reference is followed through to the colour, so data
        // holds the colour int itself.
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void blueThemeIsAppliedAndKept() {
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getColor(R.color.colorPrimaryDefault), colorPrimary(controller.get()));
        // Row 0 opens a dialog. Picking its item 1 should switch the theme to blue on the running
        // activity.
        clickSetting(controller.get(), 0);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getColor(R.color.colorPrimaryBlue), colorPrimary(controller.get()));
        // A new activity is also blue, so the choice outlives the activity that made it.
        assertEquals(app.getColor(R.color.colorPrimaryBlue), colorPrimary(start(null)));
    }

    @Test
    public void disableStatisticsSwitchTurnsTracingOffAtOnce() {
        GuideActivity activity = start(null);
        // Clears the log, so the autoTrace call read back is the one the switch made, not one from
        // startup.
        ShadowLog.clear();
        clickSetting(activity, 1);
        // The expected text matches the log line the statistics stub writes for autoTrace(context,
        // false, false).
        assertEquals("autoTrace false false", com.melmezo.wangfuying.disableautobrightness.ApplicationTest.lastAutoTrace());
    }
}
