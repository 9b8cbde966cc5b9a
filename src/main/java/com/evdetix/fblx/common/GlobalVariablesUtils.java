/*
 * Stores the application in GlobalVariables for static access elsewhere.
 */
package com.evdetix.fblx.common;

import android.app.Application;

public class GlobalVariablesUtils {
    public static void Init(Application application) {
        GlobalVariables.application = application;
    }
}
