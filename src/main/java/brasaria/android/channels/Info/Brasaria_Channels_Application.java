/*
 * Loads the SDK's key/value config from the app's assets when the process starts, before any SDK
 * call reads it, and copies the DES key and dk out of it into Brasaria_Statics. A missing or
 * unreadable config stops the app with an exception, so requests never run without a key.
 */
package brasaria.android.channels.Info;

import android.app.Application;

import java.io.IOException;
import java.io.InputStream;

import brasaria.android.pay.Brasaria_Statics;

/**
 * The SDK's channel setup: loads the SDK config shipped in the app's assets.
 */
public class Brasaria_Channels_Application extends Application {
    public static final String CONFIG = "brasaria.cfg";

    @Override
    public void onCreate() {
        super.onCreate();
        try (InputStream in = getAssets().open(CONFIG)) {
            Brasaria_Statics.cfg.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("The SDK config " + CONFIG + " can't be read", e);
        }
        Brasaria_Statics.SecretKey = Brasaria_Statics.get_cfg_value("secretKey");
        Brasaria_Statics.SecretDK = Brasaria_Statics.get_cfg_value("secretDK");
    }
}
