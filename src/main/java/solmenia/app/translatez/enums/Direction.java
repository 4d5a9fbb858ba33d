package solmenia.app.translatez.enums;

/**
 * Side of a translation: the source (FROM) or the target (TO) language.
 */
public enum Direction {
    FROM, TO
}
