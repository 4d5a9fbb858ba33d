/*
 * Holds one finished translation: the source and result text, both languages and the mode name. It
 * also carries a selected flag that list screens toggle. That flag is transient, so Java and Gson
 * serialization skip it and a reloaded item starts unselected.
 */
package solmenia.app.translatez.models;

/**
 * A translation made on the text or voice screen; mode is the TranslateMode name.
 */
public class HistoryItem {

    private String sourceText;
    private String translatedText;
    private Language sourceLanguage;
    private Language targetLanguage;
    private String mode;
    private transient boolean selected;

    public HistoryItem(String sourceText, String translatedText, Language sourceLanguage, Language targetLanguage, String mode) {
        this.sourceText = sourceText;
        this.translatedText = translatedText;
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
        this.mode = mode;
    }

    public String getSourceText() {
        return sourceText;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public Language getSourceLanguage() {
        return sourceLanguage;
    }

    public Language getTargetLanguage() {
        return targetLanguage;
    }

    public String getMode() {
        return mode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
