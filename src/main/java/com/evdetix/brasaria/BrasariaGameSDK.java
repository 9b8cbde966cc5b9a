/*
 * Each public action posts one call on the Brasaria entry singleton and returns at once, while
 * results come back later through one of two listeners that turn SDK events into Unity messages.
 * BrasariaInit is the entry point: it hands the login listener to the SDK and then reads which
 * optional features are enabled into three static flags. Those flags are the only shared state,
 * read later by the isOpen methods, and they stay false until the init runnable has run. Each
 * payment request carries the separate payment listener, which reports its outcome.
 */
package com.evdetix.brasaria;

import android.util.Log;

import com.evdetix.fblx.common.Utils;
import com.evdetix.mrzcsy.brasaria.R;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.callback.Brasaria_CallBackListener;
import brasaria.android.callback.Brasaria_PaymentCallBack;
import brasaria.android.pay.Brasaria_Entry;

/**
 * Static bridge from Unity to the Brasaria SDK. Calls go to the SDK on the UI thread, and results
 * return through Unity3DCallback. Every method needs Utils to hold an activity.
 */
public class BrasariaGameSDK
{
    /**
     * The feature flags start false and only GetEnableInterface sets them, and only to true;
     * nothing here resets them, so a later report of a disabled feature leaves an earlier true in
     * place.
     */
    public static boolean cangocenter = false;
    public static boolean canswitchaccount = false;
    public static boolean canlogout = false;
	/**
	 * Listener given to Brasaria_Init; each SDK event maps to one Unity callback type with
	 * RETURN_OK or RETURN_FAIL, and the SDK's failure codes are dropped in favour of fixed text.
	 */
	static Brasaria_CallBackListener loginCallbackListener = new Brasaria_CallBackListener(){

		@Override
		public void Brasaria_InitSuccess() {
			Unity3DCallback.InitResultCallback(Unity3DCallback.RETURN_OK,"Init Success");
		}

		@Override
		public void Brasaria_InitFail(int code) {			
			Unity3DCallback.InitResultCallback(Unity3DCallback.RETURN_FAIL,"Init Fail");
		}

		@Override
		public void Brasaria_LoginSuccess(String tokenid, String userinfo) {	
			try {
				// userinfo must be JSON with a userId; userId "42" and token "tok" give "42|tok".
				// If parsing fails the exception is only printed and Unity receives no login
				// callback at all.
				JSONObject obj = new JSONObject(userinfo);
				String user_id = obj.getString("userId");
				Unity3DCallback.LoginResultCallback(Unity3DCallback.RETURN_OK, user_id + "|" + tokenid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void Brasaria_SwitchingAccount(boolean success, String tokenid, String userinfo) {			
			if(success){
				Log.d("ourpalmsdk","Brasaria_SwitchingAccount Success, userInfo == "+userinfo);

				try {
					// Success sends the token first, unlike login: token "tok", userId "42",
					// userName "p1" give "tok|42|p1". A missing userId or userName throws before
					// sending, so Unity hears nothing.
					JSONObject obj = new JSONObject(userinfo);
					String userid = obj.getString("userId");
					String username = obj.getString("userName");
					Unity3DCallback.SwitchAccountCallback(Unity3DCallback.RETURN_OK, tokenid + "|" +userid + "|" + username);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else{
				Log.d("ourpalmsdk","Brasaria_SwitchingAccount Fail");
				// Failure sends an empty data string.
				Unity3DCallback.SwitchAccountCallback(Unity3DCallback.RETURN_FAIL, "");
			}
			
		}

		@Override
		public void Brasaria_LoginFail(int code) {
			Unity3DCallback.LoginResultCallback(Unity3DCallback.RETURN_FAIL,"Login Fail");
		}

		@Override
		public void Brasaria_LogoutSuccess() {
			Unity3DCallback.LogoutCallback(Unity3DCallback.RETURN_OK,"Logout Success");
		}

		@Override
		public void Brasaria_LogoutFail(int code) {
			Unity3DCallback.LogoutCallback(Unity3DCallback.RETURN_FAIL,"Logout Fail");
		}	
		
		@Override
		public void Brasaria_ExitGame() {
			// Closes the activity Utils holds directly; no message goes to Unity.
			Utils.GetActivity().finish();		
		}

		@Override
		public void Brasaria_PayInventorySuccess(String first, String second) {
			
		}
	};
	
	
	/**
	 * Passed to each Brasaria_Pay call. Order success and payment success both report RETURN_OK,
	 * and the SDK's int code is not forwarded, so Unity sees only ok or fail plus ssid and pbid.
	 */
	static Brasaria_PaymentCallBack payCallBack = new Brasaria_PaymentCallBack(){

		@Override
		public void Brasaria_PaymentSuccess(int code, String ssid, String pbid) {
			Unity3DCallback.PayCallback(Unity3DCallback.RETURN_OK, ssid, pbid);	
		}

		@Override
		public void Brasaria_PaymentFail(int code, String ssid, String pbid) {
			Unity3DCallback.PayCallback(Unity3DCallback.RETURN_FAIL, ssid, pbid);	
		}

		@Override
		public void Brasaria_OrderSuccess(int code, String ssid, String pbid) {
			Unity3DCallback.PayCallback(Unity3DCallback.RETURN_OK, ssid, pbid);	
		}
	};	
		
	
	public static void BrasariaInit(final String gameType, final String gameVer, final String gameResVer)
	{
		// The activity is looked up again inside the runnable, so the SDK gets whichever activity
		// Utils holds when the runnable runs.
		Utils.GetActivity().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Brasaria_Entry.getInstance(Utils.GetActivity()).Brasaria_Init(gameType, gameVer, gameResVer, loginCallbackListener);
				// Reads the feature flags right after Init in the same runnable; isOpen calls made
				// before this runnable runs return 0.
				GetEnableInterface();
			}
    	});
	}

	public static void BrasariaLogin()
	{
		Utils.GetActivity().runOnUiThread(new Runnable(){
			@Override
			public void run() {
			   Brasaria_Entry.getInstance(Utils.GetActivity()).Brasaria_Login();
			}
    	});		
	}

	public static void BrasariaLogout()
	{
		Utils.GetActivity().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Brasaria_Entry.getInstance(Utils.GetActivity()).Brasaria_Logout();
			}
    	});
	}

	public static void BrasariaSwitchAccount()
	{
		Utils.GetActivity().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Brasaria_Entry.getInstance(Utils.GetActivity()).Brasaria_SwitchAccount();
			}
    	});		
	}
	
	public static void BrasariaExit()
	{
		Utils.GetActivity().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Brasaria_Entry.getInstance(Utils.GetActivity()).Brasaria_ExitGame(true);
			}
    	});		
	}	
	
	/**
	 * Runs on the caller's thread and is not posted to the UI thread. getString throws for a
	 * missing key, and the keys are read in the order UserCenter, SwitchAccount, Logout, so a
	 * missing UserCenter leaves all three flags untouched. Only the exact string "Enabled" sets a
	 * flag.
	 */
	public static void GetEnableInterface(){
		String interfaceinfo = Brasaria_Entry.getInstance(Utils.GetActivity()).Brasaria_GetEnableInterface();
		Log.d("ourpalmsdk","GetEnableInterface == "+interfaceinfo);
		try {
			JSONObject obj = new JSONObject(interfaceinfo);
			String ifusercenter = obj.getString("UserCenter");
			if("Enabled".equals(ifusercenter)){
				cangocenter = true;
			}
			String ifSwitchAccount = obj.getString("SwitchAccount");
			if("Enabled".equals(ifSwitchAccount)){
				canswitchaccount = true;
			}
			String ifLogout = obj.getString("Logout");
			if("Enabled".equals(ifLogout)){
				canlogout = true;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void BrasariaSetGameInfo(final int type,final String gameservername,final String gameserverid,final String rolename,
			final String roleid,final String rolelv,final String roleviplv)
	{
		Utils.GetActivity().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				// The log line leaves out roleid, though it is passed to the SDK.
				Log.d("ourpalmsdk","BrasariaSetGameInfo  type:"+type+" gameservername:"+gameservername+" gameserverid:"+gameserverid+" rolename:"+rolename+
						" rolelv:"+rolelv+" roleviplv:"+roleviplv);
				Brasaria_Entry.getInstance(Utils.GetActivity()).Brasaria_SetGameInfo(type, gameservername, gameserverid, rolename, roleid, rolelv, roleviplv);
			}
    	});
	}
	
	public static void BrasariaGoCenter()
	{
		Utils.GetActivity().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Brasaria_Entry.getInstance(Utils.GetActivity()).Brasaria_GoCenter();
			}
    	});
	}	
	

	/**
	 * Every value is passed as a string, and Brasaria_Pay takes payCallBack between ExtendParams
	 * and rolelv, so keep that order when changing parameters. The result reaches Unity later
	 * through payCallBack, not as a return value.
	 */
	public static void BrasariaCongzi(final String propId,final String chargeCash,final String currencyType,final String propName,final String propCount,
			final String propDes, final String Gameurl,final String ExtendParams,final String rolelv,final String roleviplv)
	{
		Utils.GetActivity().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Log.d("ourpalmsdk","BrasariaCongzi: propId:"+propId+" chargeCash:"+chargeCash+" currencyType:"+currencyType+" propName:"+propName+
						" propCount:"+propCount+" propDes:"+propDes+" Gameurl:"+Gameurl+" ExtendParams:"+ExtendParams+" rolelv:"+rolelv+" roleviplv:"+roleviplv);
				Brasaria_Entry.getInstance(Utils.GetActivity()).Brasaria_Pay(propId, chargeCash, currencyType,
						propName, propCount, propDes, Gameurl, ExtendParams, payCallBack,rolelv,roleviplv);
			}
    	});
	}
	
	public static void BrasariaEnterServiceQuestion()
	{
		Utils.GetActivity().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Brasaria_Entry.getInstance(Utils.GetActivity()).EnterServiceQuestion();
			}
    	});
	}
	
	/**
	 * Unlike the action methods, these getters run on the caller's thread and return
	 * synchronously.
	 */
	public static String GetServiceId(){
		return Brasaria_Entry.getInstance(Utils.GetActivity()).getServiceId();
	}
	
	public static String GetGameCode(){
		// Reads game_code from the app's string resources through the activity Utils holds.
		return Utils.GetActivity().getString(R.string.game_code);
	}
	
	public static int isOpenUserCenterSupport(){
		Log.d("ourpalmsdk","isOpenUserCenterSupport calling..."+cangocenter);
		// Each isOpen method returns its flag as 1 or 0.
		return cangocenter?1:0;	
	}
	
	public static int isopenSwitchAccountSupport(){
		Log.d("ourpalmsdk","isopenSwitchAccountSupport calling..."+canswitchaccount);
		return canswitchaccount?1:0;
	}
	
	public static int isopenUserLogoutSupport(){
		Log.d("ourpalmsdk","isopenUserLogoutSupport calling..."+canlogout);
		return canlogout?1:0;
	}	
 	
}
