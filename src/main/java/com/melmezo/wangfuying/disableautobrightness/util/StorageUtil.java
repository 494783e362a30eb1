/*
 * Returns the root of the app's external files directory, with a fallback path built from the
 * package name.
 */
package com.melmezo.wangfuying.disableautobrightness.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

public class StorageUtil {
    public static File getExternalFilesDir(Context context) {
        // An empty type asks for the root files directory. The call returns null when external
        // storage is not available.
        File externalFilesDir = context.getExternalFilesDir("");
        if (externalFilesDir == null) {
            // The fallback path is built by hand and is not checked for existence.
            externalFilesDir = new File(
                    String.format(Locale.getDefault(), "/storage/emulated/0/Android/data/%s/files", context.getPackageName())
            );
        }
        return externalFilesDir;
    }
}
