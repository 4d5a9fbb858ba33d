/*
 * Exercises the History and Starred screens through the running activity. Two text translations
 * fill history, which lists newest first and only for the translate tab used last. Tapping a row
 * sends it back to its screen for translation. The shared selectAndDelete routine checks selection
 * mode, the Delete confirmation and Back on whichever list is open, and the history and starred
 * tests then confirm the stored counts in LanguageManager.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import solmenia.app.translatez.events.HistoryChangeNotifier;
import solmenia.app.translatez.events.LanguageChangeNotifier;
import solmenia.app.translatez.listeners.HistoryChangeListener;
import solmenia.app.translatez.listeners.LanguageChangeListener;
import solmenia.app.translatez.managers.LanguageManager;

/**
 * The History and Starred lists.
 */
public class ListsTest extends AppTestCase {

    private RecyclerView list() {
        return view(R.id.recycler_view);
    }

    /**
     * getChildAt counts the row views attached to the RecyclerView, so the position matches the
     * adapter position only while the list is scrolled to its top.
     */
    private View row(int position) {
        return list().getChildAt(position);
    }

    private String rowText(int position) {
        return ((TextView) row(position).findViewById(R.id.source_textview)).getText().toString();
    }

    /**
     * Order matters: "Good morning" is translated last, so a newest-first list shows it at row 0
     * and "Hello friend" at row 1.
     */
    private void twoTextTranslations() throws Exception {
        translate("Hello friend");
        translate("Good morning");
    }

    @Test
    public void historyListsTheTranslationsOfTheLastTranslateTab() throws Exception {
        twoTextTranslations();
        tab(R.id.nav_history);
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("Good morning", rowText(0));
        assertEquals("Hello friend", rowText(1));
        assertEquals(View.GONE, view(R.id.empty_layout).getVisibility());

        // Visiting Voice makes it the last translate tab, and its history is empty, so History now
        // shows no rows and shows the empty layout.
        tab(R.id.nav_voice);
        tab(R.id.nav_history);
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(R.id.empty_layout).getVisibility());
    }

    @Test
    public void tappingARowTranslatesItInItsScreen() throws Exception {
        twoTextTranslations();
        tab(R.id.nav_history);
        row(1).performClick();
        idle();

        assertEquals("Hello friend", text(R.id.tv_input_mirror));
        // The translation arrives asynchronously, so the result view is polled until it is filled
        // before it is compared.
        waitFor(() -> !text(R.id.text_to).isEmpty());
        assertEquals("Hola Amigo", text(R.id.text_to));
    }

    /**
     * Long press, taps, Delete (Cancel keeps the rows), Select all and Back on the open list.
     */
    private void selectAndDelete() {
        assertFalse(item(R.id.action_select_all).isVisible());
        row(0).performLongClick();
        assertTrue(item(R.id.action_select_all).isVisible());
        assertTrue(item(R.id.action_delete).isVisible());
        int count = list().getAdapter().getItemCount();

        // The confirmed delete below removes exactly one row, so the long press and this tap leave
        // exactly one row selected.
        row(0).performClick();
        menu(R.id.action_delete);
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(count, list().getAdapter().getItemCount());
        menu(R.id.action_delete);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(count - 1, list().getAdapter().getItemCount());
        assertFalse(item(R.id.action_select_all).isVisible());

        row(0).performLongClick();
        menu(R.id.action_select_all);
        activity.onBackPressed();
        idle();
        assertFalse(item(R.id.action_select_all).isVisible());
        assertEquals(count - 1, list().getAdapter().getItemCount());
    }

    @Test
    public void historyRowsAreSelectedAndDeleted() throws Exception {
        twoTextTranslations();
        tab(R.id.nav_history);
        row(1).performClick();
        // Tapping "Hello friend" translated it again as a third text history entry; waiting for
        // size 3 makes the reopened History list hold all three rows.
        waitFor(() -> LanguageManager.getInstance().loadHistory("text").size() == 3);
        tab(R.id.nav_history);
        selectAndDelete();
        // With newest first, the retranslated "Hello friend" was row 0 and is the one deleted, so
        // "Good morning" moves up.
        assertEquals("Good morning", rowText(0));
        assertEquals(2, LanguageManager.getInstance().loadHistory("text").size());
    }

    @Test
    public void starredListsTranslatesAndDeletes() throws Exception {
        translate("Hello friend");
        // Each star follows its own translation, so the two starred entries are the two different
        // texts.
        menu(R.id.action_star);
        translate("Good morning");
        menu(R.id.action_star);
        tab(R.id.nav_starred);
        assertEquals(2, list().getAdapter().getItemCount());
        selectAndDelete();
        assertEquals(1, LanguageManager.getInstance().getStarredTranslations("text").size());

        row(0).performClick();
        idle();
        assertEquals("Hello friend", text(R.id.tv_input_mirror));
        waitFor(() -> !text(R.id.text_to).isEmpty());
    }

    @Test
    public void notifiersCallEachListenerOnceUntilRemoved() {
        // There is one counter per notifier inside an array, because the lambdas can only capture
        // effectively final locals. Each counter must end at exactly 1 despite the double
        // registration and the notify after removal.
        int[] calls = new int[2];
        HistoryChangeListener history = () -> calls[0]++;
        LanguageChangeListener languages = () -> calls[1]++;
        HistoryChangeNotifier.getInstance().addListener(history);
        HistoryChangeNotifier.getInstance().addListener(history);
        LanguageChangeNotifier.getInstance().addListener(languages);
        LanguageChangeNotifier.getInstance().addListener(languages);

        HistoryChangeNotifier.getInstance().requestNotify();
        LanguageChangeNotifier.getInstance().requestNotify();
        HistoryChangeNotifier.getInstance().removeListener(history);
        LanguageChangeNotifier.getInstance().removeListener(languages);
        HistoryChangeNotifier.getInstance().notifyListeners();
        LanguageChangeNotifier.getInstance().notifyListeners();

        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
    }
}
