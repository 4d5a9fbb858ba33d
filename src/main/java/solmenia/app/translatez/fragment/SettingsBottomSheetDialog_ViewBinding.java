/*
 * Binds the notification switch of SettingsBottomSheetDialog by id; the lookup throws if the view
 * is missing or is not a Switch.
 */
package solmenia.app.translatez.fragment;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import solmenia.app.translatez.R;

public class SettingsBottomSheetDialog_ViewBinding implements Unbinder {
  public SettingsBottomSheetDialog_ViewBinding(SettingsBottomSheetDialog target, View source) {
    target.notiSwitch = Utils.findRequiredViewAsType(source, R.id.noti_switch, "field 'notiSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
  }
}
