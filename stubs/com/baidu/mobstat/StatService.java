package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the mobile statistics SDK's StatService, which no registry here serves. It sends
 * nothing anywhere: each call the app makes is logged under the tag "StatService", so whether
 * automatic tracing is on can be seen.
 */
public class StatService {
    private static final String TAG = "StatService";

    public static void setDebugOn(boolean debugOn) {
        Log.d(TAG, "setDebugOn " + debugOn);
    }

    public static void setAppKey(String appKey) {
        Log.d(TAG, "setAppKey " + appKey);
    }

    public static void setStartType(boolean startType) {
        Log.d(TAG, "setStartType " + startType);
    }

    public static void autoTrace(Context context) {
        autoTrace(context, true, true);
    }

    public static void autoTrace(Context context, boolean autoTrace, boolean autoTraceFragment) {
        Log.d(TAG, "autoTrace " + autoTrace + " " + autoTraceFragment);
    }
}
