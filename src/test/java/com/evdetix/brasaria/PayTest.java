/*
 * Plays whole purchases against SdkServer: buyGems opens the channel dialog, pick chooses a
 * channel and waits for the pay app's deeplink, and receiveResult plays that app returning. The
 * deeplink's orderId ties Unity's BrasariaPay result, 0 on success and 1 on failure, to the
 * server's order record and to markPaid.
 */
package com.evdetix.brasaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;

import com.evdetix.AppTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import brasaria.android.pay.gw.Brasaria_GW_ShowDialog;
import brasaria.android.pay.gw.chargtype.Brasaria_GW_Pay_WXpayH5;
import sdkserver.SdkServer;

public class PayTest extends AppTestBase {

    /** Inits the SDK and asks for 60 gems, which shows the channel dialog. */
    private void buyGems() throws Exception {
        init();
        BrasariaGameSDK.BrasariaCongzi("p6", "6", "CNY", "Gem pack", "1", "60 gems", "", "", "30", "2");
    }

    /** Picks a channel and waits for the pay app's deeplink to be started. */
    private ShadowActivity.IntentForResult pick(int channel) throws Exception {
        shadowOf(dialog()).clickOnItem(channel);
        // The deeplink starts only after some delay, so this polls 200 times 50 ms apart, about
        // ten seconds, before giving up.
        for (int i = 0; i < 200; i++) {
            idle();
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no deeplink started");
    }

    /**
     * ssid must be the order id, and pbid the p6 product that buyGems asked for.
     */
    private static void assertPay(JSONObject pay, int code, String orderId) throws Exception {
        assertEquals(code, pay.getInt("code"));
        assertEquals(orderId, pay.getJSONObject("data").getString("ssid"));
        assertEquals("p6", pay.getJSONObject("data").getString("pbid"));
    }

    @Test
    public void qqPayUnpaidFailsAndTheOrderCarriesTheRole() throws Exception {
        // Set first so the order's options carry the role, which is read back from the server's
        // record below.
        BrasariaGameSDK.BrasariaSetGameInfo(1, "Dawn", "s1", "Knight", "r9", "30", "2");
        buyGems();
        ShadowActivity.IntentForResult qq = pick(0);
        assertEquals("mqqapi", qq.intent.getData().getScheme());
        String orderId = qq.intent.getData().getQueryParameter("orderId");
        assertEquals("Knight", SdkServer.order(orderId).getJSONObject("gameInfo").getString("roleName"));
        assertEquals("s1", SdkServer.order(orderId).getJSONObject("gameInfo").getString("serverId"));
        // RESULT_OK alone is not enough: the order was never marked paid, so the server's query
        // gives payCode 0 and Unity gets code 1.
        shadowOf(activity).receiveResult(qq.intent, Activity.RESULT_OK, null);
        assertPay(unity("BrasariaPay"), 1, orderId);
    }

    @Test
    public void wechatH5PaidSucceeds() throws Exception {
        buyGems();
        ShadowActivity.IntentForResult weixin = pick(1);
        Uri link = weixin.intent.getData();
        assertEquals("weixin", link.getScheme());
        String orderId = link.getQueryParameter("orderId");
        // Marked before the return so the query made after it sees payCode 1.
        SdkServer.markPaid(orderId);
        shadowOf(activity).receiveResult(weixin.intent, Activity.RESULT_OK, null);
        assertPay(unity("BrasariaPay"), 0, orderId);
    }

    @Test
    public void cancelledDialogFails() throws Exception {
        buyGems();
        dialog().cancel();
        JSONObject pay = unity("BrasariaPay");
        assertEquals(1, pay.getInt("code"));
        assertFalse(pay.getJSONObject("data").has("ssid"));
    }

    @Test
    public void qqNotInstalledFails() throws Exception {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves, which is how QQ being absent is played.
        shadowOf(activity.getApplication()).checkActivities(true);
        buyGems();
        shadowOf(dialog()).clickOnItem(0);
        assertEquals(1, unity("BrasariaPay").getInt("code"));
        assertEquals("QQ is not installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatChannelDataWithoutPageFails() throws Exception {
        buyGems();
        // Feeds the WeChat H5 channel empty channel data directly, so it has no page to open.
        new Brasaria_GW_Pay_WXpayH5().Pay(new JSONObject(), new Brasaria_GW_ShowDialog(activity));
        assertEquals(1, unity("BrasariaPay").getInt("code"));
        assertEquals("The order could not be read.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void queryWithTheServerDownOffersRetryWhoseCancelFails() throws Exception {
        buyGems();
        ShadowActivity.IntentForResult qq = pick(0);
        // Stopped once the order exists, so only the query after the return fails.
        SdkServer.stop();
        try {
            shadowOf(activity).receiveResult(qq.intent, Activity.RESULT_OK, null);
            // Waits up to about ten seconds for the Check again button, which the failed query's
            // retry dialog shows.
            for (int i = 0; i < 200 && !"Check again".contentEquals(dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText()); i++) {
                Thread.sleep(50);
            }
            // Declining the retry fails the purchase but still names the order.
            click(AlertDialog.BUTTON_NEGATIVE);
            assertPay(unity("BrasariaPay"), 1, qq.intent.getData().getQueryParameter("orderId"));
        } finally {
            SdkServer.start();
        }
    }
}
