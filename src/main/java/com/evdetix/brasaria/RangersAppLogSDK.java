/*
 * Reports game events to the AppLog analytics library: init builds an InitConfig from app id and
 * channel and starts AppLog on the UI thread, and the event methods forward register and purchase
 * events through GameReportHelper on the caller's thread.
 */
package com.evdetix.brasaria;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.evdetix.fblx.common.Utils;

public class RangersAppLogSDK {
    private static Activity mainActive;
    private static final String LOG_TAG = "RangersAppLogSDK";
    private IOaidObserver.Oaid oaid;

    public static void SyncMainActive(Activity activity) {
        Log.d(LOG_TAG, "SyncMainActive");
        mainActive = activity;
    }

    public static void RangersAppLogInit(final Context context, final String appId, final String channel) {
        Log.d(LOG_TAG, "RangersAppLogInit "+" appId:"+appId+" channel:"+channel); 
        // Only the threading uses the activity Utils holds; AppLog.init gets the context passed
        // in, so both must be available.
        Utils.GetActivity().runOnUiThread(new Runnable(){
            @Override
            public void run(){
                final InitConfig config = new InitConfig(appId, channel);
                config.setUriConfig(0);

                AppLog.setEnableLog(false); //true 日志调试
                config.setEnablePlay(true);
 
                AppLog.init(context, config);
            }
        });
    }

    public static void EventRegister(String registerType) {
        Log.d(LOG_TAG, "EventRegister "+" registerType:"+registerType);
        // Register events are always reported as successful.
        GameReportHelper.onEventRegister(registerType, true);
    }

    public static void EventCharge(String itemType, String itemName, String itemId, int itemCount,
        String payChannel, String currencyType, boolean isSuccess, float price) {
        Log.d(LOG_TAG, "EventCharge "+" itemType:"+itemType);
        // price is truncated toward zero to an int, so 6.99 is reported as 6.
        GameReportHelper.onEventPurchase(itemType, itemName, itemId, itemCount, payChannel, currencyType, isSuccess, (int)price);
    }


    private void setOaid(){
        // Stores the Oaid on this instance once AppLog delivers it.
        AppLog.setOaidObserver(new IOaidObserver() {
			@Override
			public void onOaidLoaded(final IOaidObserver.Oaid oaid) {
				RangersAppLogSDK.this.oaid = oaid;
			}
		});
    }

}
