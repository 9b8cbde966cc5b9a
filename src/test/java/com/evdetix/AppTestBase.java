/*
 * Base for Robolectric tests that drive the app as the game would: each test starts SdkServer,
 * launches MainActivity and reads what Unity receives from the log. SDK answers come on real
 * threads and are posted to the main looper, so unity() idles the looper and polls the log until a
 * matching message appears. The other helpers find the newest dialog and press its buttons.
 */
package com.evdetix;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.evdetix.brasaria.BrasariaGameSDK;
import com.evdetix.fblx.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

/**
 * Starts the SDK server stand-in and the app from its manifest, and reads what Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Prefix of the log lines that carry a message to Unity; the rest of the line is the JSON.
     */
    private static final String TO_UNITY = "MainControl.OnBrasariaGameCallback ";
    protected MainActivity activity;

    @Before
    public void launch() throws Exception {
        SdkServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next message of this type that Unity receives; earlier messages are dropped. */
    protected static JSONObject unity(String callbackType) throws Exception {
        // 200 tries 50 ms apart give about 10 seconds before failing.
        for (int i = 0; i < 200; i++) {
            idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
                if (item.msg.startsWith(TO_UNITY)) {
                    JSONObject message = new JSONObject(item.msg.substring(TO_UNITY.length()));
                    if (message.getString("callbackType").equals(callbackType)) {
                        // Clearing after a match means the next call sees only newer messages.
                        ShadowLog.clear();
                        return message;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Unity received no " + callbackType);
    }

    /** Inits the SDK as the game does first. */
    protected static void init() throws Exception {
        BrasariaGameSDK.BrasariaInit("1", "1.0", "1.0.3");
        // Init counts as done only once Unity gets the BrasariaInit message.
        unity("BrasariaInit");
    }

    protected static AlertDialog dialog() {
        idle();
        // Idling first lets a dialog opened by a posted answer appear before it is read.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static void click(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** Answers the login dialog with this account name. */
    protected static void signIn(String name) {
        ((EditText) shadowOf(dialog()).getView()).setText(name);
        // The positive button sends the name, so the caller must then wait for Unity's answer.
        click(AlertDialog.BUTTON_POSITIVE);
    }
}
