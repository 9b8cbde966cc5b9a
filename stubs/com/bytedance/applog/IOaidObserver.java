// Stand-in for the analytics service's SDK: the device's OAID is never loaded here.
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
    }
}
