/*
 * Holds the current payment from Brasaria_Pay onwards: the request fields as JSON, then the order
 * id and channel data from the billing server; Brasaria_Statics reads the order id and prop id to
 * report the result.
 */
package brasaria.android.pay;

import org.json.JSONObject;

/**
 * One payment: what the game asked for, then the order id and the channel data the billing
 * server gave.
 */
public class Brasaria_ChargeInfo {
    public final JSONObject charge;
    private String orderId;
    private JSONObject channelData;

    public Brasaria_ChargeInfo(JSONObject charge) {
        this.charge = charge;
    }

    public String getPropId() {
        // Gives an empty string, not null, when propId was null, since Json leaves null values out
        // of the charge.
        return charge.optString("propId");
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public JSONObject getChannelData() {
        return channelData;
    }

    public void setChannelData(JSONObject channelData) {
        this.channelData = channelData;
    }
}
