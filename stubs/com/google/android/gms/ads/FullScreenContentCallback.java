// Stand-in for the Google Mobile Ads SDK, which no registry here serves (see MobileAds):
// the events of a full-screen ad that is shown.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
