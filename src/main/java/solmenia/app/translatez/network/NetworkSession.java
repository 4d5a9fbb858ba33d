package solmenia.app.translatez.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The requests to the translation server in flight; reset() drops them, so their results are
 * never delivered.
 */
public class NetworkSession {

    private static NetworkSession instance;

    final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized NetworkSession getInstance() {
        if (instance == null) {
            instance = new NetworkSession();
        }
        return instance;
    }

    public static synchronized void reset() {
        if (instance != null) {
            instance.executor.shutdownNow();
            instance = null;
        }
    }

    synchronized static boolean isCurrent(NetworkSession session) {
        return session == instance;
    }
}
