/*
 * Payment results for the game: success comes with code 0, cancelling the channel list fails with
 * -1, and an order with no answer fails with -2.
 */
package brasaria.android.callback;

/**
 * What the SDK tells the game about a payment: ssid is the order id, pbid the prop id.
 */
public interface Brasaria_PaymentCallBack {
    void Brasaria_PaymentSuccess(int code, String ssid, String pbid);

    void Brasaria_PaymentFail(int code, String ssid, String pbid);

    void Brasaria_OrderSuccess(int code, String ssid, String pbid);
}
