/*
 * Drives the Text screen end to end through the activity's views. Tapping the input mirror opens
 * the editing layout and hides the bottom navigation until a translation returns, and results are
 * checked against fixed replies such as "Hola Amigo". The tests cover history saving, auto
 * detection of the source, the offline path with no active network, a server error, swapping
 * languages, clipboard paste and copy, both clear buttons, and restoring the last translation when
 * the tab is reopened.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import solmenia.app.translatez.enums.Direction;
import solmenia.app.translatez.managers.LanguageManager;
import solmenia.app.translatez.utils.ClipboardHelper;

/**
 * The Text screen translates through the server, or offline without a network.
 */
public class TextScreenTest extends AppTestCase {

    @Test
    public void typedTextIsTranslatedOnlineAndSavedInHistory() throws Exception {
        click(R.id.tv_input_mirror);
        assertEquals(View.VISIBLE, view(R.id.input_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.bottom_navigation).getVisibility());

        translate("Hello friend");

        assertEquals("Hola Amigo", text(R.id.text_to));
        assertEquals(View.VISIBLE, view(R.id.copy_to_button).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.share_to_button).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.bottom_navigation).getVisibility());
        // The result is saved as the newest history entry under mode "text".
        assertEquals("Hola Amigo", LanguageManager.getInstance().getLastHistoryItem("text").getTranslatedText());
    }

    /** Also the host's language list (issue 4, job 1): the pick is saved and re-translates. */
    @Test
    public void autoSourceIsIdentified() throws Exception {
        translate("Hello friend");
        // Index 0 of the source list is auto-detect, which always leads that list.
        pickLanguage(R.id.language_from_layout, 0);

        assertEquals("auto", LanguageManager.getInstance().getSelectedLanguage(Direction.FROM).getCode());
        waitFor(() -> !text(R.id.text_to).isEmpty());
        assertEquals("English - Detected", text(R.id.language_from_textview));
        assertEquals("Hola Amigo", text(R.id.text_to));
        // The switch stays disabled while the source is auto, because auto-detect never appears
        // among the target languages.
        assertFalse(view(R.id.btn_switch).isEnabled());
    }

    /** Also the host (issue 4, job 7): the dialog's Yes opens the network settings. */
    @Test
    public void offlineUsesTheEngineOrAsksForANetwork() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline, yet the text still translates to "Hola
        // Amigo", so the offline path produced that result.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        translate("Hello friend");
        assertEquals("Hola Amigo", text(R.id.text_to));

        pickLanguage(R.id.language_to_layout, 4);
        assertEquals("No internet", ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // The engine lacks English to English: the Voice screen's spinner stops with the message.
        tab(R.id.nav_voice);
        pickLanguage(R.id.language_to_layout, 0);
        type(R.id.tv_input_mirror, "Hello");
        // Toasts are read through ShadowToast and polled, because the failure is reported
        // asynchronously.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.GONE, view(R.id.loading_progress).getVisibility());
    }

    @Test
    public void serverErrorIsShownAndNothingSaved() throws Exception {
        pickLanguage(R.id.language_to_layout, 4);
        type(R.id.tv_input_mirror, "Hello");

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server's error message is shown verbatim, and the failed request leaves no history
        // entry, so the last item is null.
        assertEquals("That pair is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(LanguageManager.getInstance().getLastHistoryItem("text"));
    }

    @Test
    public void switchSwapsLanguagesAndTranslatesBack() throws Exception {
        translate("Hello friend");
        click(R.id.btn_switch);

        assertEquals("Spanish", text(R.id.language_from_textview));
        assertEquals("English", text(R.id.language_to_textview));
        assertEquals("es", LanguageManager.getInstance().getSelectedLanguage(Direction.FROM).getCode());
        waitFor(() -> !text(R.id.text_to).isEmpty());
        // Translating back from Spanish gives the text with its asterisks, exactly as returned.
        assertEquals("*Hello *friend", text(R.id.text_to));
    }

    @Test
    public void pasteCopyAndClear() throws Exception {
        ClipboardHelper.copyText(activity, "Hello friend");
        // The clipboard is filled first, then the Text tab is left and shown again before Paste is
        // tapped; pasting fills the input and starts a translation.
        tab(R.id.nav_voice);
        tab(R.id.nav_text);
        click(R.id.btn_paste);
        waitFor(() -> !text(R.id.text_to).isEmpty());
        assertEquals("Hello friend", text(R.id.tv_input_mirror));

        // Emptying the clipboard first means the next assert can only pass if copying wrote the
        // translation.
        ClipboardHelper.copyText(activity, "");
        click(R.id.copy_to_button);
        assertEquals("Hola Amigo", ClipboardHelper.getText(activity));

        type(R.id.tv_input_mirror, "Good morning");
        click(R.id.btn_clear);
        // A real 1.5 second sleep followed by idle gives the clear's work time to finish before
        // both fields must read empty.
        Thread.sleep(1500);
        idle();
        assertEquals("", text(R.id.tv_input_mirror));
        assertEquals("", text(R.id.text_to));

        click(R.id.tv_input_mirror);
        ((TextView) view(R.id.input_edittext)).setText("abc");
        // This button clears the edit text of the open input layout and is separate from btn_clear
        // above.
        click(R.id.clear_input_button);
        assertEquals("", text(R.id.input_edittext));
    }

    @Test
    public void reopeningShowsTheLastTranslation() throws Exception {
        translate("Hello friend");
        // Leaving through History and returning must restore both the input and its translation,
        // with the result layout shown.
        tab(R.id.nav_history);
        tab(R.id.nav_text);

        assertEquals("Hello friend", text(R.id.tv_input_mirror));
        assertEquals("Hola Amigo", text(R.id.text_to));
        assertTrue(view(R.id.layout_to).isShown());
    }
}
