package com.cyrilio.btscanner.MyHelper;

import android.app.Activity;

import com.cyrilio.btscanner.R;

/**
 * Process-wide flags and the screen transitions shared by the scanning screens.
 */
public class AppConstants {
    /**
     * False until a device is first opened; the scan and find screens then go straight to their
     * detail screens.
     */
    public static boolean unlocked = false;

    public static void overridePendingTransitionEnter(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void overridePendingTransitionExit(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
