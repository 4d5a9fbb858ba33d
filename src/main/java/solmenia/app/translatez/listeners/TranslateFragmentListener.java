/*
 * Callbacks that translate and camera fragments send to their host activity, which must implement
 * them: speech input, language picker, speech output, sharing, star state, network settings and
 * camera.
 */
package solmenia.app.translatez.listeners;

import solmenia.app.translatez.enums.Direction;
import solmenia.app.translatez.models.Language;

public interface TranslateFragmentListener {

    void onSpeechInputRequested(Language language, boolean isTo);

    void onTextOpened(String text);

    void onLanguagePickerRequested(String code, Direction direction);

    void onSpeakRequested(String text, Language language);

    void onNavigationVisibilityChanged(boolean visible);
    void onShareRequested(String text);
    void onResultChanged(boolean hasResult, boolean isStarred);

    void onNetworkSettingsRequested();

    void onCameraRequested();

}
