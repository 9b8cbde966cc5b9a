/*
 * Entry point the game calls. It keeps the latest activity in Brasaria_Entry_Model, inits against
 * the billing server, runs a name-only sign-in dialog and holds the token that logout and the user
 * center depend on. Payment builds a Brasaria_ChargeInfo and shows the channel list. Requests go
 * through Brasaria_Statics.Ask, so answers and the listener calls they trigger arrive on the UI
 * thread. Brasaria_Init must run first: it sets the listener every callback uses and the config
 * values that every request's pCode is built from.
 */
package brasaria.android.pay;

import static brasaria.android.pay.Brasaria_GetResId.GetString;
import static brasaria.android.pay.Brasaria_Statics.Json;
import static brasaria.android.pay.Brasaria_Statics.get_cfg_value;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

import brasaria.android.callback.Brasaria_CallBackListener;
import brasaria.android.callback.Brasaria_PaymentCallBack;
import brasaria.android.pay.gw.Brasaria_GW_ShowDialog;
import brasaria.android.view.Brasaria_Tip;
import brasaria.android.view.Brasaria_Toast;

/**
 * The SDK's entry: init, accounts, pages and pay. Call it on the UI thread; network work runs off
 * it and the listener hears back on it.
 */
public class Brasaria_Entry {
    /**
     * The code every Fail callback from this class receives.
     */
    private static final int FAIL = 1;
    private static Brasaria_Entry instance;
    private final Brasaria_Entry_Model model = Brasaria_Entry_Model.getInstance();

    /**
     * Each call replaces the shared activity even when the instance already exists, so dialogs,
     * toasts, pages and answers use the activity passed last.
     */
    public static synchronized Brasaria_Entry getInstance(Activity activity) {
        Brasaria_Entry_Model.mActivity = activity;
        if (instance == null) {
            instance = new Brasaria_Entry();
        }
        return instance;
    }

    public void Brasaria_Init(String gameType, String gameVer, String gameResVer, final Brasaria_CallBackListener listener) {
        model.mListener = listener;
        Brasaria_Entry_Model.LocalInitData data = model.localInitData;
        // These four config values are joined into the pCode of every request, so they must be set
        // before the first Ask.
        data.serviceId = get_cfg_value("serviceId");
        data.channelId = get_cfg_value("channelId");
        data.deviceGroupId = get_cfg_value("deviceGroupId");
        data.localeId = get_cfg_value("localeId");
        // Interface 0001; a null answer covers a network failure, a non-zero status or an
        // unreadable reply alike.
        Brasaria_Statics.Ask(get_cfg_value("initBillingUrl"), "0001", Json("gameType", gameType, "gameVer", gameVer, "gameResVer", gameResVer), answer -> {
            if (answer == null) {
                listener.Brasaria_InitFail(FAIL);
                return;
            }
            // Stays null when the answer has no billingUrl, and ordering then falls back to
            // initBillingUrl.
            model.netInitData.billingUrl = answer.optString("billingUrl", null);
            listener.Brasaria_InitSuccess();
        });
    }

    public String Brasaria_GetEnableInterface() {
        // The three switches come straight from the config as a JSON string; a switch missing from
        // the config is left out, because Json drops null values.
        return Json("UserCenter", get_cfg_value("UserCenter"), "SwitchAccount", get_cfg_value("SwitchAccount"),
                "Logout", get_cfg_value("Logout")).toString();
    }

    public String getServiceId() {
        return get_cfg_value("serviceId");
    }

    public void Brasaria_Login() {
        askAccount(false);
    }

    public void Brasaria_SwitchAccount() {
        // Cleared before the dialog, so a failed or cancelled switch leaves nobody signed in.
        model.token = null;
        model.userInfo = null;
        askAccount(true);
    }

    /**
     * A dialog asks for the account name, which the SDK server signs in.
     */
    private void askAccount(final boolean switching) {
        final Activity activity = Brasaria_Entry_Model.mActivity;
        final EditText name = new EditText(activity);
        name.setHint(GetString("brasaria_login_hint"));
        // Not cancelable, so the player must press a button; the negative button reports the same
        // as a failed sign-in.
        new AlertDialog.Builder(activity).setTitle(GetString("brasaria_login_title")).setView(name).setCancelable(false)
                .setNegativeButton(GetString("brasaria_tip_cancel"), (d, which) -> signedIn(switching, null))
                .setPositiveButton(GetString("brasaria_login_title"), (d, which) -> {
                    String userName = name.getText().toString().trim();
                    // A blank name never reaches the server: for example "  " trims to "" and
                    // fails at once with a toast.
                    if (userName.isEmpty()) {
                        Brasaria_Toast.makeText(activity, GetString("brasaria_login_empty"), Toast.LENGTH_SHORT);
                        signedIn(switching, null);
                    } else {
                        // Interface 0002 with only the name; the answer, or null, comes back on
                        // the UI thread.
                        Brasaria_Statics.Ask(get_cfg_value("initBillingUrl"), "0002", Json("userName", userName),
                                answer -> signedIn(switching, answer));
                    }
                }).show();
    }

