/*
 * Exercises the base activity, fragment adapter and service classes through small subclasses
 * defined here. Screen hosts a ViewPager whose adapter serves two Page fragments. The first test
 * drives Screen's page display, toast, delayed run and permission denial in turn on one instance.
 * The second hands a service's binder straight to a connection and checks that it yields the
 * service object itself.
 */
package com.melmezo.wangfuying.disableautobrightness.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.melmezo.wangfuying.disableautobrightness.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BaseClassesTest {
    /**
     * Shows "page " plus its "n" argument; the arguments must be set before the view is created,
     * or getArguments returns null and this throws.
     */
    public static class Page extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setText("page " + getArguments().getInt("n"));
            return text;
        }
    }

    public static class Screen extends BaseActivity {
        ViewPager pager;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            pager = new ViewPager(this);
            // The pager needs an id because fragment pager adapters use the container's id to
            // attach page fragments.
            pager.setId(View.generateViewId());
            setContentView(pager);
            pager.setAdapter(new BaseFragment.MyFragmentViewAdapter<Page>(getSupportFragmentManager()) {
                // The same two instances are returned on every call, and their arguments are
                // replaced only while a page is not added, so a shown page keeps the index it was
                // created with.
                private final Page[] pages = {new Page(), new Page()};

                @Override
                public Page getItem(int position) {
                    Bundle arguments = new Bundle();
                    arguments.putInt("n", position);
                    if (!pages[position].isAdded()) pages[position].setArguments(arguments);
                    return pages[position];
                }

                @Override
                public int getCount() {
                    return pages.length;
                }
            });
        }
    }

    @Test
    public void screenWithPagerToastsDelayedRunsAndPermissionTips() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        // Running the pending fragment transaction makes page 0's TextView the pager's first
        // child.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("page 0", ((TextView) screen.pager.getChildAt(0)).getText().toString());

        screen.showToast(R.string.app_name);
        assertEquals(screen.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());

        boolean[] ran = {false};
        // With a 500 ms delay nothing runs yet; advancing the looper exactly 500 ms runs it.
        screen.runOnUiThread(() -> ran[0] = true, 500);
        assertFalse(ran[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(ran[0]);

        String[] camera = {Manifest.permission.CAMERA};
        // The result is fed in by hand with request code 1000, matching the code this screen uses
        // in requestPermission. After the denial a dialog appears, and its negative button must
        // leave the screen finishing.
        screen.requestPermission(camera);
        screen.onRequestPermissionsResult(1000, camera, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void connectionReceivesTheBoundService() {
        BaseService service = Robolectric.setupService(BaseService.class);
        BaseService[] connected = {null};
        BaseService.ServiceConnection connection = new BaseService.ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, BaseService bound) {
                connected[0] = bound;
            }
        };
        // Nothing is really bound here: onBind's binder goes straight to the connection, which
        // must turn it back into the same service instance.
        connection.onServiceConnected(new ComponentName(service, BaseService.class), service.onBind(null));
        assertSame(service, connected[0]);
    }
}
