/*
 * Shows the pay channels for the current charge. Picking one sends interface 0004 with the
 * channel, user id, charge and game info, then creates that channel's payer and hands it the
 * channel data and this dialog. A loading dialog covers the request; PaymentFail closes it on
 * failure, and an answer closes it before the payer starts. Cancelling the list fails the payment
 * with -1, and an order with no answer fails with -2.
 */
package brasaria.android.pay.gw;

import static brasaria.android.pay.Brasaria_GetResId.GetString;

import android.app.Activity;
import android.app.AlertDialog;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.pay.gw.chargtype.Brasaria_GW_Pay_QQPay;
import brasaria.android.pay.gw.chargtype.Brasaria_GW_Pay_WXpayH5;
import brasaria.android.view.Brasaria_Loading;

/**
 * Lists the pay channels. A pick orders from the billing server and hands the order to that
 * channel; cancelling fails the payment.
 */
public class Brasaria_GW_ShowDialog {
    /**
     * Indexed by list position, so its order must match the item labels: 0 is QQ, 1 is WeChat H5.
     */
    public static final String[] CHANNELS = {"qq", "wxh5"};
    private final Activity activity;
    private final AlertDialog dialog;

    public Brasaria_GW_ShowDialog(Activity activity) {
        this.activity = activity;
        dialog = new AlertDialog.Builder(activity).setTitle(GetString("brasaria_pay_channel_title"))
                .setItems(new String[]{GetString("brasaria_pay_qq"), GetString("brasaria_pay_wxh5")}, (d, which) -> order(CHANNELS[which]))
                .setOnCancelListener(d -> Brasaria_Statics.PaymentFail(-1))
                .show();
    }

    private void order(final String channel) {
        final Brasaria_Entry_Model model = Brasaria_Entry_Model.getInstance();
        String url = model.netInitData.getBilling_Url();
        // Falls back to initBillingUrl when init gave no billingUrl.
        if (url == null) {
            url = Brasaria_Statics.get_cfg_value("initBillingUrl");
        }
        // Null when nobody is signed in, which leaves userId out of the order.
        String userId = model.userInfo == null ? null : model.userInfo.optString("userId");
        Brasaria_Loading.show_Loading(activity, GetString("brasaria_tip_loading"), false);
        Brasaria_Statics.Ask(url, "0004", Brasaria_Statics.Json("channel", channel, "userId", userId,
                "charge", model.mChargeInfo.charge, "gameInfo", model.gameInfo), answer -> {
            if (answer == null) {
                Brasaria_Statics.PaymentFail(-2);
                return;
            }
            Brasaria_Loading.stop_Loading();
            // Kept before the payer runs, so every later result can report the order id.
            model.mChargeInfo.setOrderId(answer.optString("orderId"));
            // Any channel but qq takes the WeChat H5 path.
            if (channel.equals(CHANNELS[0])) {
                model.qqPay = new Brasaria_GW_Pay_QQPay();
                // A new payer replaces any earlier QQ payer, so activity results reach only the
                // latest one.
                model.qqPay.Pay(answer.optJSONObject("channelData"), this);
            } else {
                model.wxPay = new Brasaria_GW_Pay_WXpayH5();
                model.wxPay.Pay(answer.optJSONObject("channelData"), this);
            }
        });
    }

    public void closeDialog() {
        // dismiss does not fire the cancel listener, so closing the list here reports no failure.
        dialog.dismiss();
    }
}
