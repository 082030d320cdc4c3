package com.cyrilio.btscanner;

import static com.cyrilio.btscanner.TestHost.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, with Robolectric as the host: starts the manifest's providers, opens the launcher
 * screen, lets each screen run through its delays, follows the app screens it opens and prints the
 * last. A system screen, such as the permission prompt, ends the walk.
 * Run: mvn -q test -Dtest=Launch [-Dlocation=granted]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.cyrilio.btscanner.androidx-startup");
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.cyrilio.btscanner.lifecycle-process");
        if ("granted".equals(System.getProperty("location"))) {
            grant(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        Intent next = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity screen = null;
        while (next != null && next.getComponent() != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("Opened " + type.getSimpleName());
            idle(20_000);
            next = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
    }
}
