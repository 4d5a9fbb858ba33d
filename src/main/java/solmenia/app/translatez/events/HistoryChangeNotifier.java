/*
 * Process-wide registry that passes one history-changed signal to every registered
 * HistoryChangeListener. Callers get the lazily created instance and register once, since
 * duplicates are ignored. requestNotify and notifyListeners call each listener in registration
 * order on the calling thread.
 */
package solmenia.app.translatez.events;

import solmenia.app.translatez.listeners.HistoryChangeListener;

import java.util.ArrayList;

public class HistoryChangeNotifier {

    private static HistoryChangeNotifier instance;

    private ArrayList<HistoryChangeListener> listeners;

    private HistoryChangeNotifier(){
        listeners = new ArrayList<>();
    }

    /**
     * Synchronized so two threads cannot both see null and each create their own instance.
     */
    public static synchronized HistoryChangeNotifier getInstance() {
        if (instance == null) {
            instance = new HistoryChangeNotifier();
        }
        return instance;
    }

    public void addListener(HistoryChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(HistoryChangeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void notifyListeners() {
        // Listeners must not add or remove themselves inside onHistoryChanged, because the
        // ArrayList iterator would then throw ConcurrentModificationException.
        for (HistoryChangeListener listener : listeners) {
            listener.onHistoryChanged();
        }
    }

    public void requestNotify() {
        notifyListeners();
    }

}
