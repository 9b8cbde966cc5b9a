package brasaria.android.pay.gw.chargtype;

import android.app.Activity;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brasaria.android.pay.Brasaria_Statics;
import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.logs.Logs;

/**
 * Reads WeChat's H5 pay page and finds the weixin:// link in it.
 */
public class Brasaria_GW_Pay_WXpayH5_Net {
    public interface Pay_WXpayH5_Net_callback {
        void Success(String result);

        void Fail(int code, String message);
    }

    private static final Pattern DEEPLINK = Pattern.compile("weixin://[^\"'<>\\s]+");
    private final Activity activity;
    private final Pay_WXpayH5_Net_callback callback;

    public Brasaria_GW_Pay_WXpayH5_Net(Activity activity, Pay_WXpayH5_Net_callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * The page is read off the UI thread with the Referer it expects; the callback hears back on
     * the UI thread: Success with {"deepLink":...}, or Fail.
     */
    public void GetWeichatH5Deeplink(final String mwebUrl, final String orderId, final String referer) {
        Logs.i("info", "GetWeichatH5Deeplink orderId = " + orderId);
        new Thread(() -> {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Referer", referer);
            // A GET without caching or timeout; null when the request fails or is not answered
            // with 200.
            String page = new Brasaria_Go_Http(activity).Get_HttpString(mwebUrl, null, false, false, headers, 0);
            Matcher link = DEEPLINK.matcher(page == null ? "" : page);
            final String deepLink = link.find() ? link.group() : null;
            activity.runOnUiThread(() -> {
                if (deepLink != null) {
                    callback.Success(Brasaria_Statics.Json("deepLink", deepLink).toString());
                } else {
                    // Code 1 means no page came back, 2 means a page came back with no link.
                    callback.Fail(page == null ? 1 : 2, page == null ? "no page" : "no weixin:// link in the page");
                }
            });
        }).start();
    }
}
