/*
 * Boots the app under Robolectric as a device launcher would, finding the launcher activity
 * through the package manager instead of naming a class, so it follows whatever the manifest
 * declares.
 */
package com.evdetix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evdetix.brasaria.BrasariaGameSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

/**
 * The README's start command, not a test: starts the SDK server stand-in, launches the app from its
 * manifest (its application, then the launcher activity) and does Unity's part once, BrasariaInit,
 * printing what Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        SdkServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives null when the manifest has no launcher activity, and the
        // next line then throws a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class), launch).setup();
        BrasariaGameSDK.BrasariaInit("1", "1.0", "1.0.0");
        System.out.println("Unity received: " + AppTestBase.unity("BrasariaInit"));
        SdkServer.stop();
    }
}
