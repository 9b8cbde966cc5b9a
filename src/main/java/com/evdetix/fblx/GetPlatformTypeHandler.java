/*
 * Supplies two fixed integers, a platform type of 76 and a region id of 1, logging each call; no
 * input or state changes them.
 */
package com.evdetix.fblx;

import android.util.Log;

public class GetPlatformTypeHandler {

    public static int getPlatformType(){
        Log.d("JNI_GET_PLATFORM_TYPE", "getPlatformType calling...");
        int platformType = 76;
        Log.d("JNI_GET_PLATFORM_TYPE", "getPlatformType="+platformType);
        return platformType;
    }

    public static int getRegionID(){
        Log.d("JNI_GET_REGION_ID", "getRegionID calling...");
        int region = 1;
        Log.d("JNI_GET_REGION_ID", "getRegionID=" + region);
        return region;
    }
}
