/* Replacement for the dcproxy framework's log helper: writes to android.util.Log. */
package com.dcproxy.framework.util;

import android.util.Log;

public class DcLogUtil {
    private static final String TAG = "dcproxy";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
