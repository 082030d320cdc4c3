package com.cyrilio.btscanner;

import android.app.Application;
import android.content.Context;

import com.cyrilio.btscanner.Ads.OpenAppAds_Repeat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Holds the shared interstitial ad and creates the one app-open ad manager for the process.
 */
public class MyApp extends Application {
    private static final String INTER_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Null until a load succeeds; AdManager clears it once the ad is on screen or fails to show.
     */
    public static InterstitialAd mInterstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        new OpenAppAds_Repeat(this);
    }

    public static void loadInterAd(Context context) {
        InterstitialAd.load(context, INTER_AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
    }

}
