/*
 * Writes info-level messages to logcat under one fixed tag.
 */
package com.dradatro.app.advancedC33201.tool;

import android.util.Log;

public class Logg {
    private static final String TAG = "Logg";

    public static void showlog(String text) {
        Log.i(TAG, text);
    }
}
