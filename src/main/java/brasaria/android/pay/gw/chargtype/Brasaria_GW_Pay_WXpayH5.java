/*
 * Starts a WeChat H5 payment by opening a deep link, then checks the order with the billing server
 * once the launched screen returns. Pay opens a "deeplink" from the channel data directly. Without
 * one, it needs "mweb_url" and "Referer" so that Brasaria_GW_Pay_WXpayH5_Net can resolve the link,
 * and the helper's callback posts message 0 so payWechat runs on mHandler's thread. The host must
 * forward activity results to onActivityResultBrasariaPay, which runs QuerySSID on a background
 * thread. That query posts success, failure or a retry prompt to mHandler, and isActivityResult is
 * cleared on early failures so that no query follows.
 */
package brasaria.android.pay.gw.chargtype;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_GetResId;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.pay.gw.Brasaria_GW_ShowDialog;
import brasaria.android.view.Brasaria_Loading;
import brasaria.android.view.Brasaria_Tip;
import brasaria.android.view.Brasaria_Tip.OnTipClickListener;
import brasaria.android.view.Brasaria_Toast;
import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.logs.Logs;
import brasaria.tools.android.secret.DK_CreateSecret;

public class Brasaria_GW_Pay_WXpayH5 {

	/**
	 * Set either from the channel data key "deeplink" or from the network reply key "deepLink";
	 * the two spellings are read as written.
	 */
	private String deeplink;
	
	private Brasaria_GW_Pay_WXpayH5_Net mBrasaria_GW_Pay_WXpayH5_Net;
	
	/**
	 * Static, so closeDialog closes the dialog given to the most recent Pay, across instances.
	 */
	public static Brasaria_GW_ShowDialog mBrasaria_GW_ShowDialog;
	
	private Boolean isActivityResult = true;
	
