/*
 * Binds TextFragment's own views after the base binding has filled the inherited ones: the swap,
 * clear, paste and camera buttons, the result layout and the result text. Each lookup throws if
 * its id is missing from the inflated view or the view has another type.
 */
package solmenia.app.translatez.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import solmenia.app.translatez.R;

public class TextFragment_ViewBinding extends BaseTranslateFragment_ViewBinding {
  public TextFragment_ViewBinding(TextFragment target, View source) {
    // The base constructor binds the inherited views first, from the same source view.
    super(target, source);

    target.switchButton = Utils.findRequiredViewAsType(source, R.id.btn_switch, "field 'switchButton'", ImageButton.class);
    target.clearFromButton = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'clearFromButton'", ImageButton.class);
    target.pasteFromButton = Utils.findRequiredViewAsType(source, R.id.btn_paste, "field 'pasteFromButton'", ImageButton.class);
    target.cameraFromButton = Utils.findRequiredViewAsType(source, R.id.btn_camera, "field 'cameraFromButton'", ImageButton.class);
    target.toLayout = Utils.findRequiredViewAsType(source, R.id.layout_to, "field 'toLayout'", RelativeLayout.class);
    target.toTextView = Utils.findRequiredViewAsType(source, R.id.text_to, "field 'toTextView'", TextView.class);
  }
}
