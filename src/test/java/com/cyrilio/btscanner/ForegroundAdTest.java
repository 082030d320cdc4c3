/*
 * One Robolectric test for the app-open ad shown when the app returns to the foreground. No ad
 * appears on the first launch. An ad appears after a trip to the background and back. After that
 * ad is closed, a different ad appears on the next return.
 */
package com.cyrilio.btscanner;

import static com.cyrilio.btscanner.TestHost.*;
import static org.junit.Assert.*;

import android.app.Dialog;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The app-open ad that MyApp's OpenAppAds_Repeat shows when the app comes back. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundAdTest {
    @Test
    public void anAppOpenAdShowsOnReturnAndAnotherIsFetchedOnceItCloses() {
        // Starting ProcessLifecycleOwner's initializer gives the process the foreground and
        // background events that this test depends on.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.cyrilio.btscanner.lifecycle-process");
        MobileAds.fillNextLoad(AppOpenAd.class);
        ActivityController<Setting_Desire_Activity> screen = Robolectric.buildActivity(Setting_Desire_Activity.class).setup();
        idle(0);
        assertNull(ShadowDialog.getLatestDialog());

        // Stopping the only screen sends the process to the background. The second of looper time
        // lets the process lifecycle's delayed stop event run before the restart.
        screen.pause().stop();
        idle(1_000);
        screen.restart().resume();
        idle(0);
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());

        MobileAds.fillNextLoad(AppOpenAd.class);
        first.dismiss();
        idle(0);
        screen.pause().stop();
        idle(1_000);
        screen.restart().resume();
        idle(0);
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
