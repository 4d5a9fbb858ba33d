package solmenia.app.translatez.listeners;

import solmenia.app.translatez.enums.Direction;
import solmenia.app.translatez.models.Language;

/**
 * The hosting activity must implement this, or the translate and camera fragments throw in
 * onAttach.
 */
public interface TranslateFragmentListener {

    void onLanguageSelected(Language selected, boolean isFrom);

    void onTextOpened(String text);

    void onTextDirectionSelected(String code, Direction direction);

    void onTranslationRequested(String text, Language finalSource);

    void onLoadingChanged(boolean loading);
    void onSpeakRequested(String translatedResult);
    /**
     * isStarred is meaningful only when hasResult is true; it is false whenever there is no
     * result.
     */
    void onResultChanged(boolean hasResult, boolean isStarred);

    void onClearConfirmed();

    void onCameraRequested();

}
