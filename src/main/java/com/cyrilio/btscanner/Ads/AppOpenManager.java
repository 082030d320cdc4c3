/*
 * Loads one portrait app-open ad into a static slot and later shows it over the splash activity,
 * handing control back to that splash when the ad ends. fetchAd fills the slot asynchronously, and
 * adsisLoaded reports whether it is filled. showAdIfAvailable uses the slot directly, so it needs
 * a loaded ad. Dismissal or a failure to show clears the slot and sends the splash home, while a
 * successful show stops the splash countdown.
 */
package com.cyrilio.btscanner.Ads;

import com.cyrilio.btscanner.Splash_Activity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Loads the splash screen's app-open ad and shows it over the splash. Once the ad closes, or
 * cannot be shown, the splash routes on.
 */
public class AppOpenManager {
    /**
     * Static so Splash_Activity's timer can poll it without holding the manager.
     */
    private static AppOpenAd appOpenAd;
    private final Splash_Activity splash;

    public AppOpenManager(Splash_Activity splash) {
        this.splash = splash;
    }

    public static boolean adsisLoaded() {
        return appOpenAd != null;
    }

    public void fetchAd(String adUnitId) {
        AppOpenAd.load(splash, adUnitId, new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }

                    // A failed load leaves the slot null, so adsisLoaded keeps returning false.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                });
    }

    public void showAdIfAvailable() {
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The slot is cleared before navigating, so a finished ad is never reported as
                // loaded again.
                appOpenAd = null;
                splash.intentToHomeScreen();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                appOpenAd = null;
                splash.intentToHomeScreen();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Stopping the countdown here keeps the splash from moving on while the ad covers
                // it.
                splash.stopCountdown();
            }
        });
        appOpenAd.show(splash);
    }
}
