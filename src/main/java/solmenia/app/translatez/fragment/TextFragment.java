/*
 * Text translation screen with a source pane that opens an editing overlay and a result pane,
 * built on the base translate fragment. Text typed in the overlay, pasted, or handed in through
 * setFromText, plus any change of language, leads into performTranslation. That method uses the
 * online API when connected and the offline translator when not. Its callbacks fill the result,
 * update the star and save a history entry. The state shared across these paths is the two current
 * languages and the text in the two panes; the public methods return early while the views are not
 * bound.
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
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import solmenia.app.translatez.utils.ClipboardHelper;
import solmenia.app.translatez.utils.ConnectivityReceiver;

import java.util.ArrayList;

public class TextFragment extends BaseTranslateFragment {
    @BindView(R.id.btn_camera)
    ImageButton cameraFromButton;
    @BindView(R.id.btn_clear)
    ImageButton clearFromButton;
    /**
     * Language code reported by auto-detect. It is used only when reading the source aloud while
     * the source is auto, and it stays "en" until a detection arrives.
     */
    private String detectedLanguageCode = "en";
    /**
     * Source text saved when the editing overlay opens and restored if editing is cancelled.
     */
    private String originalText = "";
    /**
     * Tag passed to every performTranslation call made from this fragment.
     */
    private String apiSource = "TranslateTextApi";
    @BindView(R.id.btn_paste)
    ImageButton pasteFromButton;
    @BindView(R.id.btn_switch)
    ImageButton switchButton;
    @BindView(R.id.layout_to)
    RelativeLayout toLayout;
    @BindView(R.id.text_to)
    TextView toTextView;

    private void updateClearInputButton() {
        // The clear button shows only while the overlay's edit text is non-empty.
        this.clearInputButton.setVisibility(this.inputEditText.getText().toString().equals("") ? View.GONE : View.VISIBLE);
    }

    private void updateFromTextGravity() {
        if (this.sourceLanguage.getAlignment().equals("left")) {
            this.fromTextView.setGravity(Gravity.TOP | Gravity.LEFT);
        } else {
            this.fromTextView.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    private void updateFromViews(boolean hideActions) {
        // Skipped while detached, because the clipboard check needs a context.
        if (getContext() != null) {
            boolean hasText = !this.fromTextView.getText().toString().equals("");
            boolean canPaste = ClipboardHelper.canPaste(getContext());
            // Paste only shows when there is no text, the clipboard can paste, and hideActions is false.
            this.pasteFromButton.setVisibility((hasText || !canPaste || hideActions) ? View.GONE : View.VISIBLE);
            this.clearFromButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
            this.speakFromButton.setVisibility((hasText && !hideActions) ? View.VISIBLE : View.GONE);
            this.languageFromTextView.setText(this.sourceLanguage.getDisplayName());
            // Also refreshes the source language label and the text alignment for that language.
            updateFromTextGravity();
        }
    }

    private void updateInputGravity(Language language) {
        if (language.getAlignment().equals("left")) {
            this.inputEditText.setGravity(Gravity.TOP | Gravity.LEFT);
        } else {
            this.inputEditText.setGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    private void updateSwitchButton() {
        // Auto-detect has no concrete language to put on the target side, so swapping is turned
        // off and the icon dimmed while the source is auto.
        boolean canSwap = !this.sourceLanguage.getCode().equals("auto");
        this.switchButton.setEnabled(canSwap);
        // The color lookup reads the activity's theme, so the fragment must be attached here.
        this.switchButton.setColorFilter(ResourcesCompat.getColor(getResources(), canSwap ? R.color.refinerySwap : R.color.black30Alpha, getActivity().getTheme()));
    }

    private void updateToViews(boolean showResult) {
        this.toLayout.setVisibility(showResult ? View.VISIBLE : View.GONE);
        boolean hasResult = !this.toTextView.getText().toString().equals("");
        this.copyToButton.setVisibility(hasResult ? View.VISIBLE : View.GONE);
        this.shareToButton.setVisibility(hasResult ? View.VISIBLE : View.GONE);
        this.speakToButton.setVisibility(hasResult ? View.VISIBLE : View.GONE);
        // The loading indicator is always hidden here, so every success or failure path that ends
        // here stops it.
        this.loadingIndicatorView.setVisibility(View.GONE);
        this.languageToTextView.setText(this.targetLanguage.getDisplayName());
    }

    @Override
    public void onClick(View view) {
        // The base class gets every click first; the view id then decides what happens here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_camera: {
                // Camera, mic and share requests go to the host activity and are dropped when no
                // listener is set.
                if (this.listener != null) {
                    this.listener.onCameraRequested();
                }
                return;
            }
            case R.id.btn_clear:
                this.fromTextView.setText(null);
                this.toTextView.setText(null);
                // Hides the result pane and refreshes the star for the now empty pair; the network
                // session is then reset.
                refreshTranslation(false);
                NetworkSession.reset();
                return;
            case R.id.clear_input_button:
                this.inputEditText.setText(null);
                updateClearInputButton();
                return;
            case R.id.copy_to_button:
                if (getContext() != null) {
                    // Copies the trimmed result; nothing happens while detached.
                    ClipboardHelper.copyText(getContext(), this.toTextView.getText().toString().trim());
                    return;
                }
                return;
            case R.id.mic_from_button: {
                if (this.listener != null) {
                    this.listener.onSpeechInputRequested(this.sourceLanguage, false);
                }
                return;
            }
            case R.id.btn_paste:
                // Pasted text replaces the source and is translated right away.
                hideKeyboard();
                if (getContext() != null) {
                    setFromText(ClipboardHelper.getText(getContext()), true);
                    return;
                }
                return;
            case R.id.share_to_button: {
                if (this.listener != null) {
                    this.listener.onShareRequested(this.toTextView.getText().toString().trim());
                }
                return;
            }
            case R.id.speak_from_button:
                if (this.listener != null) {
                    // With auto-detect, speak in the detected language when it is known
                    Language language = this.sourceLanguage.getCode().equals("auto") ? LanguageManager.getInstance().getLanguage(this.detectedLanguageCode) : this.sourceLanguage;
                    // With an auto source and a detected code that matches no language, speech
                    // falls back to the auto language itself.
                    if (language == null) {
                        language = this.sourceLanguage;
                    }
                    this.listener.onSpeakRequested(this.fromTextView.getText().toString(), language);
                    return;
                }
                return;
            case R.id.speak_to_button: {
                if (this.listener != null) {
                    this.listener.onSpeakRequested(this.toTextView.getText().toString(), this.targetLanguage);
                }
                return;
            }
            case R.id.btn_switch:
                // After the swap, the old result is cleared and both panes are redrawn with the
                // result hidden. Non-empty source text is then translated in the new direction.
                view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate_successive));
                swapLanguages();
                this.toTextView.setText(null);
                updateFromViews(false);
                updateToViews(false);
                String text = this.fromTextView.getText().toString().trim();
                if (!text.equals("")) {
                    performTranslation(text, this.apiSource);
                    return;
                }
                return;
            case R.id.tv_input_mirror:
                // Opens the editing overlay seeded with the current source text.
                startInputEditing();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The languages start as the manager's current selection; onViewCreated may replace them
        // with the last text-mode history entry.
        this.translationType = TranslateMode.text;
        this.sourceLanguage = LanguageManager.getInstance().getSelectedLanguage(Direction.FROM);
        this.targetLanguage = LanguageManager.getInstance().getSelectedLanguage(Direction.TO);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout shrinks for the keyboard and does not sit under it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View inflate = layoutInflater.inflate(R.layout.fragment_translate_text, viewGroup, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Restores the last text translation, with its languages, so the screen reopens on it;
        // with no history the result pane stays hidden.
        HistoryItem findHistoryItem = LanguageManager.getInstance().getLastHistoryItem(TranslateMode.text.toString());
        if (findHistoryItem != null) {
            this.sourceLanguage = findHistoryItem.getSourceLanguage();
            this.targetLanguage = findHistoryItem.getTargetLanguage();
            this.fromTextView.setText(findHistoryItem.getSourceText());
            this.toTextView.setText(findHistoryItem.getTranslatedText());
        }
        refreshTranslation(findHistoryItem != null);
        setClickListeners();
        setupInputListeners();
        // Swap availability depends on the possibly restored source language, so it is set last.
        updateSwitchButton();
    }

    public void refreshStar() {
        // Views are null until onCreateView binds them, so calls made before then do nothing.
        if (this.toTextView != null && this.fromTextView != null) {
            updateStarState(this.fromTextView.getText().toString().trim(), this.toTextView.getText().toString().trim(), false);
        }
    }

    public void setFromText(String str, boolean performTranslation) {
        if (this.fromTextView != null && this.toTextView != null) {
            this.fromTextView.setText(str);
            this.toTextView.setText(null);
            // The result pane opens for any non-empty text, even before a result arrives; str must
            // not be null, since equals is called on it.
            updateToViews(!str.equals(""));
            updateFromViews(false);
            if (performTranslation) {
                // performTranslation ignores empty text, so an empty string only clears the panes.
                performTranslation(str, this.apiSource);
            }
        }
    }

    @Override
    public void setLanguage(Language language, Direction direction) {
        if (this.fromTextView != null && this.toTextView != null) {
            // The base class handles the change first; a non-empty source is then translated again
            // with the new pair.
            super.setLanguage(language, direction);
            String text = this.fromTextView.getText().toString().trim();
            if (!text.equals("")) {
                this.toTextView.setText(null);
                performTranslation(text, this.apiSource);
            }
            // Only a source change affects the alignment and whether swapping is allowed.
            if (direction == Direction.FROM) {
                updateFromTextGravity();
                updateSwitchButton();
            }
        }
    }

    /**
     * Shows a finished pair without calling any translator and adopts its languages; the result
     * pane opens and the star is refreshed.
     */
    public void showTranslation(String sourceText, String translatedText, Language source, Language target) {
        if (this.fromTextView != null && this.toTextView != null) {
            this.fromTextView.setText(sourceText);
            this.toTextView.setText(translatedText);
            this.sourceLanguage = source;
            this.targetLanguage = target;
            refreshTranslation(true);
            updateSwitchButton();
        }
    }

    protected void performTranslation(final String text, String apiTag) {
        // Empty text is ignored here, so callers need not check for it.
        if (text.equals("")) {
            return;
        }
        ArrayList<String> offlineLanguages = MainApplication.getInstance().offlineConfig.availableLanguages;
        String targetCode = this.targetLanguage.getCode();
        String sourceCode = this.sourceLanguage.getCode();
        // Only the target code loses its region part, and only for the offline route. For example,
        // "pt-BR" becomes "pt" both for the availability check and for the offline translator,
        // while the source code is compared as it is.
        if (targetCode.contains("-")) {
            targetCode = targetCode.substring(0, targetCode.indexOf("-"));
        }
        // Offline translation needs both language codes in the supported list
        boolean offlineAvailable = offlineLanguages.contains(targetCode) && offlineLanguages.contains(sourceCode);
        // With no network and no offline pair, the result pane is hidden and the base class's
        // network check runs instead.
        if (!ConnectivityReceiver.isConnected() && !offlineAvailable) {
            updateToViews(false);
            checkNetworkBeforeTranslate();
            return;
        }
        // The spinner shows only once a translator is actually going to run.
        this.loadingIndicatorView.setVisibility(View.VISIBLE);
        // A connection always wins: the online API is used even when the pair is also available
        // offline, and it receives the full, untrimmed codes.
        if (ConnectivityReceiver.isConnected()) {
            NetworkSession.reset();
            TranslationApi.translate(text, this.sourceLanguage.getCode(), this.targetLanguage.getCode(), new TranslationApi.TranslationCallback() {
                @Override
                public void onSuccess(String translatedText, String detectedCode) {
                    toTextView.setText(translatedText);
                    // The label changes only with an auto source. For example, a detected "fr"
                    // shows that language's display name followed by " - Detected".
                    if (sourceLanguage.getCode().equals("auto") && detectedCode != null) {
                        detectedLanguageCode = detectedCode;
                        Language detectedLanguage = LanguageManager.getInstance().getLanguage(detectedLanguageCode);
                        if (detectedLanguage != null) {
                            languageFromTextView.setText(detectedLanguage.getDisplayName() + " - Detected");
                        }
                    }
                    updateToViews(true);
                    // The star check and the history entry use the trimmed result, while the pane
                    // shows it untrimmed.
                    updateStarState(text, translatedText.trim(), false);
                    saveHistoryItem(text, translatedText.trim(), translationType.toString(), false);
                    // Online and offline successes log separate events.
                    MainApplication.logEvent("text_translated", 1.0f);
                }

                @Override
                public void onFailure(Throwable th) {
                    MainApplication.logEvent("translate_online_failed", 1.0f);
                    updateToViews(false);
                    Toast.makeText(getContext(), th.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            OfflineTranslator.getInstance().translate(text, sourceCode, targetCode, new OfflineTranslator.OfflineCallback() {
                @Override
                public void onSuccess(String translatedText) {
                    toTextView.setText(translatedText);
                    updateToViews(true);
                    updateStarState(text, translatedText.trim(), false);
                    saveHistoryItem(text, translatedText.trim(), translationType.toString(), false);
                    MainApplication.logEvent("offline_text_translated", 1.0f);
                }

                @Override
                public void onFailure(Exception exc) {
                    // On failure, the result pane and spinner are hidden and the error's own
                    // message appears in a short toast.
                    updateToViews(false);
                    Toast.makeText(getContext(), exc.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    MainApplication.logEvent("offline_text_translate_failed", 1.0f);
                }
            });
        }
    }

    private void startInputEditing() {
        // Saved so that cancelling can put it back even after the overlay's text has changed.
        this.originalText = this.fromTextView.getText().toString();
        this.inputEditText.setText(this.originalText);
        this.inputEditText.setHint(String.format("Enter text to translate (%s)", this.sourceLanguage.getDisplayName()));
        this.inputEditText.setSelection(this.inputEditText.getText().toString().length());
        // Sets the clear button and the alignment for the source language before the overlay
        // shows.
        updateClearInputButton();
        updateInputGravity(this.sourceLanguage);
        this.inputLayout.setVisibility(View.VISIBLE);
        // Focus comes before the keyboard, so typing can start at once.
        this.inputEditText.requestFocus();
        showKeyboard(this.inputEditText);
        // Hides the host's navigation while editing; this path needs the listener to be set.
        this.listener.onNavigationVisibilityChanged(false);
    }

    private void setupInputListeners() {
        this.inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Done commits the input and translates it.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard();
                    inputEditText.clearFocus();
                    inputLayout.setVisibility(View.GONE);
                    listener.onNavigationVisibilityChanged(true);
                    // The overlay closes before the trimmed text is committed; setFromText then
                    // translates it.
                    String inputText = inputEditText.getText().toString().trim();
                    fromTextView.setText(inputText);
                    setFromText(inputText, true);
                    return true;
                }
                // A null event or Back cancels editing and puts the earlier text back.
                if (event == null || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    inputEditText.clearFocus();
                    inputLayout.setVisibility(View.GONE);
                    fromTextView.setText(originalText);
                    listener.onNavigationVisibilityChanged(true);
                }
                // Returning false lets default handling continue for every action other than Done.
                return false;
            }
        });
        this.inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the clear button in step with each edit.
                updateClearInputButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void toggleStar() {
        if (this.toTextView != null && this.fromTextView != null) {
            // Toggles the star for the trimmed pair currently shown.
            toggleStarred(this.fromTextView.getText().toString().trim(), this.toTextView.getText().toString().trim(), false);
        }
    }

    /**
     * showResult says whether the result area is shown; the star state is refreshed each time.
     */
    private void refreshTranslation(boolean showResult) {
        // Source pane first, then the result, then the star, which reads the texts both panes now
        // hold.
        updateFromViews(false);
        updateToViews(showResult);
        refreshStar();
    }

    private void setClickListeners() {
        // Every tap routes to onClick, which passes it to the base class and then switches on the
        // view id.
        this.languageFromLayout.setOnClickListener(this);
        this.languageToLayout.setOnClickListener(this);
        this.switchButton.setOnClickListener(this);
        this.pasteFromButton.setOnClickListener(this);
        this.clearFromButton.setOnClickListener(this);
        this.cameraFromButton.setOnClickListener(this);
        this.micFromButton.setOnClickListener(this);
        this.speakFromButton.setOnClickListener(this);
        this.shareToButton.setOnClickListener(this);
        this.copyToButton.setOnClickListener(this);
        this.speakToButton.setOnClickListener(this);
        this.clearInputButton.setOnClickListener(this);
        this.fromTextView.setOnClickListener(this);
    }
}
