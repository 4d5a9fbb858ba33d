package solmenia.app.translatez.models;

/**
 * A language picked for one side; direction is a Direction name.
 */
public class LanguageSelection {

    private final String code;
    private final String direction;

    public LanguageSelection(String code, String direction) {
        this.code = code;
        this.direction = direction;
    }

    public String getCode() {
        return code;
    }

    public String getDirection() {
        return direction;
    }
}
