/*
 * Tests the daily reminder switch in the Settings sheet, which is opened from the options menu and
 * found by its "settings" tag. Turning the switch on must record the preference and schedule an
 * alarm that repeats every day. That alarm's PendingIntent, fired by hand, posts a notification
 * that opens MainActivity. Turning the switch off must clear both, and reopening the sheet must
 * read the stored state back.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import solmenia.app.translatez.helper.NotificationPreferences;

/**
 * The Settings sheet's daily reminder.
 */
public class SettingsTest extends AppTestCase {

    private Switch openSettings() {
        menu(R.id.action_settings);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("settings");
        return sheet.getDialog().findViewById(R.id.noti_switch);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void turningOnSchedulesADailyReminderThatOpensTheApp() throws Exception {
        Switch reminder = openSettings();
        assertFalse(reminder.isChecked());
        // setChecked runs the switch's change listener, which is where the preference and the
        // alarm are set.
        reminder.setChecked(true);
        assertTrue(NotificationPreferences.isEnabled());

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // Sending the alarm's PendingIntent fires it without advancing the clock, and idle lets
        // the resulting work post the notification.
        alarm.operation.send();
        idle();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void turningOffCancelsTheReminder() {
        openSettings().setChecked(true);
        // The sheet is removed with commitNow so that the next openSettings builds a fresh sheet;
        // its checked switch then shows that the state came from storage.
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentByTag("settings")).commitNow();
        Switch reminder = openSettings();
        assertTrue(reminder.isChecked());
        reminder.setChecked(false);
        assertFalse(NotificationPreferences.isEnabled());
        assertNull(alarms().peekNextScheduledAlarm());

        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentByTag("settings")).commitNow();
        assertFalse(openSettings().isChecked());
        // The off state survives reopening, and no alarm comes back.
        assertNull(alarms().peekNextScheduledAlarm());
    }
}
