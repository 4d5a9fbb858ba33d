package solmenia.app.translatez.enums;

/**
 * The screen a translation was made on; its name keys history and starred entries.
 */
public enum TranslateMode {
    text, voice
}
