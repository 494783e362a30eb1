/*
 * Tests the screen that lists installed apps in game mode: reload on pull, swipe to remove with
 * undo, and a tap dialog for per-app brightness. It also covers the settings menu, the floating
 * button that adds chosen apps, and fetching the default package list over HTTP from a local
 * server. setUp installs three fake apps and puts alpha and beta in game mode. It leaves gamma
 * configured but disabled and adds an uninstalled package, then waits for the first load to end.
 * Rows are read by laying out the recycler, and sortedRows sorts them so that only membership is
 * compared.
 */
package com.melmezo.wangfuying.disableautobrightness.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.app.AppOpsManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.melmezo.wangfuying.disableautobrightness.Config;
import com.melmezo.wangfuying.disableautobrightness.Host;
import com.melmezo.wangfuying.disableautobrightness.R;
import com.melmezo.wangfuying.disableautobrightness.util.GameModeUtil;
import com.melmezo.wangfuying.disableautobrightness.util.StorageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfiguredPackagesActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ConfiguredPackagesActivity activity;

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(GuideActivity.REQUIRED_PERMISSIONS);
        Host.install("com.example.alpha", "Alpha", false);
        Host.install("com.example.beta", "Beta", false);
        Host.install("com.example.gamma", "Gamma", false);
        GameModeUtil.enableGameMode(app, "com.example.alpha");
        GameModeUtil.enableGameMode(app, "com.example.beta");
        GameModeUtil.enableGameMode(app, "com.example.gamma");
        // Gamma is enabled and then disabled, and the last package is in game mode but not
        // installed, so the first load lists only Alpha and Beta.
        GameModeUtil.disableGameMode(app, "com.example.gamma");
        GameModeUtil.enableGameMode(app, "com.example.not.installed");
        activity = Robolectric.buildActivity(ConfiguredPackagesActivity.class).setup().get();
        settle();
    }

    private void settle() throws InterruptedException {
        // A load counts as finished once the refresh spinner is off.
        Host.settle(() -> !activity.mSwipeRefreshLayout.isRefreshing());
    }

    private List<String> rows() {
        return Host.rowTexts(activity.mRecyclerView, R.id.activity_configured_packages_recycler_item_txt_name);
    }

    private List<String> sortedRows() {
        List<String> rows = rows();
        Collections.sort(rows);
        return rows;
    }

    /** The package of the first row, whose label is its last name part, capitalised. */
    private String firstRowPackage() {
        // Works only for setUp's apps, for example "Beta" gives com.example.beta.
        return "com.example." + rows().get(0).toLowerCase();
    }

    @Test
    public void listsInstalledGameModeAppsAndRefreshesOnPull() throws Exception {
        assertEquals(Arrays.asList("Alpha", "Beta"), sortedRows());
        GameModeUtil.enableGameMode(app, "com.example.gamma");
        Host.pull(activity.mSwipeRefreshLayout);
        settle();
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), sortedRows());
    }

    @Test
    public void swipeRemovesTheAppAndUndoBringsItBack() throws Exception {
        String swiped = firstRowPackage();
        // A horizontal drag at y = 20 from x = 50 to x = 470 crosses most of the 480 px width on
        // the first row, which swipes it away. The removal writes a "disable" marker under the
        // package's folder in the external files directory.
        Host.drag(activity.mRecyclerView, 50, 20, 470, 20);
        assertEquals(1, rows().size());
        File marker = new File(StorageUtil.getExternalFilesDir(app), swiped + "/disable");
        assertTrue(marker.exists());
        // The snackbar's undo must bring the row back and delete the marker.
        activity.findViewById(R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Alpha", "Beta"), sortedRows());
        assertFalse(marker.exists());
    }

    private AlertDialog openDialog() {
        // Laying out first makes sure child 0 exists to be clicked.
        rows();
        activity.mRecyclerView.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void tapSetsTheAppsBrightnessLevel() {
        String tapped = firstRowPackage();
        AlertDialog dialog = openDialog();
        CheckBox follow = dialog.findViewById(R.id.activity_configured_packages_brightness_dialog_check_follow_system);
        SeekBar seek = dialog.findViewById(R.id.activity_configured_packages_brightness_dialog_seek_brightness);
        // An app without a stored level starts with "follow system" checked and the seek bar off.
        // Unchecking it and saving 120 stores 120; reopening shows that level. Checking it again
        // and saving stores -1.
        assertTrue(follow.isChecked());
        assertFalse(seek.isEnabled());
        follow.performClick();
        seek.setProgress(120);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120, GameModeUtil.getBrightnessLevel(app, tapped));

        dialog = openDialog();
        follow = dialog.findViewById(R.id.activity_configured_packages_brightness_dialog_check_follow_system);
        seek = dialog.findViewById(R.id.activity_configured_packages_brightness_dialog_seek_brightness);
        assertFalse(follow.isChecked());
        assertEquals(120, seek.getProgress());
        follow.performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, GameModeUtil.getBrightnessLevel(app, tapped));

        // Reading the level of an app never configured leaves it out of game mode.
        assertEquals(-1, GameModeUtil.getBrightnessLevel(app, "com.example.delta"));
        assertFalse(GameModeUtil.isGameMode(app, "com.example.delta"));
    }

    @Test
    public void settingsItemOpensTheGuideInStandby() {
        // Idling first lets the options menu be created so the item can be clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.activity_configured_packages_menu_setting));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), intent.getComponent().getClassName());
        // With both grants in place, the guide opened from the settings item must stay open rather
        // than finish.
        GuideActivityTest.grantBoth(app);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isFinishing());
    }

    private static View row(RecyclerView recycler, String name) {
        // Finds the row at the same index as its label among the laid-out children, so the name
        // must be on screen.
        int index = Host.rowTexts(recycler, R.id.activity_select_package_item_txt_package_name).indexOf(name);
        return recycler.getChildAt(index);
    }

    private static boolean checked(RecyclerView recycler, String name) {
        return ((CheckBox) row(recycler, name).findViewById(R.id.activity_select_package_item_checkbox_selected)).isChecked();
    }

    @Test
    public void floatingButtonAddsTheChosenApps() throws Exception {
        Host.install("com.example.delta", "Delta", false);
        Host.install("com.example.system", "System", true);
        // With usage-stats access refused, the select screen shows a dialog; declining it must
        // give the standard-mode toast checked below.
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        activity.mFloatingActionButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        SelectPackageItemActivity select = Robolectric.buildActivity(SelectPackageItemActivity.class, intent).setup().get();
        Host.settle(() -> !select.mSwipeRefreshLayout.isRefreshing());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.activity_select_package_item_toast_in_standard_mode), ShadowToast.getTextOfLatestToast());

        List<String> names = Host.rowTexts(select.mRecyclerView, R.id.activity_select_package_item_txt_package_name);
        // The picker lists installed non-system apps whether or not they are already in game mode;
        // the system app is left out.
        assertTrue(names.containsAll(Arrays.asList("Alpha", "Beta", "Gamma", "Delta")));
        assertFalse(names.contains("System"));
        // Gamma is tapped on and Delta on; Delta's second tap is dropped. Gamma, found again after
        // layout, is then tapped off, so only Delta ends up checked.
        row(select.mRecyclerView, "Gamma").performClick();
        // A second tap before the list is laid out again finds no position and is dropped.
        View delta = row(select.mRecyclerView, "Delta");
        delta.performClick();
        delta.performClick();
        row(select.mRecyclerView, "Gamma").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(checked(select.mRecyclerView, "Gamma"));
        assertTrue(checked(select.mRecyclerView, "Delta"));

        // The floating button must add the checked apps, toast success and finish. Its result is
        // handed back to the list screen by hand, which then reloads to Alpha, Beta and Delta.
        select.findViewById(R.id.activity_select_package_item_fab).performClick();
        assertEquals(app.getString(R.string.activity_select_package_item_toast_add_package_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(select.isFinishing());
        shadowOf(activity).receiveResult(intent, shadowOf(select).getResultCode(), null);
        settle();
        assertEquals(Arrays.asList("Alpha", "Beta", "Delta"), sortedRows());
    }

    private void fetchDefaultList(String base) throws Exception {
        System.setProperty("java.vm.name", "Dalvik");
        // Resetting toasts makes the wait below end on this fetch's toast, not an earlier one.
        ShadowToast.reset();
        // The menu item fetches the default list from under this static base address.
        Config.URL_BASE = base;
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.activity_configured_packages_menu_get_default_package_list));
        // Waits first for the toast that reports the fetch's outcome, then for the list reload to
        // finish.
        Host.settle(() -> ShadowToast.getLatestToast() != null);
        settle();
    }

    /** A server on this machine that replies to /default.json with file; other paths get 404. */
    private static HttpServer serve(byte[] file) throws Exception {
        // Port 0 lets the system pick a free port, read back later from getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/default.json", exchange -> {
            // The body length is sent up front; paths other than /default.json get the server's
            // default 404.
            exchange.sendResponseHeaders(200, file.length);
            exchange.getResponseBody().write(file);
            exchange.close();
        });
        server.start();
        return server;
    }

    @Test
    public void defaultPackageListMakesAFolderForEachPackage() throws Exception {
        Host.install("com.example.racing", "Racing", false);
        Host.install("com.example.puzzle", "Puzzle", false);
        // The stub list must name at least racing, puzzle and shooter. All three must end up in
        // game mode, but shooter is not installed, so only Puzzle and Racing join the rows. The
        // first broadcast sent must be the configuration broadcast.
        HttpServer server = serve(Files.readAllBytes(Paths.get("stubs/default.json")));
        try {
            fetchDefaultList("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        } finally {
            server.stop(0);
        }
        assertEquals(app.getString(R.string.activity_configured_packages_toast_get_default_package_list_ok), ShadowToast.getTextOfLatestToast());
        for (String name : new String[]{"racing", "puzzle", "shooter"}) {
            assertTrue(GameModeUtil.isGameMode(app, "com.example." + name));
        }
        assertEquals(Arrays.asList("Alpha", "Beta", "Puzzle", "Racing"), sortedRows());
        assertEquals(Config.BROADCAST_INTENT, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void defaultPackageListFailsWhenTheServerIsDown() throws Exception {
        // Nothing listens on port 1 of this machine, so the connection fails; the failure toast
        // must show and no folder may be made.
        fetchDefaultList("http://127.0.0.1:1/");
        assertEquals(app.getString(R.string.activity_configured_packages_toast_get_default_package_list_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(StorageUtil.getExternalFilesDir(app), "com.example.racing").exists());
    }

    @Test
    public void defaultPackageListFailsOnAnErrorPageOrA404() throws Exception {
        HttpServer server = serve("<html>error</html>".getBytes());
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // The base path gets the HTML page with status 200, which is not a package list; the
            // "missing/" path gets a 404. Both must end in the failure toast.
            for (String path : new String[]{base, base + "missing/"}) {
                fetchDefaultList(path);
                assertEquals(app.getString(R.string.activity_configured_packages_toast_get_default_package_list_failed), ShadowToast.getTextOfLatestToast());
            }
        } finally {
            server.stop(0);
        }
    }
}
