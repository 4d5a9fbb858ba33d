/*
 * Checks LanguageManager's singleton storage directly, without the UI. A starred translation is
 * stored once and looked up by its two texts, both language codes and the mode. The language lists
 * differ by direction: auto-detect leads the source list and never appears among the targets.
 * Photos carry two flags that place them in two lists, and deleting from one list must leave the
 * other untouched.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import solmenia.app.translatez.enums.Direction;
import solmenia.app.translatez.managers.LanguageManager;
import solmenia.app.translatez.models.Language;
import solmenia.app.translatez.models.PhotoItem;
import solmenia.app.translatez.models.StarredTranslation;

import java.util.List;

/**
 * The storage rules the lists rest on.
 */
public class LanguageManagerTest extends AppTestCase {

    @Test
    public void starredIsFoundOnlyForItsLanguagesAndMode() {
        LanguageManager languages = LanguageManager.getInstance();
        Language en = languages.getLanguage("en");
        Language es = languages.getLanguage("es");
        languages.addStarred(new StarredTranslation("Hello", "Hola", en, es, "voice"));

        assertNotNull(languages.findStarred("Hello", "Hola", "en", "es", "voice"));
        // The same texts and pair under mode "text" must miss, and so must the reversed pair es to
        // en on the next line, so the lookup matches on mode and direction as well as on the
        // strings.
        assertNull(languages.findStarred("Hello", "Hola", "en", "es", "text"));
        assertNull(languages.findStarred("Hello", "Hola", "es", "en", "voice"));
        assertEquals("auto", languages.getLanguages(Direction.FROM).get(0).getCode());
        assertTrue(languages.getLanguages(Direction.TO).stream().noneMatch(Language::isAutoDetect));
    }

    @Test
    public void removingAPhotoFromOneListKeepsItInTheOther() {
        LanguageManager languages = LanguageManager.getInstance();
        PhotoItem both = new PhotoItem("Both", "/none/1.png", true, true);
        PhotoItem pinned = new PhotoItem("Pinned", "/none/2.png", false, true);
        languages.savePhoto(both);
        languages.savePhoto(pinned);

        // Deleting both photos with false empties the false list, yet "Both", which is flagged
        // true in both places, still heads the true list.
        languages.deletePhotos(List.of(both, pinned), false);
        assertTrue(languages.loadPhotos(false).isEmpty());
        assertEquals("Both", languages.loadPhotos(true).get(0).getText());

        languages.deletePhotos(languages.loadPhotos(true), true);
        assertTrue(languages.loadPhotos(true).isEmpty());
    }
}
