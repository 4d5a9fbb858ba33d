package solmenia.app.translatez.application;

import android.app.Application;
import android.util.Log;

import offline.OnDeviceTranslator;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The app's Application; holds the process-wide context and what the on-device engine offers.
 */
public class MainApplication extends Application {

    /**
     * The on-device translation engine's settings.
     */
    public static class OfflineConfig {
        /** Two-letter codes of the languages the engine holds. */
        public final ArrayList<String> availableLanguages = new ArrayList<>();
    }

    private static MainApplication instance;

    public final OfflineConfig offlineConfig = new OfflineConfig();

    public static MainApplication getInstance() {
        return instance;
    }

    public static void logEvent(String name, float value) {
        Log.i("TranslatezEvent", name + "=" + value);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ArrayList<String> engineCodes = OnDeviceTranslator.installedLanguages();
        for (String code : Locale.getISOLanguages()) {
            if (engineCodes.contains(new Locale(code).getISO3Language())) {
                offlineConfig.availableLanguages.add(code);
            }
        }
    }
}
