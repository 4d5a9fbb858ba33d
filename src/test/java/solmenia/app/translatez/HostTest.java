/*
 * Tests MainActivity's shared controls on the Text and Voice screens against the translation
 * server's answers. It uses Robolectric's record of started activities and its text-to-speech
 * shadow instead of real speech services. Speech input is faked by answering the recognizer intent
 * with a result list, spoken output is read back from the last TextToSpeech instance, and sharing
 * is checked through the chooser's wrapped send intent. The star tests check both the menu item's
 * state and what LanguageManager stores.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import solmenia.app.translatez.managers.LanguageManager;
import solmenia.app.translatez.utils.ClipboardHelper;
import solmenia.app.translatez.view.ActionEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * What MainActivity does for the translate screens: speech in and out, sharing, the star, and
 * the Voice screen's editor.
 */
public class HostTest extends AppTestCase {

    /**
     * Takes the pending recognizer request and answers it with a single recognised phrase.
     */
    private void speak(String text) {
        Intent speech = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        ArrayList<String> results = new ArrayList<>(List.of(text));
        shadowOf(activity).receiveResult(speech, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
        idle();
    }

    private String spoken() {
        // Reads from the most recently created TextToSpeech, so it reflects the last text spoken
        // through that instance.
        return shadowOf(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    @Test
    public void micInputIsTranslatedInTheSideSpokenInto() throws Exception {
        // The from side's mic asks for the source language's speech locale, which is en-US when
        // the app starts.
        click(R.id.mic_from_button);
        assertEquals("en-US", shadowOf(activity).peekNextStartedActivity().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        speak("Hello friend");
        waitFor(() -> !text(R.id.text_to).isEmpty());
        // Speaking into the from side fills the result on the to side.
        assertEquals("Hola Amigo", text(R.id.text_to));

        tab(R.id.nav_voice);
        // Index 0 of the language list picks English, as the next assertion checks.
        pickLanguage(R.id.language_from_layout, 0);
        assertEquals("English", text(R.id.language_from_textview));
        // The to side's mic listens in the target's locale. Its recognised text is translated into
        // the from side and read aloud.
        click(R.id.mic_to_button);
        assertEquals("es-ES", shadowOf(activity).peekNextStartedActivity().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        speak("Hola amigo");
        waitFor(() -> !text(R.id.tv_input_mirror).isEmpty());
        assertEquals("Hello Fellow", text(R.id.tv_input_mirror));
        assertEquals("Hello Fellow", spoken());
    }

    @Test
    public void voiceEditorTranslatesTheEditedSideOrRestoresOnBack() throws Exception {
        tab(R.id.nav_voice);
        // Tapping the result side opens the editor and hides the bottom navigation while it is
        // open.
        click(R.id.tv_result_mirror);
        assertEquals(View.GONE, view(R.id.bottom_navigation).getVisibility());
        ((TextView) view(R.id.input_edittext)).setText("Hola amigo");
        ((TextView) view(R.id.input_edittext)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        // Text entered on the result side is translated back into the input side, and the bottom
        // navigation returns.
        waitFor(() -> !text(R.id.tv_input_mirror).isEmpty());
        assertEquals("Hello Fellow", text(R.id.tv_input_mirror));
        assertEquals(View.VISIBLE, view(R.id.bottom_navigation).getVisibility());
        // Two presses toggle the star on and then off for the current translation.
        menu(R.id.action_star);
        assertTrue(item(R.id.action_star).isChecked());
        menu(R.id.action_star);
        assertFalse(item(R.id.action_star).isChecked());

        // Reopening the editor on the input side starts it with that side's current text.
        click(R.id.tv_input_mirror);
        assertEquals("Hello Fellow", text(R.id.input_edittext));
        ActionEditText editor = view(R.id.input_edittext);
        editor.setText("Something else");
        // The key-up Back goes through ActionEditText's onKeyPreIme. The edited text is discarded
        // and both sides keep their earlier text.
        editor.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, view(R.id.input_layout).getVisibility());
        assertEquals("Hello Fellow", text(R.id.tv_input_mirror));
        assertEquals("Hola amigo", text(R.id.tv_result_mirror));
        assertEquals(View.VISIBLE, view(R.id.bottom_navigation).getVisibility());
    }

    @Test
    public void speakShareAndCopyButtons() throws Exception {
        translate("Hello friend");
        click(R.id.speak_to_button);
        assertEquals("Hola Amigo", spoken());
        click(R.id.share_to_button);
        // share_to_button starts a chooser, and the actual send intent travels in its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Hola Amigo", send.getStringExtra(Intent.EXTRA_TEXT));

        tab(R.id.nav_voice);
        // On the Voice screen the same helper types into the input side, and copy_from copies that
        // side's text.
        type(R.id.tv_input_mirror, "Hello friend");
        waitFor(() -> !text(R.id.tv_result_mirror).isEmpty());
        click(R.id.copy_from_button);
        assertEquals("Hello friend", ClipboardHelper.getText(activity));
    }

    @Test
    public void starSavesAndRemovesTheCurrentTranslation() throws Exception {
        // The star is hidden until there is a translation to star.
        assertFalse(item(R.id.action_star).isVisible());
        translate("I have a small house");
        assertTrue(item(R.id.action_star).isVisible());
        assertFalse(item(R.id.action_star).isChecked());

        menu(R.id.action_star);
        assertTrue(item(R.id.action_star).isChecked());
        // Starring stores the translation under the text mode.
        assertEquals("Tengo una casa pequeña", LanguageManager.getInstance().getStarredTranslations("text").get(0).getTranslatedText());

        type(R.id.tv_input_mirror, "I have a small house");
        // Translating the same sentence again adds a second history entry, and the star shows
        // checked for this already starred pair.
        waitFor(() -> LanguageManager.getInstance().loadHistory("text").size() == 2);
        assertTrue(item(R.id.action_star).isChecked());

        menu(R.id.action_star);
        assertFalse(item(R.id.action_star).isChecked());
        // Unchecking the star removes the stored starred translation.
        assertTrue(LanguageManager.getInstance().getStarredTranslations("text").isEmpty());
    }
}
