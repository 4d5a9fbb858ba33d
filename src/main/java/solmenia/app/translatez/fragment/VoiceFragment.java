/*
 * Runs a two-pane voice translation screen where either pane can hold the input, chosen by
 * m_voiceInputIsTo, and the other pane receives the translation. Input arrives either through
 * setInputAndTranslate or through an overlay editor opened by tapping a pane. Both paths go
 * through setTextAndTranslate and then translateText. translateText uses TranslationApi when
 * connected, or OfflineTranslator when disconnected and both language codes are in the offline
 * list. Its callbacks fill the output pane, refresh the star, ask the listener to speak and save
 * history. Views are bound in onCreateView, so several entry points return early while the text
 * views are still null.
 */
package solmenia.app.translatez.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.enums.Direction;
import solmenia.app.translatez.enums.TranslateMode;
import solmenia.app.translatez.managers.LanguageManager;
import solmenia.app.translatez.managers.OfflineTranslator;
import solmenia.app.translatez.models.HistoryItem;
import solmenia.app.translatez.models.Language;
import solmenia.app.translatez.network.NetworkSession;
import solmenia.app.translatez.network.TranslationApi;
import solmenia.app.translatez.utils.ConnectivityReceiver;
import solmenia.app.translatez.utils.ClipboardHelper;

import java.util.ArrayList;

public class VoiceFragment extends BaseTranslateFragment {

    /**
     * Views that only the voice layout has; the shared panes, labels and buttons used below are
     * inherited and bound by the base class binding.
     */
    @BindView(R.id.mic_to_button) ImageView micToButton;
    @BindView(R.id.from_loading_view) AVLoadingIndicatorView fromLoadingView;
    @BindView(R.id.copy_from_button) ImageButton copyFromButton;
    @BindView(R.id.share_from_button) ImageButton shareFromButton;

    // private fields
    private boolean m_voiceInputIsTo = false;
    /**
     * View id of the text view last opened for manual editing; compared with R.id.tv_result_mirror
     * when editing finishes to pick the input side.
     */
    private int m_voiceInputId = 0;
    /**
     * Snapshot of both panes taken by startInputEditing. It is put back when editing is cancelled
     * with back or a null event, or when onResume finds the overlay still open.
     */
    private String m_originalTextFrom = "";
    private String m_originalTextTo = "";
    /**
     * Passed as apiTag to translateText from setLanguage and setTextAndTranslate.
     */
    private String m_textApiTag = "TranslateVoiceApi";

    //// LIFECYCLE METHODS

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize properties
        translationType = TranslateMode.voice;
        // Starts from the globally selected pair; onViewCreated replaces both languages when a
        // voice history item exists.
        sourceLanguage = LanguageManager.getInstance().getSelectedLanguage(Direction.FROM);
        targetLanguage = LanguageManager.getInstance().getSelectedLanguage(Direction.TO);

