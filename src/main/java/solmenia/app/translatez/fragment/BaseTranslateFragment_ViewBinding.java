/*
 * Connects each @BindView field of BaseTranslateFragment to its view in the inflated layout,
 * looking each one up by id when the object is built. Every lookup checks that the view exists and
 * has the right class. A layout that lacks one of these ids, or holds a different view class under
 * it, therefore fails here instead of at first use. The target's fields are package-private, so
 * this class in the same package can assign them directly.
 */
package solmenia.app.translatez.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.R;
import solmenia.app.translatez.view.ActionEditText;

public class BaseTranslateFragment_ViewBinding implements Unbinder {

    /**
     * Precondition: view is a root that contains all fifteen ids. The quoted field description
     * appears only in the error message when a lookup fails, so it should name the field being
     * assigned, as each one here does.
     */
    public BaseTranslateFragment_ViewBinding(BaseTranslateFragment target, View view) {
        target.fromTextView = Utils.findRequiredViewAsType(view, R.id.tv_input_mirror, "field 'fromTextView'", TextView.class);
        target.micFromButton = Utils.findRequiredViewAsType(view, R.id.mic_from_button, "field 'micFromButton'", ImageView.class);
        target.languageFromLayout = Utils.findRequiredViewAsType(view,  R.id.language_from_layout, "field 'languageFromLayout'", LinearLayout.class);
        target.languageFromTextView = Utils.findRequiredViewAsType(view,  R.id.language_from_textview, "field 'languageFromTextView'", TextView.class);
        target.speakFromButton = Utils.findRequiredViewAsType(view,  R.id.speak_from_button, "field 'speakFromButton'", ImageButton.class);
        target.languageToLayout = Utils.findRequiredViewAsType(view,  R.id.language_to_layout, "field 'languageToLayout'", LinearLayout.class);
        target.languageToTextView = Utils.findRequiredViewAsType(view,  R.id.language_to_textview, "field 'languageToTextView'", TextView.class);
        target.toTextView = Utils.findRequiredViewAsType(view, R.id.tv_result_mirror, "field 'toTextView'", TextView.class);
        target.copyToButton = Utils.findRequiredViewAsType(view,  R.id.copy_to_button, "field 'copyToButton'", ImageButton.class);
        target.shareToButton = Utils.findRequiredViewAsType(view,  R.id.share_to_button, "field 'shareToButton'", ImageButton.class);
        target.speakToButton = Utils.findRequiredViewAsType(view,  R.id.speak_to_button, "field 'speakToButton'", ImageButton.class);
        target.loadingIndicatorView = Utils.findRequiredViewAsType(view, R.id.loading_progress, "field 'loadingIndicatorView'", AVLoadingIndicatorView.class);
        target.inputLayout = Utils.findRequiredViewAsType(view, R.id.input_layout, "field 'inputLayout'", RelativeLayout.class);
        target.inputEditText = Utils.findRequiredViewAsType(view, R.id.input_edittext, "field 'inputEditText'", ActionEditText.class);
        target.clearInputButton = Utils.findRequiredViewAsType(view, R.id.clear_input_button, "field 'clearInputButton'", ImageButton.class);
    }

    /**
     * Releases nothing; the target keeps its view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