	/**
	 * Success sends message 0 whether or not "deepLink" was present; if the link is still empty,
	 * payWechat reports failure 100.
	 */
	public Brasaria_GW_Pay_WXpayH5_Net.Pay_WXpayH5_Net_callback mPay_WXpayH5_Net_callback = new Brasaria_GW_Pay_WXpayH5_Net.Pay_WXpayH5_Net_callback() {
		
		@Override
		public void Success(String result) {
			try {
				JSONObject json = new JSONObject(result);
				if(json.has("deepLink")){
					deeplink = json.getString("deepLink");
				}
				mHandler.sendEmptyMessage(0);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		@Override
		public void Fail(int code, String message) {
			// A helper failure reports code 102 through message 2 and stops a later result from
			// starting a query.
			isActivityResult = false;
			mHandler.sendEmptyMessage(2);
		}
	};
	
	/**
	 * Bound to the looper of the constructing thread, since no Looper is passed. Message 0
	 * launches the link, 1 reports success, 2 reports failure 102 and 3 shows a retry prompt.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Logs.i("info", " Brasaria_GW_Pay_WXpayH5 Pay handleMessage msg.what = " + msg.what );
			switch (msg.what) {
			case 0:
				payWechat();
				break;
			case 1:
				Brasaria_Statics.PaymentSuccess();
				break;

			case 2:
				Brasaria_Statics.PaymentFail(102);
				break;
			case 3:
				Brasaria_Loading.stop_Loading();
				// Confirm waits 3 s on a new thread and queries again, which can bring this prompt
				// back; cancel reports failure 102.
				new Brasaria_Tip(Brasaria_Entry_Model.mActivity, false, Brasaria_GetResId.GetString("brasaria_pay_webchath5_query_retry"), null,
						Brasaria_GetResId.GetString("brasaria_pay_webchath5_query"), new OnTipClickListener() {
							
							@Override
							public void onClickConfirm() {
								Brasaria_Loading.show_Loading(Brasaria_Entry_Model.mActivity, Brasaria_GetResId.GetString("brasaria_pay_webchath5_querying"), false);
								new Thread(new Runnable(){

									@Override
									public void run() {
										try {
											Thread.sleep(3000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										QuerySSID( Brasaria_Entry_Model.getInstance().mChargeInfo.getOrderId());
									}}
								).start();
							}
							
							@Override
							public void onClickCancel() {
								Brasaria_Statics.PaymentFail(102);
							}
						}).show();
				break;
			}
		}
		
	};
	
	public Brasaria_GW_Pay_WXpayH5(){}
	
	
	public void Pay(JSONObject data, Brasaria_GW_ShowDialog _mBrasaria_GW_ShowDialog){
		Logs.i("info", " Brasaria_GW_Pay_WXpayH5 Pay data =  " + data );
		
		mBrasaria_GW_ShowDialog = _mBrasaria_GW_ShowDialog;
		
		Brasaria_Statics.IsPayWxPay = true;
		
		isActivityResult = true;
		
		Brasaria_Entry_Model.getInstance().mChargeInfo.setChannelData(data);
		
		mBrasaria_GW_Pay_WXpayH5_Net = new Brasaria_GW_Pay_WXpayH5_Net(Brasaria_Entry_Model.mActivity, mPay_WXpayH5_Net_callback);
		
		try {
			if(Brasaria_Entry_Model.getInstance().mChargeInfo.getChannelData().has("deeplink")){
				deeplink = Brasaria_Entry_Model.getInstance().mChargeInfo.getChannelData().getString("deeplink");
			}
			
			if(!Brasaria_Statics.IsNull(deeplink)){
				Logs.i("info", " Brasaria_GW_Pay_WXpayH5 Pay data payWechat ");
				payWechat();
				
			}else{
				// getString throws when either key is absent, which drops into the catch and
				// reports -4 with the charge's prop id.
				String mwebUrl = Brasaria_Entry_Model.getInstance().mChargeInfo.getChannelData().getString("mweb_url");
				String referer = Brasaria_Entry_Model.getInstance().mChargeInfo.getChannelData().getString("Referer");
				if(!Brasaria_Statics.IsNull(mwebUrl) && !Brasaria_Statics.IsNull(referer)){
					 // This loader stays up until a later result or retry prompt stops it;
					 // closeDialog below runs before the lookup finishes.
					 Brasaria_Loading.show_Loading(Brasaria_Entry_Model.mActivity, Brasaria_GetResId.GetString("brasaria_tip_pay_prepareing"), false);
					mBrasaria_GW_Pay_WXpayH5_Net.GetWeichatH5Deeplink(mwebUrl, Brasaria_Entry_Model.getInstance().mChargeInfo.getOrderId(), referer);
				}else{
					// An empty mweb_url or Referer counts as a failed charge, reported as code 102
					// through message 2.
					isActivityResult = false;
					mHandler.sendEmptyMessage(2);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
            Logs.e("msg", "Analysis_ChargrInfo, e == " + e);
            Brasaria_Toast.makeText(Brasaria_Entry_Model.mActivity, Brasaria_GetResId.GetString(Brasaria_Entry_Model.mActivity, "brasaria_tip_prasecharginfoerror"), Toast.LENGTH_SHORT);
            isActivityResult = false;
            // Unlike the other failure paths, this one reports through mChargingResult directly,
            // with an empty message and the charge's prop id.
            Brasaria_Statics.mChargingResult.Brasaria_PaymentFail(-4,"",Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());
		}

		closeDialog();
	}
	
	
	
	/**
	 * An empty link shows "paydatanull" and reports 100. A link whose launch throws shows
	 * "wechatdisable" and reports -4.
	 */
	private void payWechat(){
		if(!Brasaria_Statics.IsNull(deeplink)){
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
				// 21000 must match the check in onActivityResultBrasariaPay, or the return is
				// ignored.
				Brasaria_Entry_Model.mActivity.startActivityForResult(intent,21000);
			} catch (Exception e) {
				e.printStackTrace();
				Brasaria_Toast.makeText_ex(Brasaria_GetResId.GetString("brasaria_pay_webchath5_wechatdisable"), Toast.LENGTH_SHORT);
				isActivityResult = false;
				Brasaria_Statics.PaymentFail(-4);
			}
		}else{
			Brasaria_Toast.makeText_ex(Brasaria_GetResId.GetString("brasaria_pay_webchath5_paydatanull"), Toast.LENGTH_SHORT);
			isActivityResult = false;
			Brasaria_Statics.PaymentFail(100);
		}
	}
	
	/**
	 * resultCode and data are not examined, so the outcome always comes from the server query. The
	 * query starts about 3.5 s after return: 500 ms, then the querying loader on the UI thread,
	 * then 3 s more.
	 */
	public void onActivityResultBrasariaPay(int requestCode, int resultCode, Intent data){
		if(requestCode == 21000){
			if(isActivityResult){
				isActivityResult = true;
				Brasaria_Loading.stop_Loading();
				
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Brasaria_Entry_Model.mActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								Brasaria_Loading.show_Loading(Brasaria_Entry_Model.mActivity, Brasaria_GetResId.GetString("brasaria_pay_webchath5_querying"), false);
							}
						});
						
						
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Logs.i("info", "PAY wechat  ActivityResult  QuerySSID ");
						QuerySSID( Brasaria_Entry_Model.getInstance().mChargeInfo.getOrderId());
					}
				}).start();
			}
			
		}
	}
	
	/**
	 * Makes a blocking network call, so callers run it off the UI thread; results reach the UI
	 * only through mHandler.
	 */
	private void QuerySSID(String orderId){
		
		int reset = 21000;
		int payCode = 1;

		JSONObject json = new JSONObject();
		JSONObject json_common = new JSONObject();
		JSONObject json_options = new JSONObject();
		try {
			json_common.put("interfaceId", "0003");
			// Joins the four init values as text without separators; for example 12, 3, 5 and 7
			// give "12357".
			json_common.put("pCode", Brasaria_Statics.getNotNull(String.valueOf(Brasaria_Entry_Model.getInstance().localInitData.serviceId) + Brasaria_Entry_Model.getInstance().localInitData.channelId + Brasaria_Entry_Model.getInstance().localInitData.deviceGroupId + Brasaria_Entry_Model.getInstance().localInitData.localeId));
			json_common.put("netSource", "1");
			
			json_options.put("orderId", Brasaria_Statics.getNotNull( Brasaria_Entry_Model.getInstance().mChargeInfo.getOrderId()));
			
			json.put("common", json_common);
			json.put("options", json_options);

			Logs.i("msg", "query jsonstr == " + json.toString());

			// Uses the "initBillingUrl" config value when the network init data has no billing
			// URL.
			String strBillUrl = Brasaria_Entry_Model.getInstance().netInitData.getBilling_Url();
			if(strBillUrl == null){
				strBillUrl = Brasaria_Statics.get_cfg_value("initBillingUrl");
			}
			
			strBillUrl = strBillUrl + "/webOffical/main.do";
			// The JSON is DES-encrypted with SecretKey and sent with the dk value; the reply is
			// decrypted with the same key before parsing.
			String content = "jsonStr=" + DK_CreateSecret.EncryptByDESFromStringKey(json.toString(), Brasaria_Statics.SecretKey) + "&dk=" + Brasaria_Statics.SecretDK;
			Brasaria_Go_Http ghh = new Brasaria_Go_Http(Brasaria_Entry_Model.mActivity);
			String result = ghh.Get_HttpString(strBillUrl, content, false, true, Brasaria_Statics.getHeader(),0);
			if(result != null){
				result = DK_CreateSecret.DecryptByDESFromStringKey(result, Brasaria_Statics.SecretKey);
				Logs.i("msg", "result == " + result);
				JSONObject resultJson = new JSONObject(result);
				JSONObject json_common2 = resultJson.getJSONObject("common");
				int status = json_common2.getInt("status");
				int reset2 = json_common2.getInt("reset");
				
				JSONObject json_options2 = resultJson.getJSONObject("options");
				int payCode2 = json_options2.getInt("payCode");
				
				// Only status 0 with reset 21000 and payCode 1 counts as paid; payCode 0 with the
				// other two matching posts failure 102. A null reply or any parse error posts the
				// retry prompt.
				if(status == 0 && reset2 == reset && payCode2 == payCode){
					mHandler.sendEmptyMessage(1);
				}else{
					mHandler.sendEmptyMessage(2);
				}
			}else{
				mHandler.sendEmptyMessage(3);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(3);
		}
	}

	public void closeDialog(){
		mBrasaria_GW_ShowDialog.closeDialog();
	}
	
}
