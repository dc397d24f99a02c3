package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for com.crashlytics.android.Crashlytics (not served as a jar). There is no upload here:
 * messages and non-fatal exceptions go to the log.
 */
public final class Crashlytics {

    private Crashlytics() {
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", "non-fatal exception", throwable);
    }
}
