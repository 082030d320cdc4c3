// Stand-in for the Google Mobile Ads SDK, which no registry here serves (see MobileAds):
// the error every load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
