/*
 * Stand-in for the vendor crash-report service (outside code that can't be had): writes the
 * error and its context to the log instead of sending them.
 */
package com.vendor.lib.report;

import android.util.Log;

import java.util.HashMap;

public final class CrashReporter {
    public static void report(Throwable error, HashMap context) {
        Log.e("CrashReporter", String.valueOf(context), error);
    }
}
