/*
 * Checks the active network through ConnectivityManager on the application context, as a plain
 * static query with no receiver registration.
 */
package solmenia.app.translatez.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import solmenia.app.translatez.application.MainApplication;

/**
 * Tells whether the device has a network connection.
 */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) MainApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // Returns false both when there is no active network and when one exists but is not yet
        // connected.
        return network != null && network.isConnected();
    }
}
