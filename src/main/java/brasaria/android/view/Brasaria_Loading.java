/*
 * Keeps at most one static progress dialog: show closes any open one first, and stop does nothing
 * when none is open, which lets the payment code call it on every outcome.
 */
package brasaria.android.view;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One loading dialog at a time: showing another replaces it.
 */
public class Brasaria_Loading {
    private static ProgressDialog dialog;

    public static void show_Loading(Activity activity, String message, boolean cancelable) {
        stop_Loading();
        dialog = ProgressDialog.show(activity, null, message, true, cancelable);
    }

    public static void stop_Loading() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
