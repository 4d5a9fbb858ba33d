/*
 * Receives the signal that LanguageChangeNotifier broadcasts when languages change.
 */
package solmenia.app.translatez.listeners;

public interface LanguageChangeListener {

    void onLanguagesChanged();

}
