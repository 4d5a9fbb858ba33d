package solmenia.app.translatez.helper;

import android.content.Context;
import android.content.SharedPreferences;

import solmenia.app.translatez.application.MainApplication;

/**
 * Whether the daily reminder is on, stored on the device.
 */
public class NotificationPreferences {

    private static final String ENABLED = "enabled";

    public static boolean isEnabled() {
        return preferences().getBoolean(ENABLED, false);
    }

    public static void setEnabled(boolean enabled) {
        preferences().edit().putBoolean(ENABLED, enabled).apply();
    }

    private static SharedPreferences preferences() {
        return MainApplication.getInstance().getSharedPreferences("notifications", Context.MODE_PRIVATE);
    }
}