        // replace auto-detect with a concrete source language
        if (sourceLanguage.getCode().equals("auto")) {
            ArrayList<Language> langs = LanguageManager.getInstance().getLanguages(Direction.FROM);
            if (langs.size() > 1) {
                sourceLanguage = langs.get(1);
            }
            else {
                sourceLanguage = LanguageManager.getInstance().getLanguage("en");
            }

            // Stops the fallback from producing English to English: with target "en" and fallback
            // source "en", the target becomes "es". This check runs only when the source was
            // "auto".
            if (targetLanguage.getCode().equals("en") && sourceLanguage.getCode().equals("en")) {
                targetLanguage = LanguageManager.getInstance().getLanguage("es");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // configure the current Activity's Window
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Resize mode makes the window shrink when the keyboard opens instead of leaving it
        // covered.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // inflate and bind views
        View rootView = inflater.inflate(R.layout.fragment_translate_voice, container, false);
        // Binding has to happen here because onViewCreated and every later method read the bound
        // fields.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // update UI for the first time

        HistoryItem item = LanguageManager.getInstance().getLastHistoryItem(TranslateMode.voice.toString());

        // The last voice translation overrides the languages from onCreate and refills both panes;
        // refreshBothSides then syncs buttons, labels and alignment with whatever text is present.
        if (item != null) {
            sourceLanguage = item.getSourceLanguage();
            targetLanguage = item.getTargetLanguage();
            fromTextView.setText(item.getSourceText());
            toTextView.setText(item.getTranslatedText());
        }

        refreshBothSides();

        setupClickListeners();
        setupInputListeners();
    }

    //// init

    private void setupClickListeners() {
        /*
         * On click listener set up
         */
        micFromButton.setOnClickListener(this);
        languageFromLayout.setOnClickListener(this);
        copyFromButton.setOnClickListener(this);
        shareFromButton.setOnClickListener(this);
        speakFromButton.setOnClickListener(this);

        languageToLayout.setOnClickListener(this);
        micToButton.setOnClickListener(this);
        copyToButton.setOnClickListener(this);
        shareToButton.setOnClickListener(this);
        speakToButton.setOnClickListener(this);

        clearInputButton.setOnClickListener(this);

        fromTextView.setOnClickListener(this);
        toTextView.setOnClickListener(this);
    }

    private void setupInputListeners() {
        /*
         * Input Edit text listener
         */
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // return true to consume the event
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The tapped pane sets the direction for this translation and every later one
                    // until another edit or setInputAndTranslate changes it; finishing an edit of
                    // the result pane makes the typed text target-language input.
                    m_voiceInputIsTo = (m_voiceInputId == R.id.tv_result_mirror);

                    // hide the keyboard
                    hideKeyboard();
                    inputEditText.clearFocus();

                    inputLayout.setVisibility(View.GONE);
                    listener.onNavigationVisibilityChanged(true);

                    // The trimmed text is written to the tapped pane here, then
                    // setTextAndTranslate writes it again, clears the opposite pane and starts
                    // translating.
                    String inputText = inputEditText.getText().toString().trim();
                    if (m_voiceInputIsTo) {
                        toTextView.setText(inputText);
                    }
                    else {
                        fromTextView.setText(inputText);
                    }

                    setTextAndTranslate(inputText, true);

                    return true;
                }
                else if (event == null || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    inputEditText.clearFocus();

                    inputLayout.setVisibility(View.GONE);

                    fromTextView.setText(m_originalTextFrom);
                    toTextView.setText(m_originalTextTo);

                    listener.onNavigationVisibilityChanged(true);
                }

                return false;
            }
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Keeps the clear button in step with the editor, so it shows only while the
                // editor holds at least one character.
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void updateClearButton() {
        boolean shouldShow = !inputEditText.getText().toString().equals("");
        clearInputButton.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Any alignment value other than "left" right-aligns the pane, so a language reporting "right"
     * gets TOP|RIGHT.
     */
    private void applyFromAlignment() {
        if (sourceLanguage.getAlignment().equals("left")) {
            fromTextView.setGravity(Gravity.TOP | Gravity.LEFT);
        }
        else {
            fromTextView.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    /**
     * Same rule as applyFromAlignment, applied to the target pane and targetLanguage.
     */
    private void applyToAlignment() {
        if (targetLanguage.getAlignment().equals("left")) {
            toTextView.setGravity(Gravity.TOP | Gravity.LEFT);
        }
        else {
            toTextView.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    private void refreshBothSides() {
        updateFromViews();
        updateToViews();

        // Refreshes the star state for the current pair; it starts no translation.
        refreshStar();
    }

    /**
     * Shows copy, speak and share only when the source pane has text, labels the pane with the
     * source language, and hides fromLoadingView, which translateText shows while the source pane
     * is the output.
     */
    protected void updateFromViews() {
        boolean hasTextFrom = !fromTextView.getText().toString().equals("");

        copyFromButton.setVisibility((hasTextFrom ? View.VISIBLE : View.GONE));
        speakFromButton.setVisibility((hasTextFrom ? View.VISIBLE : View.GONE));
        shareFromButton.setVisibility((hasTextFrom ? View.VISIBLE : View.GONE));

        languageFromTextView.setText(sourceLanguage.getDisplayName());

        fromTextView.setHint(getString(R.string.txt_tap_to_enter_text));
        fromLoadingView.setVisibility(View.GONE);

        applyFromAlignment();
    }

    /**
     * Mirror of updateFromViews for the target pane; it hides loadingIndicatorView, the output
     * indicator used when input is on the source side.
     */
    public void updateToViews() {
        boolean hasTextTo = !toTextView.getText().toString().equals("");

        copyToButton.setVisibility((hasTextTo? View.VISIBLE : View.GONE));
        shareToButton.setVisibility((hasTextTo? View.VISIBLE : View.GONE));
        speakToButton.setVisibility((hasTextTo? View.VISIBLE : View.GONE));

        languageToTextView.setText(targetLanguage.getDisplayName());

        toTextView.setHint(getString(R.string.txt_tap_to_enter_text));
        loadingIndicatorView.setVisibility(View.GONE);

        applyToAlignment();
    }

    //// Actions

    @Override
    public void onClick(View v) {
        // super click listener
        super.onClick(v);

        // click handling
        switch (v.getId()) {
            // Both panes open the overlay editor; startInputEditing tells them apart by view id.
            case R.id.tv_input_mirror:
            case R.id.tv_result_mirror: {
                // edit the text manually
                startInputEditing(v);
                break;
            }
            case R.id.copy_from_button: {
                // copy text from "from" view to clipboard
                String copyText = fromTextView.getText().toString();
                ClipboardHelper.copyText(getContext(), copyText);
                break;
            }
            case R.id.copy_to_button: {
                // copy text from "to" view to clipboard
                String copyText = toTextView.getText().toString().trim();
                ClipboardHelper.copyText(getContext(), copyText);
                break;
            }
            // The flag is false here and true for mic_to_button, so the listener can tell which
            // pane the request came from.
            case R.id.mic_from_button: {
                // notify listener with the source language
                if (listener != null) {
                    listener.onSpeechInputRequested(sourceLanguage, false);
                }
                break;
            }
            case R.id.mic_to_button: {
                // notify listener with the target language
                if (listener != null) {
                    listener.onSpeechInputRequested(targetLanguage, true);
                }
                break;
            }
            case R.id.share_from_button: {
                // notify listener with the source text
                if (listener != null) {
                    listener.onShareRequested(fromTextView.getText().toString().trim());
                }
                break;
            }
            case R.id.share_to_button: {
                // notify listener with the translated text
                if (listener != null) {
                    listener.onShareRequested(toTextView.getText().toString().trim());
                }
                break;
            }
            case R.id.speak_from_button: {
                // notify listener with the source text and language
                if (listener != null) {
                    listener.onSpeakRequested(fromTextView.getText().toString(), sourceLanguage);
                }
                break;
            }
            case R.id.speak_to_button: {
                // notify listener with the translated text and language
                if (listener != null) {
                    listener.onSpeakRequested(toTextView.getText().toString(), targetLanguage);
                }
                break;
            }
            case R.id.clear_input_button: {
                // clear input edit text
                inputEditText.setText(null);
                updateClearButton();

                break;
            }
        }
    }

    /**
     * Input and output follow m_voiceInputIsTo: with input on the target side, toTextView is the
     * input and fromTextView holds the translation.
     */
    public void refreshStar() {
        if (fromTextView != null && toTextView != null) {
            String inputText = (m_voiceInputIsTo ? toTextView : fromTextView).getText().toString().trim();
            String translatedText = (m_voiceInputIsTo ? fromTextView : toTextView).getText().toString().trim();

            updateStarState(inputText, translatedText, m_voiceInputIsTo);
        }
    }

    public void toggleStar() {
        if (fromTextView != null && toTextView != null) {
            String inputText = (m_voiceInputIsTo ? toTextView : fromTextView).getText().toString().trim();
            String translatedText = (m_voiceInputIsTo ? fromTextView : toTextView).getText().toString().trim();

            // Same pairing as refreshStar but toggles the star instead of only refreshing it.
            toggleStarred(inputText, translatedText, m_voiceInputIsTo);
        }
    }

    /**
     * Saves both texts so a cancel can restore them, then prefills the editor with the tapped
     * pane's text and its language name as hint. It puts the cursor at the end, aligns for that
     * language and hides navigation until the edit ends.
     */
    private void startInputEditing(View v) {
        // store input id for later
        m_voiceInputId = v.getId();

        // store texts for later in case cancelled
        m_originalTextFrom = fromTextView.getText().toString();
        m_originalTextTo = toTextView.getText().toString();

        // check which side is being edited
        boolean targetInput = (v.getId() == R.id.tv_result_mirror);

        inputEditText.setText((targetInput ? m_originalTextTo : m_originalTextFrom));
        inputEditText.setHint((targetInput ? targetLanguage : sourceLanguage).getDisplayName());
        inputEditText.setSelection(inputEditText.getText().toString().length());

        applyInputAlignment((targetInput ? targetLanguage : sourceLanguage));

        inputLayout.setVisibility(View.VISIBLE);

        inputEditText.requestFocus();
        showKeyboard(inputEditText);

        // notify listener
        listener.onNavigationVisibilityChanged(false);
    }

    /**
     * The spoken pane and language are the opposite of the input side, so with input on the target
     * side the source pane is read in the source language. Nothing is requested when that
     * language's speech code has length zero.
     */
    protected void speakTranslation() {
        if (listener != null) {
            String translatedText = (m_voiceInputIsTo ? fromTextView : toTextView).getText().toString().trim();
            Language language = (m_voiceInputIsTo ? sourceLanguage : targetLanguage);

            if (language.getSpeechCode().length() > 0) {
                listener.onSpeakRequested(translatedText, language);
            }
        }
    }

    private void applyInputAlignment(Language language) {
        if (language.getAlignment().equals("left")) {
            inputEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        }
        else {
            inputEditText.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    //// Overrides

    @Override
    public void onResume() {
        // An overlay still open when the fragment paused is treated as a cancel on resume, and the
        // startInputEditing snapshot is put back.
        super.onResume();

        // restore text if necessary
        if (inputLayout.getVisibility() == View.VISIBLE) {
            inputEditText.clearFocus();

            inputLayout.setVisibility(View.GONE);

            fromTextView.setText(m_originalTextFrom);
            toTextView.setText(m_originalTextTo);
        }
    }

    @Override
    public void setLanguage(Language language, Direction direction) {
        // A call that arrives before onCreateView has bound the labels is dropped entirely,
        // including the base class update.
        if (languageFromTextView == null || languageToTextView == null) {
            return;
        }

        super.setLanguage(language, direction);

        if (direction == Direction.FROM) {
            applyFromAlignment();
        }
        else {
            applyToAlignment();
        }

        // The input pane keeps its text, the output pane is cleared, and the input is translated
        // again with the new pair. With input on the target side, toTextView's text is sent and
        // fromTextView is emptied. Empty input only clears the output.
        String textToTranslate = fromTextView.getText().toString().trim();

        if (m_voiceInputIsTo) {
            textToTranslate = toTextView.getText().toString().trim();
            fromTextView.setText(null);
        }
        else {
            toTextView.setText(null);
        }

        if (textToTranslate.length() > 0) {
            translateText(textToTranslate, m_textApiTag);
        }
    }

    //// Texts handling

    public void setInputAndTranslate(String string, boolean isTo) {
        // The direction must be set first because setTextAndTranslate uses it to pick which pane
        // receives the string.
        m_voiceInputIsTo = isTo;

        setTextAndTranslate(string, true);
    }

    /**
     * Replaces both panes and both languages without starting a translation, then redraws both
     * sides.
     */
    public void showTranslation(String fromStr, String toStr, Language sourceLang, Language targetLang) {
        if (fromTextView == null || toTextView == null) {
            return;
        }

        fromTextView.setText(fromStr);
        toTextView.setText(toStr);

        sourceLanguage = sourceLang;
        targetLanguage = targetLang;

        refreshBothSides();
    }

    public void setTextAndTranslate(String string, boolean shouldTranslate) {
        if (fromTextView == null || toTextView == null) {
            return;
        }

        // The string goes into the input pane and the output pane is emptied, so no old
        // translation shows while the request runs.
        if (m_voiceInputIsTo) {
            fromTextView.setText(null);
            toTextView.setText(string);
        }
        else {
            fromTextView.setText(string);
            toTextView.setText(null);
        }

        updateToViews();
        updateFromViews();

        if (shouldTranslate) {
            translateText(string, m_textApiTag);
        }
    }

    protected void translateText(final String str, String apiTag) {
        // Empty text starts nothing, and no loading view is shown.
        if (str.equals("")) { return; }

        ArrayList<String> supportedLangs = MainApplication.getInstance().offlineConfig.availableLanguages;
        String originalTargetLangCode = targetLanguage.getCode();
        String originalSourceLangCode = sourceLanguage.getCode();
        String targetLangCode = originalTargetLangCode;

        // The offline check uses only the base target code, so "pt-BR" becomes "pt"; the source
        // code is checked unchanged.
        if (targetLangCode.contains("-")) {
            targetLangCode = targetLangCode.substring(0, targetLangCode.indexOf("-"));
        }

        boolean offlineAvailable = supportedLangs.contains(targetLangCode) && supportedLangs.contains(originalSourceLangCode);

        // With no connection and no offline pair, checkNetworkBeforeTranslate is called instead
        // and the panes stay as they are.
        if (!ConnectivityReceiver.isConnected() && !offlineAvailable) {
            checkNetworkBeforeTranslate();
            return;
        }

        // show loading view
        if (m_voiceInputIsTo) {
            // The loading view goes on the output pane, which is the source pane when input is on
            // the target side, and that pane's buttons hide until a callback refreshes it.
            fromLoadingView.setVisibility(View.VISIBLE);
            fromTextView.setHint(null);

            copyFromButton.setVisibility(View.GONE);
            speakFromButton.setVisibility(View.GONE);
            shareFromButton.setVisibility(View.GONE);
        }
        else {
            loadingIndicatorView.setVisibility(View.VISIBLE);
            toTextView.setHint(null);

            copyToButton.setVisibility(View.GONE);
            speakToButton.setVisibility(View.GONE);
            shareToButton.setVisibility(View.GONE);
        }

        // A connection always means the online path, even when an offline pair exists; offline
        // runs only when disconnected with a supported pair.
        if (ConnectivityReceiver.isConnected()) {
            NetworkSession.getInstance();

            TranslationApi.TranslationCallback callback = new TranslationApi.TranslationCallback() {
                @Override
                public void onSuccess(String translatedText, String detectedCode) {
                    loadingIndicatorView.setVisibility(View.GONE);
                    fromLoadingView.setVisibility(View.GONE);

                    // m_voiceInputIsTo is read when the callback fires, not when the request
                    // started, so a direction change in between sends the result to the other
                    // pane.
                    if (m_voiceInputIsTo) {
                        fromTextView.setText(translatedText);

                        updateFromViews();
                    }
                    else {
                        toTextView.setText(translatedText);

                        updateToViews();
                    }

                    // str is the text that was sent, so the star state, speech and history all
                    // pair the original input with the new translation.
                    updateStarState(str, translatedText, m_voiceInputIsTo);

                    // hand the translation to the listener
                    speakTranslation();

                    // save to history
                    saveHistoryItem(str, translatedText.trim(), translationType.toString(), m_voiceInputIsTo);

                    MainApplication.logEvent("voice_translated", 1.0f);
                }

                @Override
                public void onFailure(Throwable error) {
                    loadingIndicatorView.setVisibility(View.GONE);
                    fromLoadingView.setVisibility(View.GONE);

                    if (m_voiceInputIsTo) {
                        updateToViews();
                    }
                    else {
                        updateFromViews();
                    }

                    Toast.makeText(getContext(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    MainApplication.logEvent("voice_translate_failed", 1.0f);
                }
            };
            // Online codes are sent unchanged and swapped when input is on the target side: with
            // source "en" and target "fr", typed target input is sent fr to en.
            String langFrom = (m_voiceInputIsTo ? originalTargetLangCode : originalSourceLangCode);
            String langTo = (m_voiceInputIsTo ? originalSourceLangCode : originalTargetLangCode);

            TranslationApi.translate(str, langFrom, langTo, callback);
        }
        else {
            // Offline uses the shortened target code: with source "en", target "pt-BR" and input
            // on the source side, the request is en to pt.
            String langFrom = (m_voiceInputIsTo ? targetLangCode : originalSourceLangCode);
            String langTo = (m_voiceInputIsTo ? originalSourceLangCode : targetLangCode);

            OfflineTranslator.getInstance().translate(str, langFrom, langTo, new OfflineTranslator.OfflineCallback() {
                @Override
                public void onSuccess(String translatedText) {
                    // No indicator is hidden directly here; updateFromViews or updateToViews hides
                    // the output pane's own loading view.
                    if (m_voiceInputIsTo) {
                        fromTextView.setText(translatedText);

                        updateFromViews();
                    }
                    else {
                        toTextView.setText(translatedText);

                        updateToViews();
                    }

                    updateStarState(str, translatedText, m_voiceInputIsTo);

                    // hand the translation to the listener
                    speakTranslation();

                    saveHistoryItem(str, translatedText.trim(), translationType.toString(), m_voiceInputIsTo);

                    MainApplication.logEvent("offline_voice_translated", 1.0f);
                }

                @Override
                public void onFailure(Exception e) {
                    loadingIndicatorView.setVisibility(View.GONE);
                    fromLoadingView.setVisibility(View.GONE);

                    if (m_voiceInputIsTo) {
                        updateToViews();
                    }
                    else {
                        updateFromViews();
                    }

                    Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    MainApplication.logEvent("offline_voice_translate_failed", 1.0f);
                }
            });
        }
    }
}
