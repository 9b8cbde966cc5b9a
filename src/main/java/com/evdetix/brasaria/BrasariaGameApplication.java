/*
 * Application subclass that lets the channel SDK's base class start first, then passes itself to
 * GlobalVariablesUtils.Init.
 */
package com.evdetix.brasaria;

import com.evdetix.fblx.common.GlobalVariablesUtils;

import brasaria.android.channels.Info.Brasaria_Channels_Application;

public class BrasariaGameApplication extends Brasaria_Channels_Application {
    	@Override
		public void onCreate() {
			super.onCreate();
			GlobalVariablesUtils.Init(this);
		}

}
