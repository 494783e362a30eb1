/*
 * Keeps per-key settings as files under the app's external files directory, with one subdirectory
 * for each key. A key counts as enabled when its directory exists and holds no "disable" marker
 * file. Enabling creates the directory or deletes the marker, and disabling creates the marker. A
 * "brightness" file in the same directory holds a level written as decimal text, and -1 means
 * there is no level.
 */
package com.melmezo.wangfuying.disableautobrightness.util;

import android.content.Context;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.CharsetUtil;

import java.io.File;
import java.io.IOException;

public class GameModeUtil {
    @SuppressWarnings("unused")
    public static boolean isGameMode(Context context, String key) {
        // This is the only method here that checks the key. An empty key would otherwise point
        // straight at the base directory.
        if (key == null || key.isEmpty()) {
            return false;
        }
        File baseDir = StorageUtil.getExternalFilesDir(context);
        File configDir = new File(baseDir.getAbsolutePath(), key);
        // No directory means the key has never been set up, so it reports not enabled.
        if (configDir.exists()) {
            File disableFileObject = new File(configDir.getAbsolutePath(), "disable");
            return !disableFileObject.exists();
        }
        return false;
    }

    @SuppressWarnings("unused")
    public static boolean enableGameMode(Context context, String key) {
        File baseDir = StorageUtil.getExternalFilesDir(context);
        File configDir = new File(baseDir.getAbsolutePath(), key);
        if (!configDir.exists()) {
            // Creating the directory is enough to enable the key, because a new directory has no
            // marker.
            return configDir.mkdirs();
        } else {
            File disableFileObject = new File(configDir.getAbsolutePath(), "disable");
            if (disableFileObject.exists()) {
                return disableFileObject.delete();
            }
        }
        // The directory exists and has no marker, so the key is already enabled.
        return true;
    }

    @SuppressWarnings("unused")
    public static boolean disableGameMode(Context context, String key) {
        File baseDir = StorageUtil.getExternalFilesDir(context);
        File configDir = new File(baseDir.getAbsolutePath(), key);
        if (configDir.exists()) {
            File disableFileObject = new File(configDir.getAbsolutePath(), "disable");
            try {
                // createNewFile returns false when the marker already exists, so disabling an
                // already disabled key reports false.
                return disableFileObject.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        } else {
            // 如果之前都没配置过,那默认可以算是禁用了
            return true;
        }
    }

    @SuppressWarnings("unused")
    public static int getBrightnessLevel(Context context, String key) {
        File baseDir = StorageUtil.getExternalFilesDir(context);
        File configDir = new File(baseDir.getAbsolutePath(), key);
        File brightnessFileObject = new File(configDir.getAbsolutePath(), "brightness");
        if (brightnessFileObject.exists()) {
            // The whole file must be a plain decimal number. For example, "42" gives 42. Any other
            // content makes parseInt throw NumberFormatException, and this method does not catch
            // it.
            String result = FileUtil.readString(brightnessFileObject, CharsetUtil.CHARSET_UTF_8);
            return Integer.parseInt(result);
        }
        return -1;
    }

    @SuppressWarnings("unused")
    public static boolean setBrightnessLevel(Context context, String key, int level) {
        // This creates the key's directory. For a new key, it means isGameMode then reports
        // enabled, since no marker exists yet.
        ensureConfigurationOnly(context, key);
        File baseDir = StorageUtil.getExternalFilesDir(context);
        File configDir = new File(baseDir.getAbsolutePath(), key);
        File brightnessFileObject = new File(configDir.getAbsolutePath(), "brightness");
        // -1 removes the stored level, and the method returns true whether or not the delete
        // succeeded.
        if (-1 == level) {
            brightnessFileObject.delete();
        } else {
            if (!brightnessFileObject.exists()) {
                try {
                    if (!brightnessFileObject.createNewFile()) {
                        return false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            try {
                // Replaces the file's contents with the level as decimal text.
                FileUtil.writeString(String.valueOf(level), brightnessFileObject, CharsetUtil.CHARSET_UTF_8);
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    public static boolean ensureConfigurationOnly(Context context, String key) {
        File baseDir = StorageUtil.getExternalFilesDir(context);
        File configDir = new File(baseDir.getAbsolutePath(), key);
        if (!configDir.exists()) {
            return configDir.mkdirs();
        }
        return true;
    }
}
