package com.selvavio.addmycontact.config;

import android.util.Log;

/**
 * Writes debug messages to the error log, under the given tag or a common one.
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void debugE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void debugE(String msg) {
        debugE(TAG, msg);
    }
}
