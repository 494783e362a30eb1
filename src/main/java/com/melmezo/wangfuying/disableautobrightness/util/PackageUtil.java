/*
 * Helpers that look up details of an installed package through PackageManager. One static method
 * gets an app's display name. One instance method asks, through reflection, for a package's size
 * statistics.
 */
package com.melmezo.wangfuying.disableautobrightness.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

public class PackageUtil {
    private static final String TAG = "PackageUtil";

    public static String getApplicationNameByPackageName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();

        // Stays empty when the package is not installed, so callers get "" instead of an
        // exception.
        String name = "";
        try {
            name = pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            //Ignore
        }
        return name;
    }

    @SuppressLint("ObsoleteSdkInt")
    public void getPackageInfo(Context context, String packageName, IPackageStatsObserver.Stub obs) {
        PackageManager pm = context.getPackageManager();
        try {
            // 通过反射机制获得该隐藏函数
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Method getPackageSizeInfo = pm.getClass().getMethod(
                        "getPackageSizeInfo", String.class,
                        IPackageStatsObserver.class);
                getPackageSizeInfo.invoke(pm, packageName, obs);
            } else {
                // On API 23 and above, the method only logs, so the observer is never called.
                Log.d(TAG, "api23及其以上版本请使用StorageManager获取App大小");
            }
        } catch (Exception e) {
            // Ignore
        }
    }
}
