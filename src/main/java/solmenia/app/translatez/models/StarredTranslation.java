package solmenia.app.translatez.models;

/**
 * A translation the user starred; it holds what a history entry holds.
 */
public class StarredTranslation extends HistoryItem {

    public StarredTranslation(String sourceText, String translatedText, Language sourceLanguage, Language targetLanguage, String mode) {
        super(sourceText, translatedText, sourceLanguage, targetLanguage, mode);
    }
}
