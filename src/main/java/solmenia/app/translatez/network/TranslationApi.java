/*
 * Sends translation requests to the server as HTTP GET calls on the worker pool of the current
 * NetworkSession. translate may call identify first. get builds the URL from the configured base
 * address, parses the JSON body and turns server errors into IOException. The result or failure is
 * wrapped in a Runnable and posted to the main looper. There it runs only if NetworkSession.reset
 * has not replaced the session in the meantime.
 */
package solmenia.app.translatez.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.enums.Direction;
import solmenia.app.translatez.managers.LanguageManager;
import solmenia.app.translatez.models.Language;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

/**
 * Client of the translation server (an Apertium APY), whose address is the string resource
 * translation_server_url.
 */
public class TranslationApi {

    public interface TranslationCallback {
        /**
         * detectedCode is the app's code of the identified source language, or null when the
         * source was given.
         */
        void onSuccess(String translatedText, String detectedCode);

        void onFailure(Throwable th);
    }

    /**
     * Source "auto" is identified first. Answers on the main thread, unless the session was reset.
     */
    public static void translate(String text, String from, String to, TranslationCallback callback) {
        // Captured before the work is queued, so the check at delivery compares against the
        // session that ran the request, not whichever one is current later.
        NetworkSession session = NetworkSession.getInstance();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        session.executor.execute(() -> {
            Runnable answer;
            try {
                // Only the literal code auto triggers identification; otherwise detected stays
                // null, which is what onSuccess then reports.
                String detected = from.equals("auto") ? identify(text) : null;
                // Example: text Hello friend, from en, to es gives
                // translate?q=Hello%20friend&langpair=en%7Ces, because the pipe is percent-encoded
                // too.
                JsonObject result = get("translate?q=" + encode(text) + "&langpair="
                        + encode((detected != null ? detected : from) + "|" + to));
                // A missing field or a non-string value throws here, and that exception becomes
                // onFailure.
                String translation = result.getAsJsonObject("responseData").get("translatedText").getAsString();
                answer = () -> callback.onSuccess(translation, detected);
            } catch (Exception e) {
                answer = () -> callback.onFailure(e);
            }
            // answer is assigned in two branches, so it is not effectively final; this copy lets
            // the lambda below capture it.
            Runnable deliver = answer;
            mainHandler.post(() -> {
                // After reset, isCurrent is false and neither callback method runs.
                if (NetworkSession.isCurrent(session)) {
                    deliver.run();
                }
            });
        });
    }

    /**
     * The app's code of the likeliest language the server names (in ISO 639-3).
     */
    private static String identify(String text) throws IOException {
        JsonObject scores = get("identifyLang?q=" + encode(text));
        String best = null;
        // Keeps the key with the highest score, and ties keep the first one seen. Example: scores
        // eng 0.9 and spa 0.1 give best = eng.
        for (Map.Entry<String, com.google.gson.JsonElement> entry : scores.entrySet()) {
            if (best == null || entry.getValue().getAsDouble() > scores.get(best).getAsDouble()) {
                best = entry.getKey();
            }
        }
        // Converts each target language's code to its ISO 639-3 form, and the first match wins. If
        // the server returned no scores, best is null, nothing matches and the exception below is
        // thrown.
        for (Language language : LanguageManager.getInstance().getLanguages(Direction.TO)) {
            if (Locale.forLanguageTag(language.getCode()).getISO3Language().equals(best)) {
                return language.getCode();
            }
        }
        throw new IOException("The language could not be detected");
    }

    private static JsonObject get(String path) throws IOException {
        String base = MainApplication.getInstance().getString(R.string.translation_server_url);
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/" + path).openConnection();
        try {
            // An error status puts its body on getErrorStream, so the stream to read is chosen by
            // status.
            boolean ok = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            try (InputStream in = ok ? connection.getInputStream() : connection.getErrorStream()) {
                JsonObject body = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                // A 200 body can still report failure through an explanation field. That text
                // becomes the exception message; otherwise the status code does.
                if (!ok || body.has("explanation")) {
                    throw new IOException(body.has("explanation") ? body.get("explanation").getAsString()
                            : "Translation server error " + connection.getResponseCode());
                }
                return body;
            }
        } finally {
            // Runs after try-with-resources has closed the stream, both on success and when an
            // exception is thrown.
            connection.disconnect();
        }
    }

    private static String encode(String value) {
        // URLEncoder uses form encoding and writes a space as +; replacing it gives %20. A literal
        // plus is already encoded as %2B, so it is not affected.
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
