package solmenia.app.translatez.listeners;

/**
 * Callbacks from history or bookmark lists to the hosting activity, which must implement this.
 */
public interface BookmarkFragmentListener {

    void onTextSelected(String text, boolean thirdParty);
    /**
     * isEmpty is passed items.size() > 0 by HistoryFragment, so true means the list has items.
     */
    void onEmptyChanged(boolean isEmpty, boolean isHistory);
    void onClearRequested();

}
