/*
 * Checks the splash and permission screens under Robolectric. Each test builds a screen, advances
 * the main looper's clock with idle so the screen's delayed posts run, and then reads the screen
 * it started through nextScreen. setUp installs a WorkManager that runs work on the calling
 * thread, so the splash's enqueued work is already recorded when the assertions run. Location
 * counts as granted only when a test calls grant before building the screen.
 */
package com.cyrilio.btscanner;

import static com.cyrilio.btscanner.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;

import androidx.work.WorkManager;

import com.cyrilio.btscanner.MyManagers.BT_Notify_Me;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The splash screen and the permission screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() {
        startWorkManager();
    }

    @Test
    public void splashPostsNotificationEnqueuesWorkerAndAsksForPermissions() throws Exception {
        Splash_Activity splash = Robolectric.setupActivity(Splash_Activity.class);
        // Moves the looper clock 15 s ahead, so posts that fall due within that span run before
        // the checks.
        idle(15_000);

        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        // 1122 is the id the ongoing notification is posted under; the shadow returns null when
        // nothing is posted with that id.
        assertNotNull(shadowOf(notifications).getNotification(1122));
        // WorkManager tags each request with its worker's class name, so a count of exactly one
        // means the splash enqueued this worker once.
        assertEquals(1, WorkManager.getInstance(app()).getWorkInfosByTag(BT_Notify_Me.class.getName()).get().size());
        // nextScreen consumes the started intent, so a second call on the same activity would
        // return the next start or null.
        assertEquals(Permission_Activty.class.getName(), nextScreen(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOpensHomeWhenLocationIsGranted() {
        grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        Splash_Activity splash = Robolectric.setupActivity(Splash_Activity.class);
        idle(15_000);
        // Granting coarse location before the screen is built sends the splash to
        // Starting_Activtiy instead of the permission screen.
        assertEquals(Starting_Activtiy.class.getName(), nextScreen(splash));
    }

    @Test
    public void splashRoutesOnOnceTheAppOpenAdCloses() {
        // The next AppOpenAd load returns an ad instead of no fill, so the splash shows it as a
        // dialog.
        MobileAds.fillNextLoad(AppOpenAd.class);
        Splash_Activity splash = Robolectric.setupActivity(Splash_Activity.class);
        idle(15_000);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // While the ad is showing, the splash has started no screen yet.
        assertNull(nextScreen(splash));

        ad.dismiss();
        // Dismissing the ad lets routing resume; 4 s of looper time lets any follow-up delay run.
        idle(4_000);
        assertEquals(Permission_Activty.class.getName(), nextScreen(splash));
    }

    @Test
    public void permissionScreenOpensHomeOnceGranted() {
        Permission_Activty screen = Robolectric.setupActivity(Permission_Activty.class);
        assertNull(nextScreen(screen));
        // The permissions the screen actually requested are reused, so the grant and the result
        // refer to the same array.
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;

        // The grant comes before the result callback, so a permission check made inside the
        // handler also sees the permissions as granted; 0 is PERMISSION_GRANTED.
        grant(asked);
        screen.onRequestPermissionsResult(10, asked, new int[]{0, 0, 0});
        assertEquals(Starting_Activtiy.class.getName(), nextScreen(screen));
        assertTrue(screen.isFinishing());
    }
}
