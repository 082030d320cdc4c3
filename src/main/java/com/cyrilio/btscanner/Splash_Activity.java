/*
 * Launch screen that fades in two text views and, after one second, posts the persistent
 * notification when noti_check allows it. It also schedules a twelve-hour periodic worker, starts
 * ad loading and then routes to the next screen. When online it fetches an app-open ad and polls
 * for it for up to ten seconds; when offline it waits three seconds. The offline path and the
 * online path without a loaded ad both reach intentToHomeScreen, which after a further 3.4 seconds
 * opens the permission screen or the start screen, depending on coarse location access. Delayed
 * work runs on handler and countDownTimer, and both are stopped in onDestroy.
 */
package com.cyrilio.btscanner;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.cyrilio.btscanner.Ads.AppOpenManager;
import com.cyrilio.btscanner.MainBtFuctions.Notify_Me_Receiver;
import com.cyrilio.btscanner.MyManagers.BT_Notify_Me;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.concurrent.TimeUnit;

public class Splash_Activity extends AppCompatActivity {
    TextView toptxt, bttxt;
    private AppOpenManager appOpenManager;
    NotificationCompat.Builder builder;
    NotificationManagerCompat notificationManagerCompat;
    /** Runs the splash's delays; what is still pending is dropped when the splash is destroyed. */
    private final Handler handler = new Handler();

