/*
 * Declares one public static int constant whose value is zero.
 */
package com.melmezo.wangfuying.disableautobrightness;

public class BR {
    public static final int _all = 0;
}
