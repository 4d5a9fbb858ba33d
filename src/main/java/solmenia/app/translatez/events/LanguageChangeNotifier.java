/*
 * Process-wide registry that passes one languages-changed signal to every registered
 * LanguageChangeListener. Callers get the lazily created instance and register once, since a
 * second add of the same listener is ignored. requestNotify runs notifyListeners, which calls each
 * listener in registration order on the caller's thread.
 */
package solmenia.app.translatez.events;

import solmenia.app.translatez.listeners.LanguageChangeListener;

import java.util.ArrayList;

public class LanguageChangeNotifier {

    private static LanguageChangeNotifier instance;

    private ArrayList<LanguageChangeListener> listeners;

    private LanguageChangeNotifier(){
        listeners = new ArrayList<>();
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized LanguageChangeNotifier getInstance() {
        if (instance == null) {
            instance = new LanguageChangeNotifier();
        }
        return instance;
    }

    public void addListener(LanguageChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LanguageChangeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void requestNotify() {
        notifyListeners();
    }

    public void notifyListeners() {
        // A listener that adds or removes itself during this loop makes the ArrayList iterator
        // throw ConcurrentModificationException.
        for (LanguageChangeListener listener : listeners) {
            listener.onLanguagesChanged();
        }
    }

}
