/*
 * Shows toasts with a given context, or with the SDK's current activity, which
 * Brasaria_Entry.getInstance must have set.
 */
package brasaria.android.view;

import android.content.Context;
import android.widget.Toast;

import brasaria.android.pay.Brasaria_Entry_Model;

public class Brasaria_Toast {
    public static void makeText(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void makeText_ex(String text, int duration) {
        makeText(Brasaria_Entry_Model.mActivity, text, duration);
    }
}
