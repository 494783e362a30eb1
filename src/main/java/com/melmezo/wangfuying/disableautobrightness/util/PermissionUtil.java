/*
 * Checks whether this app may read usage statistics, using the app-op state for the calling uid.
 */
package com.melmezo.wangfuying.disableautobrightness.util;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import androidx.annotation.RequiresApi;
import androidx.core.content.PermissionChecker;

public class PermissionUtil {
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isUsageStatsPermissionGranted(Context context) {
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                context.getPackageName());
        // MODE_DEFAULT gives no answer by itself, so the result comes from a normal check of the
        // PACKAGE_USAGE_STATS permission.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return (context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PermissionChecker.PERMISSION_GRANTED);
        }
        // Any other mode is granted only when it is MODE_ALLOWED.
        return (mode == AppOpsManager.MODE_ALLOWED);
    }
}
