// Stand-in for the Google Mobile Ads SDK, which no registry here serves (see MobileAds):
// the error handed to load and show callbacks.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
