// Stand-in for the analytics service's SDK (not served by any registry): it logs each call with its
// fields through android.util.Log and sends nothing.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {
    static final String TAG = "AppLog";
    public static void init(Context context, InitConfig config) {
        Log.i(TAG, "init appId=" + config.appId + " channel=" + config.channel + " uriConfig=" + config.uriConfig
                + " enablePlay=" + config.enablePlay);
    }

    public static void setEnableLog(boolean enable) {
        Log.i(TAG, "setEnableLog " + enable);
    }

    /**
     * Never calls the observer; the real SDK passes it the loaded OAID.
     */
    public static void setOaidObserver(IOaidObserver observer) {
        Log.i(TAG, "setOaidObserver " + observer);
    }
}
