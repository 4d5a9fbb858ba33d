/*
 * Shared base for translate screens. It holds the current source and target languages, the
 * translation mode and the host callback, and provides helpers that subclasses call around a
 * translation. The picker, history, star, swap and network helpers all read the language pair
 * without null checks, so both sides must be set before any of them run. Swaps, history saves and
 * star lookups go to the LanguageManager singleton, and star results go back to the host through
 * TranslateFragmentListener, which onAttach requires and onDetach drops. The view fields are
 * package-private so BaseTranslateFragment_ViewBinding in the same package can fill them.
 */
package solmenia.app.translatez.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.enums.Direction;
import solmenia.app.translatez.enums.TranslateMode;
import solmenia.app.translatez.application.MainApplication;
import solmenia.app.translatez.managers.DialogManager;
import solmenia.app.translatez.managers.LanguageManager;
import solmenia.app.translatez.models.HistoryItem;
import solmenia.app.translatez.models.Language;
import solmenia.app.translatez.models.LanguageSelection;
import solmenia.app.translatez.models.StarredTranslation;
import solmenia.app.translatez.listeners.TranslateFragmentListener;
import solmenia.app.translatez.utils.ConnectivityReceiver;
import solmenia.app.translatez.view.ActionEditText;

public class BaseTranslateFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.copy_to_button)
    ImageButton copyToButton;
    @BindView(R.id.share_to_button)
    ImageButton shareToButton;
    @BindView(R.id.speak_to_button)
    ImageButton speakToButton;
    @BindView(R.id.speak_from_button)
    ImageButton speakFromButton;
    @BindView(R.id.clear_input_button)
    ImageButton clearInputButton;

    @BindView(R.id.language_from_layout)
    LinearLayout languageFromLayout;
    @BindView(R.id.language_from_textview)
    TextView languageFromTextView;
    @BindView(R.id.language_to_layout)
    LinearLayout languageToLayout;
    @BindView(R.id.language_to_textview)
    TextView languageToTextView;

    @BindView(R.id.mic_from_button)
    ImageView micFromButton;

    @BindView(R.id.input_layout)
    RelativeLayout inputLayout;

    @BindView(R.id.input_edittext)
    ActionEditText inputEditText;
    @BindView(R.id.tv_input_mirror)
    TextView fromTextView;
    @BindView(R.id.tv_result_mirror)
    TextView toTextView;

    @BindView(R.id.loading_progress)
    AVLoadingIndicatorView loadingIndicatorView;

    /**
     * Set in onAttach and cleared in onDetach, so every call through it is null-checked.
     */
    protected TranslateFragmentListener listener;

    /**
     * The current pair; setLanguage replaces one side and swapLanguages exchanges both.
     */
    protected Language sourceLanguage;
    protected Language targetLanguage;

    /**
     * Its toString() is stored with each starred translation and used as part of the lookup key,
     * so it must be set before toggleStarred or updateStarState runs.
     */
    protected TranslateMode translationType;

    /**
     * Uses getContext(), so it only works while the fragment is attached. SHOW_IMPLICIT marks the
     * request as not coming directly from the user.
     */
    void showKeyboard(View inputView) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The window token comes from the focused view, so with no activity or nothing focused there
     * is nothing to hide.
     */
    void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }

        if (getActivity().getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * After the fields are exchanged, both sides are written back to LanguageManager so the stored
     * selection matches. The labels are not changed here. Example: source en and target fr become
     * FROM fr and TO en.
     */
    void swapLanguages() {
        Language previousSource = sourceLanguage;
        sourceLanguage = targetLanguage;
        targetLanguage = previousSource;

        LanguageSelection fromSelection = new LanguageSelection(sourceLanguage.getCode(), Direction.FROM.toString());
        LanguageSelection toSelection = new LanguageSelection(targetLanguage.getCode(), Direction.TO.toString());

        LanguageManager.getInstance().selectLanguage(fromSelection);
        LanguageManager.getInstance().selectLanguage(toSelection);
    }

    /**
     * When connected, the toast concerns the language pair rather than the network. If both sides
     * are auto-detect it says so; otherwise it asks for a language and names the non-auto-detect
     * side. Example: source auto-detect and target German gives a message naming German. When
     * offline, a dialog offers to open the network settings through the host.
     */
    void checkNetworkBeforeTranslate() {
        boolean connected = ConnectivityReceiver.isConnected();
        if (connected) {
            if (sourceLanguage.isAutoDetect() && targetLanguage.isAutoDetect()) {
                Toast.makeText(getContext(), getString(R.string.txt_both_cannot_auto_detect), Toast.LENGTH_SHORT).show();
            } else {
                String language = sourceLanguage.isAutoDetect() ? targetLanguage.getDisplayName()
                        : sourceLanguage.getDisplayName();
                Toast.makeText(getContext(), getString(R.string.txt_you_must_select, language), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Only the confirm button acts; cancel is a no-op here.
            DialogManager.getInstance().show(getContext(), getString(R.string.txt_no_internet), getString(R.string.txt_please_check_connection), "Yes", new DialogManager.DialogCallback() {
                @Override
                public void onConfirm() {
                    if (listener != null) {
                        listener.onNetworkSettingsRequested();
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface is rejected here with a RuntimeException,
        // instead of failing later at the first callback.
        if (context instanceof TranslateFragmentListener) {
            listener = (TranslateFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement TranslateFragmentListener");
        }
    }

    @Override
    public void onClick(View view) {
        // Opens the picker for the tapped side and passes that side's current code. Any other id
        // is ignored.
        switch (view.getId()) {
            case R.id.language_from_layout:
                if (listener != null) {
                    listener.onLanguagePickerRequested(sourceLanguage.getCode(), Direction.FROM);
                }
                break;
            case R.id.language_to_layout:
                if (listener != null) {
                    listener.onLanguagePickerRequested(targetLanguage.getCode(), Direction.TO);
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * When swap is true the pair is recorded reversed, as for text translated from target to
     * source. Example: source en, target fr and swap true store an item from fr to en. resultType
     * is passed through as given.
     */
    void saveHistoryItem(String text, String translation, String resultType, boolean swap) {
        Language fromLang = swap ? targetLanguage : sourceLanguage;
        Language toLang = swap ? sourceLanguage : targetLanguage;
        HistoryItem item = new HistoryItem(text, translation,
                fromLang, toLang, resultType);
        LanguageManager.getInstance().saveHistory(item);
    }

    /**
     * A starred record is keyed by both texts, both language tags and the mode string. An existing
     * record is removed; a missing one is added and logged as a starred_translation event. If
     * either text is empty, nothing is looked up and the host is told hasResult true with
     * isStarred false. Both texts must be non-null, because equals is called on them.
     */
    void toggleStarred(String sourceText, String translatedText, boolean reversed) {
        boolean added = false;
        if (!sourceText.equals("") && !translatedText.equals("")) {
            // Lookup and add both honour reversed, so a reversed pair can be unstarred.
            StarredTranslation starred = LanguageManager.getInstance()
                    .findStarred(sourceText,
                            translatedText,
                            (reversed ? targetLanguage : sourceLanguage).getTag(),
                            (reversed ? sourceLanguage : targetLanguage).getTag(),
                            translationType.toString()
                    );
            // added becomes the new star state reported below: true when no record was found.
            added = starred == null;
            if (added) {
                // Add starred
                Language fromLang = reversed ? targetLanguage : sourceLanguage;
                Language toLang = reversed ? sourceLanguage : targetLanguage;
                starred = new StarredTranslation(sourceText, translatedText,
                        fromLang, toLang, translationType.toString());
                LanguageManager.getInstance().addStarred(starred);
                MainApplication.logEvent("starred_translation", 1.0f);
            } else {
                // Remove starred
                LanguageManager.getInstance().removeStarred(starred);
            }
        }
        // Runs whether or not the texts were empty.
        if (listener != null) {
            listener.onResultChanged(true, added);
        }
    }

    /**
     * Assigns one side and shows its display name. The label views must already be bound, and
     * language must be non-null.
     */
    public void setLanguage(Language language, Direction direction) {
        if (direction == Direction.FROM) {
            sourceLanguage = language;
            languageFromTextView.setText(sourceLanguage.getDisplayName());
        } else {
            targetLanguage = language;
            languageToTextView.setText(targetLanguage.getDisplayName());
        }
    }

    /**
     * Read-only counterpart of toggleStarred, with the same key and reversed handling, but it only
     * reports. An empty source or translation reports no result and not starred; otherwise the
     * star state is whether a matching record exists.
     */
    void updateStarState(String sourceText, String translatedText, boolean reversed) {
        boolean hasResult = true;
        boolean starred = false;
        if (sourceText.equals("") || translatedText.equals("")) {
            hasResult = false;
        } else {
            String fromTag = reversed ? targetLanguage.getTag() : sourceLanguage.getTag();
            String toTag = reversed ? sourceLanguage.getTag() : targetLanguage.getTag();
            StarredTranslation result = LanguageManager.getInstance()
                    .findStarred(sourceText, translatedText, fromTag, toTag, translationType.toString());
            starred = result != null;
        }
        if (listener != null) {
            listener.onResultChanged(hasResult, starred);
        }
    }

}
