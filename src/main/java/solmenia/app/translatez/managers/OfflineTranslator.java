/*
 * Runs on-device translations one at a time on a single background thread and posts each result or
 * exception back to the main looper. Callers share the instance from getInstance and pass the
 * app's two-letter codes. Those codes are converted to three-letter ISO 639 codes before the
 * engine is called, so callbacks run on the main thread.
 */
package solmenia.app.translatez.managers;

import android.os.Handler;
import android.os.Looper;

import offline.OnDeviceTranslator;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Translates with the on-device engine off the main thread and answers on it.
 */
public class OfflineTranslator {

    /**
     * Receives either the translation or the exception raised while converting the codes or
     * translating.
     */
    public interface OfflineCallback {
        void onSuccess(String translatedText);

        void onFailure(Exception exc);
    }

    /**
     * Created lazily under the class lock in getInstance and never cleared afterwards.
     */
    private static OfflineTranslator instance;

    /**
     * A single worker thread means queued translations run in submission order and never
     * concurrently.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized OfflineTranslator getInstance() {
        if (instance == null) {
            instance = new OfflineTranslator();
        }
        return instance;
    }

    /**
     * from and to are the app's two-letter codes.
     */
    public void translate(String text, String from, String to, OfflineCallback callback) {
        executor.execute(() -> {
            try {
                // Example: "es" becomes "spa" and "en" becomes "eng" through getISO3Language. A
                // code with no three-letter form throws MissingResourceException, which the catch
                // below hands to onFailure.
                String translation = OnDeviceTranslator.translate(text,
                        Locale.forLanguageTag(from).getISO3Language(), Locale.forLanguageTag(to).getISO3Language());
                mainHandler.post(() -> callback.onSuccess(translation));
            } catch (Exception e) {
                mainHandler.post(() -> callback.onFailure(e));
            }
        });
    }
}
