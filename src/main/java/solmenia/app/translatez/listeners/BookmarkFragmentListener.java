/*
 * Callbacks that a history or bookmark list sends to its host activity.
 */
package solmenia.app.translatez.listeners;

public interface BookmarkFragmentListener {

    void onTextSelected(String text, boolean thirdParty);
    void onEmptyChanged(boolean hasItems, boolean isHistory);
    void onClearRequested();

}
