/*
 * Tests the settings screen's two switches and its share row. Both switches start checked. The
 * ongoing-notification switch posts or cancels notification 1122 and stores noti_check in the
 * "switches" preferences. The quick-notification switch stores "yes" or "no" through
 * SharedPrefUtils, and a freshly built screen reads that value back.
 */
package com.cyrilio.btscanner;

import static com.cyrilio.btscanner.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void switchesAreAppliedAndRemembered() {
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        Setting_Desire_Activity settings = Robolectric.setupActivity(Setting_Desire_Activity.class);
        Switch noti = settings.findViewById(R.id.switch_noti);
        Switch quick = settings.findViewById(R.id.switch_garb);
        assertTrue(noti.isChecked());
        assertTrue(quick.isChecked());

        noti.performClick();
        assertNull(shadowOf(notifications).getNotification(1122));
        // The default in the read is true, so false proves the switch actually wrote the value.
        assertFalse(app().getSharedPreferences("switches", 0).getBoolean("noti_check", true));
        noti.performClick();
        assertNotNull(shadowOf(notifications).getNotification(1122));

        quick.performClick();
        assertEquals("no", SharedPrefUtils.getquciknoti(app(), "quicknoti"));
        // Rebuilding the screen shows the switch state comes from the stored preference and not
        // from a layout default.
        settings = Robolectric.setupActivity(Setting_Desire_Activity.class);
        assertFalse(((Switch) settings.findViewById(R.id.switch_garb)).isChecked());
        ((Switch) settings.findViewById(R.id.switch_garb)).performClick();
        assertEquals("yes", SharedPrefUtils.getquciknoti(app(), "quicknoti"));
    }

    @Test
    public void shareOpensAChooserWithTheStoreLink() {
        Setting_Desire_Activity settings = Robolectric.setupActivity(Setting_Desire_Activity.class);
        // The share row starts a chooser that wraps the share intent in EXTRA_INTENT; its text
        // must hold the store listing link for this package.
        settings.findViewById(R.id.setting3).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.cyrilio.btscanner"));
    }
}
