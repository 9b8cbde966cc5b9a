/*
 * Lets Unity's static calls reach the activity by posting messages to a handler that the activity
 * sets through SetHandle, which must run first.
 */
package com.evdetix.fblx;

import android.os.Handler;

/**
 * Static calls from Unity that go through the activity's handler.
 */
public class PlatformGameSDK {
    private static Handler handler;

    public static void SetHandle(Handler h) {
        handler = h;
    }

    /**
     * Message 10010 puts the text on the clipboard, on the activity's thread.
     */
    public static void CopyTextToClipboard(String text) {
        handler.sendMessage(handler.obtainMessage(10010, text));
    }
}
