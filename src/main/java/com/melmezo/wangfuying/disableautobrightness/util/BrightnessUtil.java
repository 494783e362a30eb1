/*
 * Static helpers that read and write the system-wide brightness mode and level through
 * Settings.System, plus one helper that changes brightness for a single activity window only.
 */
package com.melmezo.wangfuying.disableautobrightness.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;

public class BrightnessUtil {
    @SuppressWarnings("unused")
    public static boolean isAutoBrightness(Context context) {
        ContentResolver resolver = context.getContentResolver();
        try {
            // Returns true only when the mode is set to automatic. A missing setting is logged and
            // counted as not automatic.
            return Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    @SuppressWarnings("unused")
    public static int getScreenBrightness(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // If the read fails for any reason, the method returns 0, which cannot be told apart from
        // a real level of 0.
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brightness;
    }

    @SuppressWarnings("unused")
    public static boolean autoBrightness(Context context, boolean autoBrightness) {
        // Returns whatever putInt reports about storing the new mode.
        return Settings.System.putInt(
                context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                autoBrightness ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
        );
    }

    @SuppressWarnings("unused")
    public static void saveBrightness(Context context, int brightness) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        // Notifies observers of the brightness URI after the write, so they can react to the new
        // value.
        resolver.notifyChange(uri, null);
    }

    @SuppressWarnings("unused")
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Turns a level from 0 to 255 into the window's 0 to 1 fraction. For example, 128 becomes
        // about 0.502. Only this window changes, and the system setting stays as it was.
        lp.screenBrightness = brightness * (1f / 255f);
        activity.getWindow().setAttributes(lp);
    }
}
