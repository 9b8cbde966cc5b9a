/*
 * Hosts the Unity player as the activity's whole content view and forwards lifecycle, memory,
 * configuration, focus and input events to it. onCreate also registers the activity with Utils,
 * asserts through TDLog that the subclass is named MainActivity and that
 * GlobalVariables.application is set, and gives baseHandler to PlatformGameSDK. Other code can
 * copy text to the clipboard through that handler by sending message 10010 with the text as obj.
 */
package com.evdetix.fblx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evdetix.fblx.common.GlobalVariables;
import com.evdetix.fblx.common.TDLog;
import com.evdetix.fblx.common.Utils;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity{
    protected UnityPlayer mUnityPlayer;
	/**
	 * Built during field setup, so it is bound to the looper of the thread that constructs the
	 * activity, the main thread. obj must be a String for message 10010, or the cast throws.
	 */
	Handler baseHandler = new Handler(){
        @SuppressLint("NewApi")
		public void handleMessage(Message msg) {
             if(msg.what==10010)
             {
	             String pastedText = (String)msg.obj;
	             // Uses the activity Utils holds, not necessarily this one, and stores the manager
	             // in the static field below.
	             clipboard = (ClipboardManager) Utils.GetActivity().getSystemService(Context.CLIPBOARD_SERVICE);
	             //Creates a new text clip to put on the clipboard
	             ClipData clip = ClipData.newPlainText("data",pastedText);
	             clipboard.setPrimaryClip(clip);
             }
             super.handleMessage(msg);
             		 
        }
   };
   public static ClipboardManager clipboard; 

    @Override
    protected void onCreate(Bundle bundle)
    {
        // requestWindowFeature must come before any content is set, so it runs before
        // setContentView and even before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);        
        getWindow().setFormat(PixelFormat.RGBX_8888);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
		// Full screen unless Unity's settings set hide_status_bar to false; a missing key counts
		// as true.
		if (mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    // Static helpers such as NotificationUtil and BrasariaGameSDK reach this activity only
	    // through Utils.
	    Utils.SetContext(this);
        Utils.SetActivity(this);
	    // The assertion argument is the result of the name check, so a subclass with any other
	    // simple name fails it.
	    if(getClass().getSimpleName().equals("MainActivity")){
            TDLog.assertTrue(true, "\u5a13\u544a\u5799activity\u935b\u85c9\u6095\u8e47\u5474\u300f\u6d93\ufffdMainActivity");
        }
	    else{
            TDLog.assertTrue(false,"\u5a13\u544a\u5799activity\u935b\u85c9\u6095\u8e47\u5474\u300f\u6d93\ufffdMainActivity");
        }
        // Asserts that GlobalVariables.application is non-null by the time this activity is
        // created.
        if(GlobalVariables.application == null){
	        TDLog.assertTrue(false, "GameApplication is null ,\u95c7\ufffd\ue6e6\u9366\u2569anifest\u6d93\ue162\u53a4\u7f03\u74fdameApplication\u93c9\u51ae\u6aba");
	    }
        else{
            TDLog.assertTrue(true, "GameApplication is null ,\u95c7\ufffd\ue6e6\u9366\u2569anifest\u6d93\ue162\u53a4\u7f03\u74fdameApplication\u93c9\u51ae\u6aba");
        }   
        // Registered after Utils holds this activity, which the handler's clipboard code reads.
        PlatformGameSDK.SetHandle(baseHandler);
    }
    @Override
    protected void onNewIntent(Intent intent)
    {
        // Later getIntent calls see the newest intent.
        setIntent(intent);
    }
    @Override
    protected void onDestroy ()
    {
        // Quits the player before the activity's own teardown.
        mUnityPlayer.quit();
        super.onDestroy();
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
    }    
    @Override
    protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
    }    
    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }    
    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level is passed on as low memory; other trim levels are
        // ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
        	mUnityPlayer.lowMemory();
        }
    }    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Multi-character key events go to Unity directly; others take the normal path to
        // onKeyDown and onKeyUp, which inject them.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    @Override
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    
    public void show(boolean visible){
    	if(visible){
    		mUnityPlayer.setVisibility(View.VISIBLE);
    	}
    	else{
    		// INVISIBLE keeps the player's layout space, unlike GONE.
    		mUnityPlayer.setVisibility(View.INVISIBLE);
    	} 	
    }
    
    private DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button finishes the activity; other buttons do nothing.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    finish();
                    break;
                default:
                    break;
            }

        }
    };
    
    private Runnable m_runningTrainerFound = new Runnable() {
		@Override
		public void run() {

			// toString here is the Runnable's own, not the activity's.
			TDLog.w(toString(), "m_runningTrainerFound");
			// Posts the dialog to the UI thread, so this Runnable may run on any thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					final AlertDialog msgDialog = new AlertDialog.Builder(
							UnityPlayerActivity.this).create();
					msgDialog
							.setMessage("\u59ab\ufffd\u7974\u9352\u626e\u6792\u6d7c\u714e\ue63b\u93b8\u509c\u6b91\u7ecb\u5b2a\u7c2d\u951b\u5c83\ue1ec\u93ae\u3126\u7afb\u941e\u55d7\u6097\u9350\u5d86\ue0bc\u9427\u8bf2\u7d8d\u9286\ufffd");
					msgDialog.setButton("\u7ead\ue1bc\u757e", onClickListener);
					// Neither back nor a touch outside dismisses it, so the only way out is the
					// button, which finishes the activity.
					msgDialog.setCancelable(false);
					msgDialog.setCanceledOnTouchOutside(false);
					msgDialog.show();
				}
			});
		}
	};

}
