/*
 * Builds a two-button message dialog that appears only when show is called; each press or cancel
 * calls the listener exactly once.
 */
package brasaria.android.view;

import android.app.Activity;
import android.app.AlertDialog;

import brasaria.android.pay.Brasaria_GetResId;

/**
 * A message with a confirm and a cancel button. Cancelling the dialog counts as cancel.
 */
public class Brasaria_Tip {
    public interface OnTipClickListener {
        void onClickConfirm();

        void onClickCancel();
    }

    private final AlertDialog dialog;

    public Brasaria_Tip(Activity activity, boolean cancelable, String message, String cancelText, String confirmText,
                        final OnTipClickListener listener) {
        // A null cancel text uses the brasaria_tip_cancel string; the cancel listener fires only
        // on back or outside touch when cancelable, since a button press dismisses rather than
        // cancels, so cancel is never reported twice.
        dialog = new AlertDialog.Builder(activity).setMessage(message).setCancelable(cancelable)
                .setNegativeButton(cancelText != null ? cancelText : Brasaria_GetResId.GetString(activity, "brasaria_tip_cancel"),
                        (d, which) -> listener.onClickCancel())
                .setPositiveButton(confirmText, (d, which) -> listener.onClickConfirm())
                .setOnCancelListener(d -> listener.onClickCancel())
                .create();
    }

    public void show() {
        dialog.show();
    }
}