    /**
     * answer is the login answer, or null when there is none.
     */
    private void signedIn(boolean switching, JSONObject answer) {
        String userInfo = null;
        if (answer != null) {
            // optString fills missing fields with empty strings, so any non-null answer counts as
            // signed in, even with an empty token.
            model.token = answer.optString("token");
            model.userInfo = Json("userId", answer.optString("userId"), "userName", answer.optString("userName"));
            userInfo = model.userInfo.toString();
        }
        // A switch always reports through Brasaria_SwitchingAccount, success or not; a plain login
        // picks success or fail by the answer.
        if (switching) {
            model.mListener.Brasaria_SwitchingAccount(answer != null, model.token, userInfo);
        } else if (answer != null) {
            model.mListener.Brasaria_LoginSuccess(model.token, userInfo);
        } else {
            model.mListener.Brasaria_LoginFail(FAIL);
        }
    }

    public void Brasaria_Logout() {
        // Without a token, as before sign-in or after a failed switch, logout fails with 1 and
        // nothing changes.
        if (model.token == null) {
            model.mListener.Brasaria_LogoutFail(FAIL);
            return;
        }
        model.token = null;
        model.userInfo = null;
        model.mListener.Brasaria_LogoutSuccess();
    }

    /**
     * With confirm, a tip asks first; the game exits only through its confirm button.
     */
    public void Brasaria_ExitGame(boolean confirm) {
        if (!confirm) {
            model.mListener.Brasaria_ExitGame();
            return;
        }
        // A null cancel text makes the tip use its default cancel label; cancelling does nothing,
        // so the game keeps running.
        new Brasaria_Tip(Brasaria_Entry_Model.mActivity, true, GetString("brasaria_exit_message"), null,
                GetString("brasaria_exit_confirm"), new Brasaria_Tip.OnTipClickListener() {
            @Override
            public void onClickConfirm() {
                model.mListener.Brasaria_ExitGame();
            }

            @Override
            public void onClickCancel() {
            }
        }).show();
    }

    public void Brasaria_SetGameInfo(int type, String serverName, String serverId, String roleName, String roleId,
                                     String roleLv, String roleVipLv) {
        // Each call replaces the whole game info; null arguments leave their keys out, and the
        // result goes with every order.
        model.gameInfo = Json("type", type, "serverName", serverName, "serverId", serverId, "roleName", roleName,
                "roleId", roleId, "roleLevel", roleLv, "vipLevel", roleVipLv);
    }

    public void Brasaria_GoCenter() {
        // The user center needs the token in its URL, so without sign-in only a toast shows.
        if (model.token == null) {
            Brasaria_Toast.makeText_ex(GetString("brasaria_tip_nologin"), Toast.LENGTH_SHORT);
            return;
        }
        openPage("/userCenter?token=" + Uri.encode(model.token));
    }

    public void EnterServiceQuestion() {
        // The userId part is added only when someone is signed in; for example serviceId 7 and
        // userId 42 give /service?serviceId=7&userId=42.
        String user = model.userInfo == null ? "" : "&userId=" + Uri.encode(model.userInfo.optString("userId"));
        openPage("/service?serviceId=" + Uri.encode(getServiceId()) + user);
    }

    private void openPage(String page) {
        // Pages open at initBillingUrl plus the path, not at the billingUrl from init, in whatever
        // app handles the link.
        Brasaria_Entry_Model.mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(get_cfg_value("initBillingUrl") + page)));
    }

    public void Brasaria_Pay(String propId, String chargeCash, String currencyType, String propName, String propCount,
                             String propDes, String gameUrl, String extendParams, Brasaria_PaymentCallBack callback,
                             String roleLv, String roleVipLv) {
        // Each payment replaces the callback and the charge, so a result reaches only the latest
        // payment's callback, with the latest charge's ids.
        Brasaria_Statics.mChargingResult = callback;
        model.mChargeInfo = new Brasaria_ChargeInfo(Json("propId", propId, "chargeCash", chargeCash, "currencyType", currencyType,
                "propName", propName, "propCount", propCount, "propDes", propDes, "gameUrl", gameUrl,
                "extendParams", extendParams, "roleLevel", roleLv, "vipLevel", roleVipLv));
        // The dialog shows itself in its constructor, so the object need not be kept here.
        new Brasaria_GW_ShowDialog(Brasaria_Entry_Model.mActivity);
    }

    /**
     * Each channel takes only its own request code.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each channel is null until an order for it was answered; the last payer of each kind
        // stays and keeps receiving results.
        if (model.qqPay != null) {
            model.qqPay.onActivityResultBrasariaPay(requestCode, resultCode, data);
        }
        if (model.wxPay != null) {
            model.wxPay.onActivityResultBrasariaPay(requestCode, resultCode, data);
        }
    }
}
