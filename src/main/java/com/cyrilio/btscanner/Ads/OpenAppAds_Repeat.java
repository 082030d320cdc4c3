/*
 * Keeps one app-open ad loaded and shows it whenever the app process comes to the foreground. The
 * constructor registers the object for activity callbacks, which track the activity to show on,
 * and for process lifecycle events, whose ON_START calls showAdIfAvailable. A held ad counts only
 * if it was loaded within the last four hours; when none qualifies, fetchAd loads one for the next
 * foreground. After a shown ad is dismissed it is discarded and a new one is fetched. The static
 * isShowingAd flag blocks a second show while one is on screen.
 */
package com.cyrilio.btscanner.Ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.cyrilio.btscanner.MyApp;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class OpenAppAds_Repeat  implements LifecycleObserver,
        Application.ActivityLifecycleCallbacks {

    private static final String LOG_TAG = "AppOpenManager";
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    /**
     * Null until a load succeeds and again after a dismissal. loadTime marks when the current ad
     * arrived.
     */
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MyApp myApplication;
    private Activity currentActivity;

    private static boolean isShowingAd = false;

    private long loadTime = 0;

    public OpenAppAds_Repeat(MyApp myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
        Log.d(LOG_TAG, "onStart");
    }

    public void fetchAd() {

        // A fresh ad is kept rather than replaced. An expired one falls through here and is
        // reloaded.
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

            @Override
            public void onAdLoaded(AppOpenAd ad) {

                OpenAppAds_Repeat.this.appOpenAd = ad;
                OpenAppAds_Repeat.this.loadTime = (new Date()).getTime();
            }

            // A failed load leaves appOpenAd null, so the next showAdIfAvailable call takes its
            // else branch and tries again.
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        };
        AdRequest request = getAdRequest();
        // The result arrives asynchronously in loadCallback. The load uses the application
        // context, not an activity.
        AppOpenAd.load(
                myApplication, AD_UNIT_ID, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Example for numHours 4: the limit is 4 × 3,600,000 = 14,400,000 ms. An ad loaded three hours
     * ago (10,800,000 ms) passes, and one loaded five hours ago does not.
     */
    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    // A loaded ad is treated as expired after four hours
    public boolean isAdAvailable() {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

        // Started and resumed both update the target, so it follows the foreground activity.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared when any activity is destroyed, even one that was not the
        // current one.
        currentActivity = null;
    }

    public void showAdIfAvailable() {
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // The used ad must be dropped before fetchAd runs, because fetchAd
                            // returns early while a fresh ad is still held.
                            OpenAppAds_Repeat.this.appOpenAd = null;
                            isShowingAd = false;
                            fetchAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }

                        // On a failed show the ad stays held and isShowingAd stays false, so the
                        // same ad is tried again on the next foreground while it is still fresh.
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);

        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd();
        }
    }
}
