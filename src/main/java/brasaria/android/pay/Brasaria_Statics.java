/*
 * Shared helpers and state for the SDK: the config, the DES key, the payment callback, JSON
 * building, and the encrypted request every SDK call makes. A request wraps a common block
 * (interface id and pCode) and the options in JSON, encrypts it with SecretKey and posts it as a
 * form body to url plus /webOffical/main.do. It then decrypts the reply and keeps the options only
 * when the status is 0. Ask runs this on a new thread and hands the answer back on the activity's
 * UI thread.
 */
package brasaria.android.pay;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Properties;

import brasaria.android.callback.Brasaria_PaymentCallBack;
import brasaria.android.view.Brasaria_Loading;
import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.logs.Logs;
import brasaria.tools.android.secret.DK_CreateSecret;

public class Brasaria_Statics {
    /**
     * The SDK config, loaded by Brasaria_Channels_Application, and its DES key and dk.
     */
    public static final Properties cfg = new Properties();
    public static String SecretKey;
    public static String SecretDK;
    public static boolean IsPayWxPay = false;
    /**
     * Replaced by each Brasaria_Pay; PaymentSuccess and PaymentFail call it, so they need a
     * payment to have started.
     */
    public static Brasaria_PaymentCallBack mChargingResult;

    public interface OnAnswer {
        void onAnswer(JSONObject options);
    }

    public static boolean IsNull(String s) {
        return s == null || s.length() == 0;
    }

    public static String getNotNull(String s) {
        return s == null ? "" : s;
    }

    public static String get_cfg_value(String key) {
        // Null for a key the config lacks.
        return cfg.getProperty(key);
    }

    public static HashMap<String, String> getHeader() {
        HashMap<String, String> header = new HashMap<>();
        header.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        return header;
    }

    /**
     * A JSON object of the given keys and values, in pairs. A null value leaves its key out.
     */
    public static JSONObject Json(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            // Reads two items at a time; an odd count throws ArrayIndexOutOfBoundsException at the
            // last key, and a non-String key throws ClassCastException.
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            // JSONException, such as for a NaN number, turns unchecked, so callers need no try.
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    /**
     * One request of the SDK protocol, on the calling thread: the answer's options when its
     * status is 0, else null.
     */
    public static JSONObject Request(String url, String interfaceId, JSONObject options) {
        Brasaria_Entry_Model.LocalInitData data = Brasaria_Entry_Model.getInstance().localInitData;
        // pCode joins the four config values without separators; for example serviceId 1,
        // channelId 2, deviceGroupId 3 and localeId 4 give 1234.
        JSONObject common = Json("interfaceId", interfaceId, "netSource", "1",
                "pCode", getNotNull(data.serviceId + data.channelId + data.deviceGroupId + data.localeId));
        try {
            // The cipher text goes into jsonStr without URL encoding, which holds because it is
            // URL-safe Base64.
            String content = "jsonStr=" + DK_CreateSecret.EncryptByDESFromStringKey(Json("common", common, "options", options).toString(), SecretKey) + "&dk=" + SecretDK;
            // A POST without caching and with timeout 0, so this thread waits as long as the
            // server takes.
            String result = new Brasaria_Go_Http(Brasaria_Entry_Model.mActivity).Get_HttpString(url + "/webOffical/main.do", content, false, true, getHeader(), 0);
            // No body, or an answer other than 200, ends here without decrypting.
            if (result == null) {
                return null;
            }
            JSONObject answer = new JSONObject(DK_CreateSecret.DecryptByDESFromStringKey(result, SecretKey));
            Logs.i("msg", interfaceId + " result == " + answer);
            // A missing common, status or options throws and is caught below, so it also gives
            // null.
            return answer.getJSONObject("common").getInt("status") == 0 ? answer.getJSONObject("options") : null;
        } catch (Exception e) {
            Logs.e("msg", interfaceId + " failed: " + e);
            return null;
        }
    }

    /**
     * Request off the UI thread; the answer comes back on the UI thread.
     */
    public static void Ask(final String url, final String interfaceId, final JSONObject options, final OnAnswer then) {
        // A new thread per request; nothing orders two requests, so their answers can arrive in
        // either order.
        new Thread(() -> {
            JSONObject answer = Request(url, interfaceId, options);
            // Uses the activity that is current when the answer arrives, which can differ from the
            // one at the call.
            Brasaria_Entry_Model.mActivity.runOnUiThread(() -> then.onAnswer(answer));
        }).start();
    }

    public static void PaymentSuccess() {
        // Closes any loading dialog before the game hears the result.
        Brasaria_Loading.stop_Loading();
        Brasaria_ChargeInfo info = Brasaria_Entry_Model.getInstance().mChargeInfo;
        mChargingResult.Brasaria_PaymentSuccess(0, info.getOrderId(), info.getPropId());
    }

    public static void PaymentFail(int code) {
        Brasaria_Loading.stop_Loading();
        Brasaria_ChargeInfo info = Brasaria_Entry_Model.getInstance().mChargeInfo;
        // The order id is null when no order was answered; for example cancelling the channel list
        // reports -1 with a null order id and the charge's prop id.
        mChargingResult.Brasaria_PaymentFail(code, info.getOrderId(), info.getPropId());
    }
}
