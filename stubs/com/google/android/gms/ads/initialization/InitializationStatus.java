// Stand-in for the Google Mobile Ads SDK, which no registry here serves. There is no ad service:
// initialization completes at once and reports no adapters.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
