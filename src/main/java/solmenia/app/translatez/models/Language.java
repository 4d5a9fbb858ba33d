package solmenia.app.translatez.models;

/**
 * A language the app offers, as read from res/raw/languages.json.
 */
public class Language {

    private String code;
    private String tag;
    private String displayName;
    /** "left" or "right": how its text is aligned. */
    private String alignment;
    /** Locale for speech and text-to-speech; empty when the language can't be spoken. */
    private String speechCode;

    public String getCode() {
        return code;
    }

    public String getTag() {
        return tag;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAlignment() {
        return alignment;
    }

    public String getSpeechCode() {
        return speechCode;
    }

    public boolean isAutoDetect() {
        return code.equals("auto");
    }
}
