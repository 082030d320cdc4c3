// Stand-in for the Google Mobile Ads SDK, which no registry here serves (see MobileAds):
// initialization completes at once and reports no adapters.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