    /**
     * Moves the task to the background and finishes before killing the process, so the app leaves
     * the screen and its process ends.
     */
    private void ExitApp() {
        this.moveTaskToBack(true);
        this.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity, and ExitApp then also ends the process.
        super.onBackPressed();
        ExitApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable, including the delayed notification and
        // navigation, so none of them run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        // The timer is null when offline, because it is only created on the online branch.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_splass);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.button_scan));

        //notifications
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                // Same file, key and default as the settings switch, so a first launch posts the
                // notification.
                SharedPreferences switches = getSharedPreferences("switches", MODE_PRIVATE);

                boolean checknoti = switches.getBoolean("noti_check", true);
                if (checknoti) {
                    genNotify();
                }

            }
        }, 1000);
        // The default "notrunning" means the work is enqueued on a first launch. Only a stored
        // value of "running" skips it on later launches.
        if (!SharedPrefUtils.getStringData(Splash_Activity.this, "notification").equals("running")) {

            // Runs the BT_Notify_Me worker every 12 hours, well above WorkManager's 15-minute
            // minimum interval.
            PeriodicWorkRequest myWorkRequests = new PeriodicWorkRequest.Builder(BT_Notify_Me.class, 12, TimeUnit.HOURS).build();
            WorkManager.getInstance(this).enqueue(myWorkRequests);
        }




        toptxt = findViewById(R.id.toptxt);
        bttxt = findViewById(R.id.bttxt);

        // Both fades last three seconds and run alongside the delays below.
        toptxt.animate().alpha(1).setDuration(3000).start();
        bttxt.animate().alpha(1).setDuration(3000).start();

        // The interstitial is requested only after the ads SDK reports that initialization is
        // complete.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                MyApp.loadInterAd(Splash_Activity.this);


            }
        });
        if (isNetworkAvailable()) {
            this.appOpenManager = new AppOpenManager(this);
            appOpenManager.fetchAd(getResources().getString(R.string.open));
            // The timer runs ten seconds in total, ticking about once a second. A tick that finds
            // the app-open ad loaded shows it and cancels the timer.
            countDownTimer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (AppOpenManager.adsisLoaded()) {
                        appOpenManager.showAdIfAvailable();
                        // Cancelling inside onTick stops both further ticks and onFinish, so this
                        // path does not navigate from here.
                        countDownTimer.cancel();
                        Log.d("mmmm", "ads is show");
                    }
                }


                @Override
                public void onFinish() {
                    // Reached only if no tick cancelled the timer. An ad loaded after the last
                    // tick also skips navigation here. With no ad at all, the user waits 10 s plus
                    // the 3.4 s in intentToHomeScreen, about 13.4 s in total.
                    if (!AppOpenManager.adsisLoaded()) {
                        intentToHomeScreen();
                    }
                }
            }.start();
        } else {
            // Offline total: 3 s here plus 3.4 s in intentToHomeScreen, about 6.4 s before the
            // next screen.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    intentToHomeScreen();

                }
            }, 3000);
        }
    }
    /**
     * Same notification as the settings screen builds, with the same channel, layout, request
     * codes and id 1122, so posting from either screen replaces the other's.
     */
    public void genNotify() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("Btnotification", "Btnotification", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }


        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notify_layout);


        Intent scanIntent = new Intent(Splash_Activity.this, Notify_Me_Receiver.class);
        scanIntent.putExtra("mm", "mm");
        remoteViews.setOnClickPendingIntent(R.id.rock, PendingIntent.getBroadcast(this, 100, scanIntent, PendingIntent.FLAG_MUTABLE));

        Intent coolerIntent = new Intent(Splash_Activity.this, Notify_Me_Receiver.class);
        coolerIntent.putExtra("mm", "m3");
        remoteViews.setOnClickPendingIntent(R.id.cooler, PendingIntent.getBroadcast(this, 200, coolerIntent, PendingIntent.FLAG_MUTABLE));

        Intent toggleIntent = new Intent(Splash_Activity.this, Notify_Me_Receiver.class);
        toggleIntent.putExtra("mm", "m4");
        remoteViews.setOnClickPendingIntent(R.id.torch, PendingIntent.getBroadcast(this, 400, toggleIntent, PendingIntent.FLAG_MUTABLE));

        Intent pairedIntent = new Intent(Splash_Activity.this, Notify_Me_Receiver.class);
        pairedIntent.putExtra("mm", "m5");
        remoteViews.setOnClickPendingIntent(R.id.clean, PendingIntent.getBroadcast(this, 500, pairedIntent, PendingIntent.FLAG_MUTABLE));

        Intent closeIntent = new Intent(Splash_Activity.this, Notify_Me_Receiver.class);
        closeIntent.putExtra("mm", "m6");
        remoteViews.setOnClickPendingIntent(R.id.close, PendingIntent.getBroadcast(this, 800, closeIntent, PendingIntent.FLAG_MUTABLE));

        builder = new NotificationCompat.Builder(Splash_Activity.this, "Btnotification").setSmallIcon(R.mipmap.ic_launcher_foreground).setAutoCancel(false).setCustomContentView(remoteViews).setSound(null);
        builder.setVisibility(NotificationCompat.VISIBILITY_SECRET);
        builder.setOngoing(true);
        builder.setNotificationSilent();

        notificationManagerCompat = NotificationManagerCompat.from(Splash_Activity.this);

        notificationManagerCompat.notify(1122, builder.build());

    }

    private void checkPermissions() {
        // If coarse location is not granted, the user goes to the permission screen, otherwise to
        // the start screen. Finishing in both cases keeps Back from returning to the splash.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Splash_Activity.this, Permission_Activty.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(Splash_Activity.this, Starting_Activtiy.class);
            startActivity(intent);
            finish();
        }
    }


    public void intentToHomeScreen() {
        // The two nested delays add up to 400 ms + 3000 ms = 3.4 s before checkPermissions. Both
        // are posted on handler, so onDestroy drops them.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkPermissions();
                    }
                }, 3000);

            }
        }, 400);
    }

    /**
     * Declared here but used from onCreate and onDestroy, and assigned only when the network check
     * passes.
     */
    private CountDownTimer countDownTimer;

    /**
     * There is no null check, so this may only be called after the online branch has created the
     * timer.
     */
    public void stopCountdown() {
        countDownTimer.cancel();
        Log.d("mmmm", "stop countdown");
    }


    /**
     * Returns false when there is no active network, for example in airplane mode, or when it is
     * not yet connected. The result chooses between the ad path and the plain delay.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
