// Stand-in for the Google Mobile Ads SDK, which no registry here serves. There is no ad service:
// every load answers no fill, unless a test's own call to fillNextLoad() hands the next load of that
// ad type an ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashSet;
import java.util.Set;

public class MobileAds {
    private static final Set<Class<?>> fills = new HashSet<>();

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }

    /** For tests only: the next load of this ad type succeeds. */
    public static void fillNextLoad(Class<? extends StandInFullScreenAd> adType) {
        fills.add(adType);
    }

    static boolean takeFill(Class<?> adType) {
        return fills.remove(adType);
    }
}
