/*
 * Binds the four views that only the voice layout adds, after the base binding fills the shared
 * ones. Each lookup is required, so a layout that lacks one of these ids or holds a view of
 * another type fails at bind time.
 */
package solmenia.app.translatez.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import solmenia.app.translatez.R;

public class VoiceFragment_ViewBinding extends BaseTranslateFragment_ViewBinding {
  public VoiceFragment_ViewBinding(VoiceFragment target, View source) {
    super(target, source);

    target.fromLoadingView = Utils.findRequiredViewAsType(source, R.id.from_loading_view, "field 'fromLoadingView'", AVLoadingIndicatorView.class);
    target.copyFromButton = Utils.findRequiredViewAsType(source, R.id.copy_from_button, "field 'copyFromButton'", ImageButton.class);
    target.shareFromButton = Utils.findRequiredViewAsType(source, R.id.share_from_button, "field 'shareFromButton'", ImageButton.class);
    target.micToButton = Utils.findRequiredViewAsType(source, R.id.mic_to_button, "field 'micToButton'", ImageView.class);
  }
}
