/*
 * Bottom sheet with one switch that turns notifications on or off. When the view is built, the
 * switch is set from the saved preference. Each later toggle saves the new value and then either
 * schedules or cancels notifications through the scheduler.
 */
package solmenia.app.translatez.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import solmenia.app.translatez.R;
import solmenia.app.translatez.helper.NotificationPreferences;
import solmenia.app.translatez.helper.NotificationScheduler;

public class SettingsBottomSheetDialog extends BottomSheetDialogFragment implements CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.noti_switch)
    Switch notiSwitch;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The choice is saved first and applied after, so the preference matches the scheduled
        // state.
        NotificationPreferences.setEnabled(isChecked);
        if (isChecked) {
            NotificationScheduler.schedule(getContext());
        } else {
            NotificationScheduler.cancel(getContext());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.bottom_sheet_dialog_settings, viewGroup, false);
        ButterKnife.bind(this, inflate);
        // The saved state is set before the listener is attached, so restoring it neither saves
        // the value again nor reschedules notifications.
        this.notiSwitch.setChecked(NotificationPreferences.isEnabled());
        this.notiSwitch.setOnCheckedChangeListener(this);
        return inflate;
    }
}
