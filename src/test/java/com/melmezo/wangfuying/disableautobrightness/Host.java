/*
 * Helpers that play the device and its user for the UI and service tests. They register fake
 * installed apps in Robolectric's package manager, pump the main looper until a condition holds,
 * and lay out a RecyclerView to read its row labels. They also fire a refresh listener directly
 * and replay a finger drag as touch events. All are static and share only Robolectric's global
 * application and main looper.
 */
package com.melmezo.wangfuying.disableautobrightness;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the phone and its user do in the tests: installed apps, waiting, touching. */
public class Host {
    /**
     * Registers the package twice over: as an installed PackageInfo, and as an activity named
     * packageName + ".Main" with a MAIN/LAUNCHER filter, so it shows up in queries for launchable
     * apps as well as installed ones.
     */
    public static void install(String packageName, String label, boolean system) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.nonLocalizedLabel = label;
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // The activity gets the same ApplicationInfo object, so its label and system flag match
        // the package's.
        packageManager.addActivityIfNotPresent(main).applicationInfo = app;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
    }

    /** Lets the main looper and background tasks run until done holds, for five seconds at most. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        // Each round advances fake main-looper time by 10 ms and then sleeps 10 ms of real time,
        // so background threads can finish and post results. The condition is checked right after
        // each idle, so results posted to the looper are seen in the same round; 500 rounds give
        // the limit.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("did not settle");
    }

    public static List<String> rowTexts(RecyclerView recycler, int textId) {
        // A fixed 480x800 measure and layout makes the recycler bind rows for its current data.
        // Only rows that fit become children, so a long list is read only as far as the screen
        // reaches. Every child must contain a TextView with textId.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            texts.add(((TextView) recycler.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * A pull to refresh: what the layout calls once its spinner has settled, which Robolectric's
     * view animations never get to.
     */
    public static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // Reads the private listener field by reflection and calls it directly. This call does not
        // itself set the layout's refreshing state.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** A finger put down on view at (x0, y0), moved to (x1, y1) in ten steps and lifted. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        // All events carry the same down time so they form one gesture. For example, from x0 = 50
        // to x1 = 470 the fifth move is at 50 + 420 * 5 / 10 = 260.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // Each step advances the looper 16 ms, about one frame, so touch handling sees the
            // finger move over time rather than jump.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y1, 0));
        // A second of looper time after the lift lets any settle or dismiss animation it started
        // run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
