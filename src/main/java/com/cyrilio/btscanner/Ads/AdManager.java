/*
 * Static helpers that place AdMob banners into a given LinearLayout and put interstitial ads in
 * front of activity launches. Banners are built, sized and loaded in place. Interstitials come
 * from MyApp.mInterstitialAd, which these methods clear after use and ask MyApp.loadInterAd to
 * refill. Each showInterAd variant shows an ad only when adCounter equals adDisplayCounter and an
 * ad is held; otherwise it starts the target at once. When an ad is shown, the launch waits for
 * the ad's dismiss or show-failure callback. initAd starts the Mobile Ads SDK and ignores its
 * completion status.
 */
package com.cyrilio.btscanner.Ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.cyrilio.btscanner.MyApp;
import com.cyrilio.btscanner.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class AdManager {
    public static boolean isloadFbAd = false;
    /**
     * adCounter and adDisplayCounter both start at 1. The show paths only compare them and reset
     * adCounter to 1, and an ad is offered when the two are equal.
     */
    public static int adCounter = 1;
    public static int adDisplayCounter = 1;
    public static int adDisplayforCam = 1;
    public static int adcounterforCam = 1;
    /**
     * Holds the banner made by loadBannerAd. loadBanner sizes and loads whichever view is held
     * here, so each new loadBannerAd call replaces it.
     */
    static AdView gadView;


    public static void initAd(Context ctx) {
        MobileAds.initialize(ctx, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /* ======================== Admob Banner Ad ========================== */
    public static void loadBannerAd(Context ctx, LinearLayout adContainer) {
        gadView = new AdView(ctx);
        gadView.setAdUnitId(ctx.getString(R.string.admob_banner_id));
        adContainer.addView(gadView);
        // loadBanner works on the static gadView, so the view must be assigned and added before
        // this call.
        loadBanner(ctx);
    }

    static void loadBanner(Context ctx) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Because of this cast, ctx must be an Activity, or a ClassCastException is thrown.
        AdSize adSize = getAdSize((Activity) ctx);
        gadView.setAdSize(adSize);
        gadView.loadAd(adRequest);
    }

    /**
     * Converts the display width from pixels to dp, which is what the adaptive size API takes. For
     * example, 1080 px at density 2.75 gives 392.7, truncated to 392 dp, and the SDK returns an
     * anchored banner size for that width in the current orientation.
     */
    static AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /* ======================== Admob Large Banner Ad ========================== */
    public static void adptiveBannerAd(Context ctx, LinearLayout adContainer) {
        // Unlike loadBannerAd, this uses the fixed LARGE_BANNER size and keeps no reference to the
        // view, so each call adds another banner to the container.
        AdView adView = new AdView(ctx);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(AdSize.LARGE_BANNER);
        adView.setAdUnitId(ctx.getString(R.string.admob_banner_id));
        adView.loadAd(adRequest);
        adContainer.addView(adView);
    }

    /* ======================== Admob Interstitial Ad ========================== */
    public static void showInterAd(final Activity context, final Intent intent, final int requstCode) {
        // Both conditions are needed. The counter check decides whether this launch gets an ad,
        // and the null check covers having no interstitial loaded yet or the last one already
        // used.
        if (adCounter == adDisplayCounter && MyApp.mInterstitialAd != null) {
            adCounter = 1;
            // The target activity starts once the user closes the ad, or at once if the ad cannot
            // be shown.
            MyApp.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    MyApp.loadInterAd(context);
                    startActivity(context, intent, requstCode);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Clearing the ad before reusing the dismiss path keeps the failed ad from
                    // being offered again. The dismiss path then requests a new ad and starts the
                    // target.
                    MyApp.mInterstitialAd = null;
                    onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // The ad is dropped as soon as it is on screen, so it is not shown twice. The
                    // refill happens on dismissal.
                    MyApp.mInterstitialAd = null;
                }
            });
            MyApp.mInterstitialAd.show(context);
        } else {
            // If the counter matched but no ad was loaded, the counter is still reset so the cycle
            // restarts.
            if (adCounter == adDisplayCounter) {
                adCounter = 1;
            }
            startActivity(context, intent, requstCode);
        }
    }

    /**
     * Same flow as showInterAd, except the calling activity finishes right after the target is
     * started, on both the ad and no-ad paths.
     */
    public static void showInterAdfinish(final Activity context, final Intent intent, final int requstCode) {
        if (adCounter == adDisplayCounter && MyApp.mInterstitialAd != null) {
            adCounter = 1;
            MyApp.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    MyApp.loadInterAd(context);
                    startActivity(context, intent, requstCode);
                    context.finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    MyApp.mInterstitialAd = null;
                    onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    MyApp.mInterstitialAd = null;
                }
            });
            MyApp.mInterstitialAd.show(context);
        } else {
            if (adCounter == adDisplayCounter) {
                adCounter = 1;
            }

            startActivity(context, intent, requstCode);
            // The caller finishes even when intent is null and nothing was started.
            context.finish();
        }
    }

    /**
     * Fragment variant. The ad and its reload use the fragment's host activity, and the launch
     * result returns to the fragment's onActivityResult.
     */
    public static void showInterAd(final Fragment context, final Intent intent, final int requstCode) {
        if (adCounter == adDisplayCounter && MyApp.mInterstitialAd != null) {
            adCounter = 1;
            MyApp.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    MyApp.loadInterAd(context.getActivity());
                    startActivity(context, intent, requstCode);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    MyApp.mInterstitialAd = null;
                    onAdDismissedFullScreenContent();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    MyApp.mInterstitialAd = null;
                }
            });
            // getActivity returns null for a detached fragment, so this path needs the fragment
            // attached.
            MyApp.mInterstitialAd.show(context.getActivity());
        } else {
            if (adCounter == adDisplayCounter) {
                adCounter = 1;
            }
            startActivity(context, intent, requstCode);
        }
    }

    static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true only when an active network exists and reports connected. With no active
        // network the first check short-circuits, so isConnected is never called on null.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * With a null intent nothing is started, so the ad paths can still run without a target.
     */
    static void startActivity(Activity context, Intent intent, int requstCode) {
        if (intent != null)
            context.startActivityForResult(intent, requstCode);
    }

    static void startActivity(Fragment context, Intent intent, int requstCode) {
        if (intent != null)
            context.startActivityForResult(intent, requstCode);
    }

}
