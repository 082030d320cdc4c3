package com.cyrilio.btscanner;

import android.app.Application;

/**
 * Adds no behavior. onCreate only calls super.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
