/*
 * Static helpers over one private preferences file, "pref_app", where each method stores or reads
 * a single string. Each getter has its own default for a missing key: "notrunning", "yes" or "no".
 * Callers compare the result against those literal strings.
 */
package com.cyrilio.btscanner;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefUtils {
    /**
     * Throwing keeps the class static-only, even if the constructor is reached through reflection.
     */
    private SharedPrefUtils() {
        throw new UnsupportedOperationException("Should not create instance of Util class. Please use as static..");
    }

    private static final String PREF_APP = "pref_app";

    public static void saveData(Context context, String key, String value) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_APP, MODE_PRIVATE);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this sees the new value.
        sharedPrefs.edit().putString(key, value).apply();
    }

    public static String getStringData(Context context, String key) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_APP, MODE_PRIVATE);
        // The splash screen compares this against "running", so an unset key counts as not
        // running.
        return sharedPrefs.getString(key, "notrunning");
    }
    /**
     * Always writes to the fixed key "quicknoti", while getquciknoti takes the key as an argument.
     * The two match only when the caller passes "quicknoti".
     */
    public static void quicknoti (Context context, String value) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_APP, MODE_PRIVATE);
        sharedPrefs.edit().putString("quicknoti", value).apply();
    }

    public static String getquciknoti(Context context, String key) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_APP, MODE_PRIVATE);
        return sharedPrefs.getString(key, "yes");
    }

    public static void phoneboosted(Context context, String key, String value) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_APP, MODE_PRIVATE);
        sharedPrefs.edit().putString(key, value).apply();
    }

    public static String getphoneBt(Context context, String key) {
        SharedPreferences sharedPrefs = context.getSharedPreferences(PREF_APP, MODE_PRIVATE);
        return sharedPrefs.getString(key, "no");
    }
}
