/*
 * Drives the notification code by calling broadcast receivers' onReceive directly and reading,
 * through Robolectric shadows, what they start, post or cancel. setUp turns Bluetooth and location
 * on and keeps the adapter, so tests can watch the Bluetooth toggle. Notification 1122 is the
 * ongoing one with buttons. Notification 1 is the quick one posted by the BT_Notify_Me worker,
 * which runWorker enqueues on a same-thread WorkManager so that it runs at once.
 */
package com.cyrilio.btscanner;

import static com.cyrilio.btscanner.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.cyrilio.btscanner.MainBtFuctions.Notify_Me_Receiver;
import com.cyrilio.btscanner.MainBtFuctions.PairedDevices.Paired_Device_Activity;
import com.cyrilio.btscanner.MyManagers.BT_Notify_Me;
import com.cyrilio.btscanner.MyReciver.BTtNotiClickReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The ongoing notification's buttons and the quick notification. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private NotificationManager notifications;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        notifications = app().getSystemService(NotificationManager.class);
        adapter = radiosOn();
    }

    /** A tap on one of the ongoing notification's buttons. */
    private String tap(String button) {
        // The receiver picks its action from the "mm" extra, whose value is the button name passed
        // in.
        new Notify_Me_Receiver().onReceive(app(), new Intent(app(), Notify_Me_Receiver.class).putExtra("mm", button));
        Intent started = shadowOf(app()).getNextStartedActivity();
        // An explicit intent yields its target class name, an implicit one such as the Bluetooth
        // enable request yields its action, and null means nothing was started.
        return started == null ? null : started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
    }

    @Test
    public void notificationButtonsScanToggleBluetoothListPairedAndClose() {
        // The order matters because each tap depends on the adapter state the previous tap left.
        // "mm" opens the scan screen while Bluetooth is on. "m4" then turns Bluetooth off and
        // starts nothing. The next "mm" starts nothing and only shows a toast. The last "m4" asks
        // to enable Bluetooth through the system request.
        assertEquals(Main_Scanning_Activity.class.getName(), tap("mm"));
        assertEquals(Paired_Device_Activity.class.getName(), tap("m5"));
        assertNull(tap("m4"));
        assertFalse(adapter.isEnabled());
        assertNull(tap("mm"));
        assertEquals("Enabled Bluetooth", ShadowToast.getTextOfLatestToast());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, tap("m4"));

        // A bare notification is posted under id 1122 so the "m6" tap has something to cancel.
        notifications.notify(1122, new Notification());
        tap("m6");
        assertNull(shadowOf(notifications).getNotification(1122));
    }

    @Test
    public void closeButtonOfTheNotificationThatSplashAndSettingsPostClosesIt() {
        // Building the splash enqueues work, so WorkManager has to be set up first.
        startWorkManager();
        Splash_Activity splash = Robolectric.setupActivity(Splash_Activity.class);
        Setting_Desire_Activity settings = Robolectric.setupActivity(Setting_Desire_Activity.class);
        // The same check runs for both screens' genNotify: each posts 1122, and then its close
        // button must remove it.
        for (Runnable post : new Runnable[]{splash::genNotify, settings::genNotify}) {
            post.run();
            // Applying the notification's RemoteViews inflates a real view, so the close button
            // can be clicked as a user would click it.
            View shown = shadowOf(notifications).getNotification(1122).contentView.apply(app(), null);
            shown.findViewById(R.id.close).performClick();
            // idle(0) delivers whatever the click sent before the check runs.
            idle(0);
            assertNull(shadowOf(notifications).getNotification(1122));
        }
    }

    private void runWorker() {
        // Each call installs a fresh WorkManager; the request has no constraints, so it runs on
        // this thread, and idle(0) then flushes the main looper.
        startWorkManager();
        WorkManager.getInstance(app()).enqueue(OneTimeWorkRequest.from(BT_Notify_Me.class));
        idle(0);
    }

    @Test
    public void workerPostsTheQuickNotificationAndItsTapOpensTheApp() {
        runWorker();
        assertNotNull(shadowOf(notifications).getNotification(1));
        // The worker stores "running" under the "notification" key; the next test shows this
        // happens even when it posts nothing.
        assertEquals("running", SharedPrefUtils.getStringData(app(), "notification"));

        // A tap carrying "boost" must reopen the app at the splash with name "no" and also cancel
        // notification 1.
        new BTtNotiClickReceiver().onReceive(app(), new Intent().putExtra("whichNoti", "boost"));
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(Splash_Activity.class.getName(), started.getComponent().getClassName());
        assertEquals("no", started.getStringExtra("name"));
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void workerPostsNothingWhenQuickNotificationIsOff() {
        // Setting the quick-notification preference to "no" before the worker runs makes the
        // worker skip posting.
        SharedPrefUtils.quicknoti(app(), "no");
        runWorker();
        assertNull(shadowOf(notifications).getNotification(1));
        assertEquals("running", SharedPrefUtils.getStringData(app(), "notification"));
    }
}
