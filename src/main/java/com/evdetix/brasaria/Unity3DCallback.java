/*
 * Turns each SDK result into one JSON string and delivers it to Unity through
 * UnityPlayer.UnitySendMessage. The typed helpers only pick the callbackType, while PayCallback
 * nests ssid and pbid as an object under data.
 */
package com.evdetix.brasaria;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * Serializes SDK results as JSON for the Unity object MainControl, method OnBrasariaGameCallback.
 * Both names must match the Unity scene.
 */
public class Unity3DCallback
{

    /**
     * Result codes placed in the code field: 0 for success, 1 for failure.
     */
    protected static final int RETURN_OK = 0;
    protected static final int RETURN_FAIL = 1;

    /**
     * Values of the callbackType field, the string by which each message can be told apart.
     */
    public static final String CALLBACKTYPE_Brasaria_Init = "BrasariaInit";
    public static final String CALLBACKTYPE_Brasaria_Login = "BrasariaLogin";
    public static final String CALLBACKTYPE_Brasaria_Logout = "BrasariaLogout";
    public static final String CALLBACKTYPE_Brasaria_ExitGame = "BrasariaExitGame";
    public static final String CALLBACKTYPE_Brasaria_SwitchAccount = "BrasariaSwitchAccount";
    public static final String CALLBACKTYPE_Brasaria_Pay = "BrasariaPay";
   

    private static final String TAG = "Unity3DCallback";

    public static void unity3dSendMessage(String data)
    {
		// data must be non-null, since the log line calls toString on it.
		Log.d(TAG, "send message to Unity3D, message data=" + data.toString());
        UnityPlayer.UnitySendMessage("MainControl","OnBrasariaGameCallback", data);
    }
    
    /**
     * Message shape: LoginResultCallback(0, "42|tok") sends
     * {"callbackType":"BrasariaLogin","code":0,"data":"42|tok"}. A null message leaves out data.
     * Any exception is logged and swallowed, so Unity gets nothing.
     */
    public static void callback(String callbackType, int code, Object message)
	{
		try {
			JSONObject obj = new JSONObject();
			obj.put("callbackType", callbackType);
			obj.put("code", code);
			obj.put("data", message);
			
			unity3dSendMessage(obj.toString());
		} catch (Throwable t) {
			t.printStackTrace();
			Log.e(TAG, t.getMessage(), t);
		}
	}
    
    
	/**
	 * Each helper fixes the callbackType and passes its message string as data unchanged.
	 */
	public static void InitResultCallback(int ret,String message)
	{
		callback(CALLBACKTYPE_Brasaria_Init, ret, message);
	}

	public static void LoginResultCallback(int ret,String message)
	{
		callback(CALLBACKTYPE_Brasaria_Login, ret, message);		
	}
	
	public static void LogoutCallback(int ret,String message)
	{
		callback(CALLBACKTYPE_Brasaria_Logout, ret, message);		
	}
	
	public static void ExitSDKCallback(int ret,String message)
	{
		callback(CALLBACKTYPE_Brasaria_ExitGame, ret, message);		
	}
	
	public static void SwitchAccountCallback(int ret,String message)
	{
		callback(CALLBACKTYPE_Brasaria_SwitchAccount, ret, message);		
	}
	
	
	public static void PayCallback(int ret,String ssid,String pbid){
		// With ret 0, ssid "s1" and pbid "p1" this sends
		// {"callbackType":"BrasariaPay","code":0,"data":{"ssid":"s1","pbid":"p1"}}. A null ssid or
		// pbid leaves that key out of the inner object.
		try {
			JSONObject obj = new JSONObject();
			obj.put("ssid", ssid);
			obj.put("pbid", pbid);
			
			callback(CALLBACKTYPE_Brasaria_Pay, ret, obj);
		} catch (Throwable t) {
			t.printStackTrace();
			Log.e(TAG, t.getMessage(), t);
		}
	}

}
