/*
 * Robolectric tests for AdManager's interstitial and banner helpers, run from a
 * Setting_Desire_Activity that targets Where_Activity. Three cases are covered. With no ad loaded,
 * the target opens at once. A loaded ad shows as a dialog and opens the target only when it is
 * dismissed. An ad that was already shown fails to show again and must still open the target.
 * showInterAdfinish also finishes the caller, and only after navigation. handAnAd is the shared
 * step that puts a loaded interstitial into MyApp.
 */
package com.cyrilio.btscanner;

import static com.cyrilio.btscanner.TestHost.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.cyrilio.btscanner.Ads.AdManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Banners and the interstitial that stands before a screen. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Setting_Desire_Activity caller;
    private Intent target;

    @Before
    public void setUp() {
        // setupActivity takes the caller through create, start and resume, so it can start other
        // screens.
        caller = Robolectric.setupActivity(Setting_Desire_Activity.class);
        target = new Intent(caller, Where_Activity.class);
    }

    /**
     * Queues a fill for the next interstitial load, then runs the looper so the load callback
     * stores the ad in MyApp.mInterstitialAd.
     */
    private void handAnAd() {
        MobileAds.fillNextLoad(InterstitialAd.class);
        MyApp.loadInterAd(caller);
        idle(0);
        assertNotNull(MyApp.mInterstitialAd);
    }

    @Test
    public void withoutAnAdTheScreenOpensAtOnce() {
        AdManager.showInterAd(caller, target, 0);
        assertEquals(Where_Activity.class.getName(), nextScreen(caller));

        Fragment fragment = new Fragment();
        // commitNow attaches the fragment synchronously, so the fragment overload has a host
        // activity when it is called.
        caller.getSupportFragmentManager().beginTransaction().add(fragment, "host").commitNow();
        AdManager.showInterAd(fragment, target, 0);
        assertEquals(Where_Activity.class.getName(), nextScreen(caller));

        AdManager.showInterAdfinish(caller, target, 0);
        assertEquals(Where_Activity.class.getName(), nextScreen(caller));
        assertTrue(caller.isFinishing());
    }

    @Test
    public void aLoadedAdStandsBeforeTheScreenUntilItCloses() {
        handAnAd();
        AdManager.showInterAd(caller, target, 0);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // The shared slot is emptied as soon as the ad is on screen, before the ad closes.
        assertNull(MyApp.mInterstitialAd);
        assertNull(nextScreen(caller));
        ad.dismiss();
        idle(0);
        assertEquals(Where_Activity.class.getName(), nextScreen(caller));

        handAnAd();
        AdManager.showInterAdfinish(caller, target, 0);
        // While the ad covers the caller it must not finish; finishing waits for the dismissal.
        assertFalse(caller.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        idle(0);
        assertEquals(Where_Activity.class.getName(), nextScreen(caller));
        assertTrue(caller.isFinishing());
    }

    @Test
    public void anAdThatCannotShowStillOpensTheScreen() {
        handAnAd();
        InterstitialAd used = MyApp.mInterstitialAd;
        AdManager.showInterAd(caller, target, 0);
        ShadowDialog.getLatestDialog().dismiss();
        idle(0);
        nextScreen(caller);

        // Putting back an ad that has already been shown makes the next show fail. This runs the
        // failure path for each of the three entry points, and each must still empty the slot and
        // open the target.
        MyApp.mInterstitialAd = used;
        AdManager.showInterAd(caller, target, 0);
        assertNull(MyApp.mInterstitialAd);
        assertEquals(Where_Activity.class.getName(), nextScreen(caller));

        Fragment fragment = new Fragment();
        caller.getSupportFragmentManager().beginTransaction().add(fragment, "host").commitNow();
        MyApp.mInterstitialAd = used;
        AdManager.showInterAd(fragment, target, 0);
        assertNull(MyApp.mInterstitialAd);
        assertEquals(Where_Activity.class.getName(), nextScreen(caller));

        MyApp.mInterstitialAd = used;
        AdManager.showInterAdfinish(caller, target, 0);
        assertNull(MyApp.mInterstitialAd);
        assertEquals(Where_Activity.class.getName(), nextScreen(caller));
        assertTrue(caller.isFinishing());
    }

    @Test
    public void bannersAddAnAdViewToTheirContainer() {
        LinearLayout container = new LinearLayout(caller);
        AdManager.loadBannerAd(caller, container);
        AdManager.adptiveBannerAd(caller, container);
        assertEquals(2, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertTrue(container.getChildAt(1) instanceof AdView);
    }
}
