/*
 * Covers the account calls Unity makes: init and its feature switches, login, logout, account
 * switching, exit and the web pages. Each is checked through the code Unity receives, 0 for
 * success and 1 for failure. Most tests init first and sign in through login, which passes a name
 * to signIn and returns Unity's BrasariaLogin message.
 */
package com.evdetix.brasaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.evdetix.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

public class SdkAccountTest extends AppTestBase {

    private JSONObject login(String name) throws Exception {
        BrasariaGameSDK.BrasariaLogin();
        signIn(name);
        return unity("BrasariaLogin");
    }

    @Test
    public void initReportsToUnityAndSetsTheSwitches() throws Exception {
        BrasariaGameSDK.BrasariaInit("1", "1.0", "1.0.3");
        assertEquals(0, unity("BrasariaInit").getInt("code"));
        assertEquals(1, BrasariaGameSDK.isOpenUserCenterSupport());
        assertEquals(1, BrasariaGameSDK.isopenSwitchAccountSupport());
        assertEquals(1, BrasariaGameSDK.isopenUserLogoutSupport());
    }

    @Test
    public void initFailsWhenTheServerIsDown() throws Exception {
        SdkServer.stop();
        try {
            BrasariaGameSDK.BrasariaInit("1", "1.0", "1.0.3");
            // The init request cannot reach the server, so init reports code 1.
            assertEquals(1, unity("BrasariaInit").getInt("code"));
        } finally {
            SdkServer.start();
        }
    }

    @Test
    public void loginThenLogout() throws Exception {
        init();
        JSONObject first = login("alice");
        assertEquals(0, first.getInt("code"));
        // Login data is userId|token, digits then a UUID-like token; the first name SdkServer sees
        // gets userId 10001.
        assertTrue(first.getString("data"), first.getString("data").matches("\\d+\\|[-0-9a-f]+"));
        BrasariaGameSDK.BrasariaLogout();
        assertEquals(0, unity("BrasariaLogout").getInt("code"));
        // A second logout with nobody signed in fails.
        BrasariaGameSDK.BrasariaLogout();
        assertEquals(1, unity("BrasariaLogout").getInt("code"));

        String userId = first.getString("data").split("\\|")[0];
        // SdkServer keys user ids by name, so alice keeps her id, but each login gets a fresh UUID
        // token.
        String again = login("alice").getString("data");
        assertTrue(again.startsWith(userId + "|"));
        assertTrue(!again.equals(first.getString("data")));
    }

    @Test
    public void loginCancelledOrEmptyFails() throws Exception {
        init();
        BrasariaGameSDK.BrasariaLogin();
        // The negative button cancels the sign-in dialog.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, unity("BrasariaLogin").getInt("code"));
        // A name of only spaces is refused with a toast.
        assertEquals(1, login("  ").getInt("code"));
        assertEquals("Enter an account name.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchAccountGivesTheNewAccount() throws Exception {
        init();
        String alice = login("alice").getString("data").split("\\|")[0];
        BrasariaGameSDK.BrasariaSwitchAccount();
        signIn("bob");
        // Switch data has at least three fields: the second is the user id and the third the name.
        String[] bob = unity("BrasariaSwitchAccount").getString("data").split("\\|");
        assertEquals("bob", bob[2]);
        assertTrue(!bob[1].equals(alice));
        BrasariaGameSDK.BrasariaSwitchAccount();
        click(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, unity("BrasariaSwitchAccount").getInt("code"));
    }

    @Test
    public void exitConfirmedFinishesTheActivity() throws Exception {
        init();
        BrasariaGameSDK.BrasariaExit();
        // The negative button keeps the game running; only the positive one finishes the activity.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(!activity.isFinishing());
        BrasariaGameSDK.BrasariaExit();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void userCenterAndServicePagesOpen() throws Exception {
        init();
        String[] user = login("carol").getString("data").split("\\|");
        BrasariaGameSDK.BrasariaGoCenter();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The user center URL carries the login token, and the service URL the service id 1001 and
        // the user id.
        assertEquals("http://127.0.0.1:18765/userCenter?token=" + user[1], page.getDataString());
        BrasariaGameSDK.BrasariaEnterServiceQuestion();
        assertEquals("http://127.0.0.1:18765/service?serviceId=1001&userId=" + user[0],
                shadowOf(activity).getNextStartedActivity().getDataString());
        BrasariaGameSDK.BrasariaLogout();
        BrasariaGameSDK.BrasariaGoCenter();
        // After logout the user center is refused with a toast instead of a page.
        assertEquals("Sign in first.", ShadowToast.getTextOfLatestToast());
    }
}
