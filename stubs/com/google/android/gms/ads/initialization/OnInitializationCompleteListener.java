// Stand-in for the Google Mobile Ads SDK, which no registry here serves (see MobileAds):
// the callback of MobileAds.initialize.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
