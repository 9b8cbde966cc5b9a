/*
 * Shared state of the SDK: one instance, plus the activity held statically. Brasaria_Entry writes
 * the listener, config data, account and charge; every request reads the config data for its
 * pCode; the channel list reads the account, game info and charge and stores the payer it creates.
 * Nothing guards the fields, and all of them are public.
 */
package brasaria.android.pay;

import android.app.Activity;

import org.json.JSONObject;

import brasaria.android.callback.Brasaria_CallBackListener;
import brasaria.android.pay.gw.chargtype.Brasaria_GW_Pay_QQPay;
import brasaria.android.pay.gw.chargtype.Brasaria_GW_Pay_WXpayH5;

/**
 * The SDK's state: the game's activity, the init data, the signed-in account and the payment.
 */
public class Brasaria_Entry_Model {
    /**
     * Set by every Brasaria_Entry.getInstance call; anything that shows UI, reads strings or
     * delivers an answer needs it non-null.
     */
    public static Activity mActivity;
    private static Brasaria_Entry_Model instance;

    public final LocalInitData localInitData = new LocalInitData();
    public final NetInitData netInitData = new NetInitData();
    public Brasaria_CallBackListener mListener;
    /** The signed-in account (userId, userName) and its token; null when nobody is signed in. */
    public JSONObject userInfo;
    public String token;
    /** What Brasaria_SetGameInfo gave, sent with each order. */
    public JSONObject gameInfo = new JSONObject();
    public Brasaria_ChargeInfo mChargeInfo;
    public Brasaria_GW_Pay_QQPay qqPay;
    public Brasaria_GW_Pay_WXpayH5 wxPay;

    public static synchronized Brasaria_Entry_Model getInstance() {
        if (instance == null) {
            instance = new Brasaria_Entry_Model();
        }
        return instance;
    }

    /** From the SDK config. */
    public static class LocalInitData {
        public String serviceId;
        public String channelId;
        public String deviceGroupId;
        public String localeId;
    }

    /** From the init answer. */
    public static class NetInitData {
        /**
         * Null until an init answer carries a billingUrl.
         */
        String billingUrl;

        public String getBilling_Url() {
            return billingUrl;
        }
    }
}
