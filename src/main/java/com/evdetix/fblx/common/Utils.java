/*
 * Static holder for a context and an activity; each getter returns null until its setter runs, and
 * nothing here clears them.
 */
package com.evdetix.fblx.common;

import android.app.Activity;
import android.content.Context;

/**
 * Holds the running activity and its context for the static helpers.
 */
public class Utils {
    private static Context context;
    private static Activity activity;

    public static void SetContext(Context c) {
        context = c;
    }

    public static Context GetContext() {
        return context;
    }

    public static void SetActivity(Activity a) {
        activity = a;
    }

    public static Activity GetActivity() {
        return activity;
    }
}
