/*
 * Writes debug lines under one fixed tag for the whole library.
 */
package com.galnovex.pushlib;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "MTL_Push";

    public static void logd(String msg) {
        Log.d(TAG, msg);
    }
}
