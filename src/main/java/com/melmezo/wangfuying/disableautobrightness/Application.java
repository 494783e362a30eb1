package com.melmezo.wangfuying.disableautobrightness;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.mobstat.StatService;

public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        StatService.setDebugOn(true);
        StatService.setAppKey("YOUR_MOBSTAT_APP_KEY");
        StatService.setStartType(true);

        super.onCreate();

        // Turn off automatic statistics if the user disabled them in the settings
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The stored preference decides whether automatic tracing is turned on. With no stored value
        // it reads as false, so tracing is on by default.
        if (sharedPreferences.getBoolean("pref_setting_key_disable_mtj", false)) {
            StatService.autoTrace(this, false, false);
        } else {
            StatService.autoTrace(this);
        }
    }
}
