/*
 * Callbacks the SDK makes into the game about init, accounts and exit; Brasaria_Entry reports
 * every failure here with code 1.
 */
package brasaria.android.callback;

/**
 * What the SDK tells the game about init, accounts and exit.
 */
public interface Brasaria_CallBackListener {
    void Brasaria_InitSuccess();

    void Brasaria_InitFail(int code);

    void Brasaria_LoginSuccess(String tokenid, String userinfo);

    /**
     * success is false on cancel, an empty name or no answer; tokenid and userinfo are then null,
     * because switching clears the account first.
     */
    void Brasaria_SwitchingAccount(boolean success, String tokenid, String userinfo);

    void Brasaria_LoginFail(int code);

    void Brasaria_LogoutSuccess();

    void Brasaria_LogoutFail(int code);

    void Brasaria_ExitGame();

    void Brasaria_PayInventorySuccess(String first, String second);
}
