/*
 * Holds the application statically, as set by GlobalVariablesUtils.Init.
 */
package com.evdetix.fblx.common;

import android.app.Application;

public class GlobalVariables {
    public static Application application;
}
