/*
 * Receives the signal that HistoryChangeNotifier broadcasts when history changes.
 */
package solmenia.app.translatez.listeners;

public interface HistoryChangeListener {

    void onHistoryChanged();

}
