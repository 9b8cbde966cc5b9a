/*
 * Looks up SDK strings by resource name in the app's package; an unknown name gives resource id 0,
 * and getString then throws Resources.NotFoundException.
 */
package brasaria.android.pay;

import android.content.Context;

/**
 * The SDK's string resources, looked up by name.
 */
public class Brasaria_GetResId {
    public static String GetString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    public static String GetString(String name) {
        return GetString(Brasaria_Entry_Model.mActivity, name);
    }
}
