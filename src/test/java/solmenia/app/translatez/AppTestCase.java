/*
 * Base class for Robolectric tests that drive the app through its UI. Before each test it clears
 * the LanguageManager singleton, so the next getInstance builds a new one, and then sets
 * MainActivity up. The helpers act on views by id and then idle the paused main looper, so posted
 * work runs before the next assertion. waitFor polls for answers that arrive from background
 * threads.
 */
package solmenia.app.translatez;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import solmenia.app.translatez.managers.LanguageManager;

import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity as the app starts, with fresh storage; the translation server runs on this
 * machine (stubs/apy/start.sh).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startApp() throws Exception {
        // Reflection reaches the private static field; a static field needs no target object,
        // hence the first null passed to set.
        java.lang.reflect.Field instance = LanguageManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // setup runs create, start, postCreate, resume and visible, in that order.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected void click(int id) {
        view(id).performClick();
        // Robolectric's paused looper runs posted messages only when idled, so each click is
        // followed by idle.
        idle();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    protected void tab(int id) {
        ((BottomNavigationView) view(R.id.bottom_navigation)).setSelectedItemId(id);
        idle();
    }

    /**
     * Taps a side's text, types into the editor and presses Done.
     */
    protected void type(int side, String text) {
        // Tapping the side opens the editor whose text field is filled next.
        click(side);
        ((TextView) view(R.id.input_edittext)).setText(text);
        ((TextView) view(R.id.input_edittext)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    /**
     * Types on the Text screen and waits for the translation.
     */
    protected void translate(String text) throws InterruptedException {
        type(R.id.tv_input_mirror, text);
        // The translation arrives from a network thread, so this polls instead of idling once.
        waitFor(() -> !text(R.id.text_to).isEmpty());
    }

    /**
     * Taps a language label and picks the language at this index of the list.
     */
    protected void pickLanguage(int label, int index) {
        click(label);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // performItemClick with a null view still reaches the dialog's list click listener and
        // picks the item at index.
        dialog.getListView().performItemClick(null, index, index);
        idle();
    }

    protected AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog has been dismissed, so tests can check that a dialog
        // closed.
        return dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /**
     * The action bar's item.
     */
    protected MenuItem item(int id) {
        // Idles first so any posted menu rebuild has run before the item is looked up.
        idle();
        // The activity's toolbar is found by the AppCompat action bar id.
        return ((Toolbar) view(androidx.appcompat.R.id.action_bar)).getMenu().findItem(id);
    }

    protected void menu(int id) {
        activity.onOptionsItemSelected(item(id));
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread until the condition holds, for answers from other threads.
     */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 50 ms, about 15 seconds, idling after each sleep so posted answers
        // are delivered.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
