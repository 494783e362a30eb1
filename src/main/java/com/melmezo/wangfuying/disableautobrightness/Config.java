package com.melmezo.wangfuying.disableautobrightness;

public class Config {
    /**
     * Base address of the raw files the default package list is fetched from. Not final, so a run
     * or test can point it at another server.
     */
    public static String URL_BASE = "https://code.example/example_user/DisableAutoBrightness/raw/master/";
    public static final String BROADCAST_INTENT = "com.melmezo.wangfuying.disableautobrightness.intent.update";
    /**
     * Not final, so this flag can be switched at runtime.
     */
    public static boolean showStateChangedToast = true;
}
